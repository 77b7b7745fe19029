/*
 * Click handler for a FollowUsDialog card. The held activity starts the view intent, which throws
 * ActivityNotFoundException if nothing on the device can open the link.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Follow-us dialog's Google+ card: opens the Google+ page through an ACTION_VIEW intent started from
 * the held activity.
 */
class GooglePlusClickListener implements View.OnClickListener {

	final Activity activity;
	final FollowUsDialog owner;

	GooglePlusClickListener(FollowUsDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/")));
	}
}
