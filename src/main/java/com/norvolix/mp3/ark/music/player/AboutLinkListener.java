/*
 * Click handler for the about screen that builds an ACTION_VIEW intent for a fixed web address and
 * starts it from the held activity, so whichever app handles that address opens it.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutLinkListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.appmaker.example"));
		this.activity.startActivity(browserIntent);
	}
}
