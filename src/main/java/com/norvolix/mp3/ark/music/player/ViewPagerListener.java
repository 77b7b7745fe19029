/*
 * Shows the shuffle button when one of the first four pages (positions 0 to 3) is selected and
 * hides it on any later page; scroll events are ignored.
 */
package com.norvolix.mp3.ark.music.player;

class ViewPagerListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final MainActivity activity;

	ViewPagerListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		if (position < 4)
			this.activity.shuffleButton.show();
		else
			this.activity.shuffleButton.hide();
	}
}
