/*
 * Shows the changelog as an AlertDialog titled "What's New!", whose body is a
 * ChangeLogRecyclerView from the changelibs library, with an OK button handled by
 * ChangeLogOkListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

public class ChangeLogDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the AlertDialog supplies the container. The layout's
        // root must be a ChangeLogRecyclerView, or this cast throws ClassCastException.
        ChangeLogRecyclerView chgList = (ChangeLogRecyclerView) inflater.inflate(R.layout.changelog_fragment_dialogmaterial, null);
        return new AlertDialog.Builder(getActivity())
                .setTitle("What's New!")
                .setView(chgList)
                .setPositiveButton("OK", new ChangeLogOkListener(this)).create();
    }
}
