/*
 * Sends the same intent as FacebookClickListener, but starts it from the AboutActivity held here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * About screen's Facebook button: opens the Facebook page through an ACTION_VIEW intent.
 */
class FacebookLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	FacebookLinkListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")));
	}
}
