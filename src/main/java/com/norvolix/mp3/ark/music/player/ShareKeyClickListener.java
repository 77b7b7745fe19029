/*
 * Shares the current transfer key as plain text through the system chooser. The message is built
 * from string resources with owner.shareKey inserted three times. It ends with owner.expiresAt and
 * the device's short time-zone name, because expiresAt holds only a bare local time.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class ShareKeyClickListener
    implements android.view.View.OnClickListener
{
    final PiPowerShareController owner;

    ShareKeyClickListener(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onClick(View view)
    {
        TimeZone timezone = Calendar.getInstance().getTimeZone();
        // The logged zone name is not used in the message.
        Log.d("Time zone", (new StringBuilder()).append("=").append(timezone.getDisplayName(false, 0)).toString());
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", owner.activity.getString(R.string.pi_music_player));
        StringBuilder stringbuilder = (new StringBuilder()).append(owner.activity.getString(R.string.msgIntent_key_is)).append(owner.shareKey).append(owner.activity.getString(R.string.msgIntent_go_to_link)).append(owner.shareKey).append(owner.activity.getString(R.string.msgIntent_receive_using_weblink)).append(owner.shareKey);
        // The short zone name is the daylight-saving one while the zone observes it.
        intent.putExtra("android.intent.extra.TEXT", stringbuilder.append("\n\n").append(owner.activity.getString(R.string.msgIntent_key_expires_at)).append(owner.expiresAt).append("  (").append(timezone.getDisplayName(timezone.inDaylightTime(new Date()), 0)).append(").").toString());
        // shareKey and expiresAt are set by SendCallback when a key arrives; if either is still
        // null, StringBuilder writes the text "null" in its place.
        owner.activity.startActivity(Intent.createChooser(intent, owner.activity.getString(R.string.share_using)));
    }
}
