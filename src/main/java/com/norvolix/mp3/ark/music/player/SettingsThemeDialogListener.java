/*
 * Applies the theme picked from the settings theme list. The tapped index 0 to 3 goes unchanged to
 * ThemeColors.applyTheme, and the activity held by ThemeClickListener.owner is recreated, so its
 * views rebuild with the new static colours.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class SettingsThemeDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final ThemeClickListener owner;

    SettingsThemeDialogListener(ThemeClickListener themeclicklistener)
    {
        owner = themeclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the tapped item and is used directly as the theme index: item 1 selects theme 1.
        switch(i)
        {
        case 0:
            // recreate() runs only when the theme differs, so picking the current theme leaves the
            // activity as it is.
            if(ThemeColors.currentTheme != 0)
            {
                ThemeColors.applyTheme(0);
                // recreate must follow applyTheme, because views are only built with the new
                // ThemeColors values after the statics change.
                owner.owner.recreate();
            }
            break;
        
        case 1:
            if(ThemeColors.currentTheme != 1)
            {
                ThemeColors.applyTheme(1);
                owner.owner.recreate();
            }
            break;
        
        case 2:
            if(ThemeColors.currentTheme != 2)
            {
                ThemeColors.applyTheme(2);
                owner.owner.recreate();
            }
            break;
        
        case 3:
            if(ThemeColors.currentTheme != 3)
            {
                ThemeColors.applyTheme(3);
                owner.owner.recreate();
            }
            break;
        default:
            // Any other position forces theme 0 and always recreates, even when 0 is already
            // current.
            ThemeColors.applyTheme(0);
            owner.owner.recreate();
            break;
        }
    }
}
