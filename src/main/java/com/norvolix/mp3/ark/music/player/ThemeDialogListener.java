/*
 * Maps a theme dialog choice to a ThemeColors theme id and recreates the activity only when that
 * id changes, then saves preferences and shows a toast.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.Toast;

class ThemeDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ThemeDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Positions do not equal ids: 0 selects theme 2, 1 selects 0, 2 selects 1 and 3 selects 3.
		// Any other position forces theme 2 and recreates even if it is already active. Saving and
		// the toast run even when nothing changed.
		switch (which) {
		case 0:
			if (ThemeColors.currentTheme != 2) {
				ThemeColors.setTheme(2);
				this.activity.recreate();
			}
			break;
		case 1:
			if (ThemeColors.currentTheme != 0) {
				ThemeColors.setTheme(0);
				this.activity.recreate();
			}
			break;
		case 2:
			if (ThemeColors.currentTheme != 1) {
				ThemeColors.setTheme(1);
				this.activity.recreate();
			}
			break;
		case 3:
			if (ThemeColors.currentTheme != 3) {
				ThemeColors.setTheme(3);
				this.activity.recreate();
			}
			break;
		default:
			ThemeColors.setTheme(2);
			this.activity.recreate();
		}

		MusicUtils.savePreferences(this.activity.getApplicationContext());
		Toast.makeText(this.activity, MainActivity.appContext.getString(R.string.change_theme_later), Toast.LENGTH_LONG)
				.show();
	}
}
