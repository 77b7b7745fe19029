/*
 * Shows a theme picker as a list dialog titled pls_select_theme, built from the given strings, and
 * hands the picked position to SettingsThemeDialogListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

import java.util.ArrayList;

class ThemeClickListener
    implements android.view.View.OnClickListener
{
    /**
     * The list is copied into a String array on each tap, so it must hold only strings, and
     * changes to it appear the next time the dialog opens.
     */
    final ArrayList items;
    final SettingsMainActivity owner;

    ThemeClickListener(SettingsMainActivity settingsmainactivity, ArrayList arraylist)
    {
        owner = settingsmainactivity;
        items = arraylist;
    }

    @Override
    public void onClick(View view)
    {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(owner);
        dialog.setTitle(R.string.pls_select_theme);
        // SettingsThemeDialogListener passes positions 0 to 3 straight to ThemeColors.applyTheme, so the
        // list order must match the theme numbers.
        dialog.setItems((CharSequence[])items.toArray(new String[items.size()]), new SettingsThemeDialogListener(this));
        dialog.show();
    }
}
