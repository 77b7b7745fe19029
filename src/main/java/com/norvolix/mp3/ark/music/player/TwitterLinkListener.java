/*
 * On a tap on the about screen, starts an ACTION_VIEW intent for a fixed web address from that
 * activity. The system chooses which installed app opens it.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * About screen's Twitter button: opens the Twitter page through an ACTION_VIEW intent.
 */
class TwitterLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	TwitterLinkListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/")));
	}
}
