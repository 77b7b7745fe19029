package com.norvolix.mp3.ark.music.player;

public abstract interface ItemTouchViewHolder {
	public abstract void onConnected();

	public abstract void onDisconnected();
}
