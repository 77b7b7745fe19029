/*
 * Button handler for a permission-rationale dialog. It keeps the Activity given at construction
 * and ignores both the dialog and which, so every button it is set on ends that activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

final class PermissionRationaleCancelListener implements DialogInterface.OnClickListener {
    final Activity activity;
    PermissionRationaleCancelListener(Activity a) {
        this.activity= a;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Declining the prompt closes the host activity after a short toast.
        Toast.makeText(activity,R.string.grant_permission_toastt,Toast.LENGTH_SHORT).show();
        activity.finish();

    }
}
