/*
 * When its view is clicked, opens a fixed web page with an ACTION_VIEW intent started from the
 * given activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteClickListener implements View.OnClickListener {

	final Activity activity;
	final FollowUsDialog owner;

	WebsiteClickListener(FollowUsDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// startActivity throws ActivityNotFoundException if no installed app can handle the link.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"));
		activity.startActivity(browserIntent);

	}
}
