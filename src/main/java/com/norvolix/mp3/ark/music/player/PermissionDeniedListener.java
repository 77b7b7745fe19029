/*
 * Handles a dialog button for SplashActivity by showing a short toast asking the user to grant the
 * permission, then finishing the activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

class PermissionDeniedListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    PermissionDeniedListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, R.string.grant_permission_toastt, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
