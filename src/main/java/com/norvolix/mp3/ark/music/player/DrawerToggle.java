/*
 * Drawer toggle for the main screen that keeps the base class's open and close handling and then
 * asks MainActivity to update its drawer-dependent state after each change.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
	final MainActivity activity;

	DrawerToggle(MainActivity activity, Activity hostActivity,
			DrawerLayout drawerLayout, int openResId, int closeResID) {
		super(hostActivity, drawerLayout, openResId, closeResID);
		this.activity = activity;
	}

	public void onDrawerOpened(View drawerView) {
		// The super call runs first so the toggle's own state is updated before the activity
		// reacts.
		super.onDrawerOpened(drawerView);
		this.activity.updateDrawerState();
	}

	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		this.activity.updateDrawerState();
	}
}
