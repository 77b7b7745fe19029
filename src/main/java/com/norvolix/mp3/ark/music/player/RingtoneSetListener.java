/*
 * Makes the given uri the default phone ringtone when the dialog button is pressed. On Android M
 * and later, the change happens only if the app may write system settings. Otherwise it opens the
 * system screen for that permission and leaves the ringtone unchanged. After a successful change
 * it logs an analytics event, then shows a rating dialog or finishes the activity, depending on
 * AppSettings.closeOnRingtoneSet.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

class RingtoneSetListener implements DialogInterface.OnClickListener {

    final RingdroidEditActivity activity;
    final Uri uri;

    RingtoneSetListener(RingdroidEditActivity activity, Uri uri){
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Below M, writing system settings needs no runtime check, so the else branch sets the
        // ringtone directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(activity)) {
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(activity, R.string.ringtone_changed_toast, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Ringtone Changed Successfully"));
                if (!AppSettings.closeOnRingtoneSet) {
                    MusicUtils.showRatingDialog(activity, activity.getString(R.string.success_text),activity.getString(R.string.ringtone_change_success));
                } else {
                    activity.finish();
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" uri opens the settings screen on this app's own entry.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                // Nothing is retried after the permission is granted; the user has to confirm
                // again.
                Toast.makeText(activity, R.string.ringtone_changed_permission_toast, Toast.LENGTH_SHORT).show();
            }
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(activity, R.string.ringtone_changed_toast, Toast.LENGTH_SHORT).show();
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Ringtone Changed Successfully"));
            if (!AppSettings.closeOnRingtoneSet) {
                MusicUtils.showRatingDialog(activity, activity.getString(R.string.success_text),activity.getString(R.string.ringtone_change_success));
            } else {
                activity.finish();
            }
        }
    }
}
