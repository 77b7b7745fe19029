package com.norvolix.mp3.ark.music.player;

public abstract interface ItemMoveListener {
	public abstract void onPageScrolled(int position, int offset);

	public abstract void onPageSelected(int position);
}
