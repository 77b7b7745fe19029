/*
 * Saves the folder being shown as the start folder. It copies depth and currentPath into
 * AppSettings, persists them, confirms with a toast and hides the button, matching the check
 * refreshList makes.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;
import android.widget.Toast;

class SetDefaultFolderListener implements View.OnClickListener
{
    final FolderFragment fragment;

    SetDefaultFolderListener(FolderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        AppSettings.defaultFolderDepth = fragment.depth;
        AppSettings.defaultFolderPath = fragment.currentPath;
        MusicUtils.savePreferences(fragment.getActivity());
        Toast.makeText(fragment.getActivity(),
                "'" + fragment.currentPath + fragment.getString(R.string.default_folder),
                Toast.LENGTH_SHORT).show();
        fragment.setDefaultButton.setVisibility(View.GONE);
    }
}
