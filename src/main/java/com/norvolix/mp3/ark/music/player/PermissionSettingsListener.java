/*
 * Handles a dialog button for SplashActivity by opening the system app-details settings screen for
 * this app. It then shows a toast and finishes the splash activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    PermissionSettingsListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI scheme with this app's package name selects which app's details page
        // opens.
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // A new task lets the settings screen stay open after the splash activity finishes below.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        Toast.makeText(activity, R.string.go_into_permissions, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
