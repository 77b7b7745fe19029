/*
 * On a tap, builds an ACTION_VIEW intent for a fixed web address and starts it from the stored
 * activity. The system then picks an installed app able to show the page.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Follow-us dialog's Twitter card: opens the Twitter page through an ACTION_VIEW intent started from
 * the held activity.
 */
class TwitterClickListener implements View.OnClickListener {

	final Activity activity;
	final FollowUsDialog owner;

	TwitterClickListener(FollowUsDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/")));
	}
}
