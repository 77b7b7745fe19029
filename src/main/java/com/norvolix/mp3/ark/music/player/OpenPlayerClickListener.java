/*
 * Click handler that opens PlayActivity from the main screen, started with the application context
 * and one string extra whose value is "watch".
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

class OpenPlayerClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenPlayerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent openPlayerActivity = new Intent(
				this.activity.getApplicationContext(), PlayActivity.class);
		openPlayerActivity.putExtra("", "watch");
		this.activity.startActivity(openPlayerActivity);
	}
}
