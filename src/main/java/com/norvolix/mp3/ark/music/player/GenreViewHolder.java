/*
 * Holds the views of one genre card and routes its clicks. Outside multi-select, a tap opens
 * SongsUnderTest for the tapped genre and passes its id and name. During multi-select, a tap goes
 * to the listener, which toggles the row's selection. A long press always goes to the listener,
 * which starts multi-select if it is not already running.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GenreViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnLongClickListener
{
	TextView nameText;
	ImageView overflowButton;
	View selectedOverlay;
	CardView card;

	Activity activity;

	final GenreAdapter adapter;

	private ItemClickListener listener;

	public GenreViewHolder(GenreAdapter adapter, Activity activity, View itemView, ItemClickListener listener) {
		super(itemView);

		this.adapter = adapter;

		card = (CardView) itemView.findViewById(R.id.cv);
		nameText = (TextView) itemView.findViewById(R.id.playList_name);
		this.activity = activity;
		overflowButton = (ImageView) itemView.findViewById(R.id.my_overflow);
		selectedOverlay = itemView.findViewById(R.id.selected_overlay);

		this.listener = listener;

		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false when there is no listener leaves the long press unconsumed.
		return listener != null ? listener.onItemLongClick(getAdapterPosition()) : false;
	}

	@Override
	public void onClick(View v) {

		if (!MainActivity.actionModeActive) {
			Intent intent = new Intent(this.activity, SongsUnderTest.class);

			// The "X" extra tells SongsUnderTest that the id and title belong to a genre.
			intent.putExtra("X", "Genre");

			// getAdapterPosition gives the row's current index, so it stays right after removeAt
			// shifts the rows.
			intent.putExtra("id", ((Genre) adapter.genres.get(getAdapterPosition())).getId());

			intent.putExtra("title", ((Genre) adapter.genres.get(getAdapterPosition())).getName());

			this.activity.startActivity(intent);
		} else if (listener != null) {
			listener.onItemClick(getAdapterPosition());
		}
	}



	}
