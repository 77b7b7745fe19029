/*
 * Click handler that opens the transfer service's website with an ACTION_VIEW intent, started from
 * the owning activity, so the system hands the link to an app that views web pages.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenWebsiteClickListener implements View.OnClickListener {
    final SendAnywhereActivity activity;

    OpenWebsiteClickListener(SendAnywhereActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://send-anywhere.com/"));
        activity.startActivity(browserIntent);
    }
}
