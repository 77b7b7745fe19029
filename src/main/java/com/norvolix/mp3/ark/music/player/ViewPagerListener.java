package com.norvolix.mp3.ark.music.player;

class ViewPagerListener implements android.support.v4.view.eg {
	final MainActivity activity;

	ViewPagerListener(MainActivity activity) {
		this.activity = activity;
	}

	public void b(int state) {
	}

	public void a(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void a(int position) {
		if (position < 4)
			this.activity.tabController.show();
		else
			this.activity.tabController.hide();
	}
}
