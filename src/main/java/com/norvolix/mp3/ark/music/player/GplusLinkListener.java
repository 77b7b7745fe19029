/*
 * Sends the same intent as GooglePlusClickListener, but starts it from the AboutActivity held
 * here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * About screen's Google+ button: opens the Google+ page through an ACTION_VIEW intent.
 */
class GplusLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	GplusLinkListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/")));
	}
}
