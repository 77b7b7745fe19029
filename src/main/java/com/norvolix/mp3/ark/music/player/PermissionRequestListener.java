/*
 * Dialog button handler that asks the system to grant the given runtime permissions for the
 * activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.List;

final class PermissionRequestListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final List permissions;

    PermissionRequestListener(Activity a1, List list) {
        activity= a1;this.permissions=list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The list must hold only Strings or toArray throws; request code 124 comes back in the
        // activity's permission result callback.
        ActivityCompat.requestPermissions(activity,(String[])permissions.toArray(new String[permissions.size()]),124);
    }

}
