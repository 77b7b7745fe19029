/*
 * Handles the back key in the folder browser. Each release goes up one level by dropping the last
 * segment of the fragment's current path and refreshing the list, or it closes the activity once
 * depth reaches zero.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class FolderBackKeyListener implements View.OnKeyListener
{

    final FolderFragment fragment;

    FolderBackKeyListener(FolderFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only ACTION_UP counts, so a press, which also delivers a down event, moves up a single
        // level. Other keys return false and pass on.
        if ((event.getAction() == KeyEvent.ACTION_UP) &&
                (keyCode == KeyEvent.KEYCODE_BACK))
        {
            fragment.depth--;
            if (fragment.depth <= 0)
            {
                fragment.getActivity().finish();
                return true;
            }
            else
            {
                // Go up one folder level
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                // Example: "/storage/emulated/0/" splits to "", "storage", "emulated", "0" because
                // split drops the trailing empty string. Removing the first and last items and
                // rejoining gives "/storage/emulated/".
                List<String> pathList =
                        Arrays.asList(fragment.currentPath.split("/"));
                ArrayList<String> newPathList = new ArrayList<>();
                newPathList.addAll(pathList);
                newPathList.remove(0);
                newPathList.remove(newPathList.size() - 1);
                String newPath = "/";
                for (String item : newPathList)
                {
                    newPath = newPath + item + "/";
                }
                fragment.currentPath = newPath;
                fragment.refreshList();
                return true;
            }
        }
        else
        {
            return false;
        }
    }
}
