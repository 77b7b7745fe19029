/*
 * Selection lives only in this adapter. select() rewrites selectedIds and the big preview
 * together, and the preview button and the bottom button both read entry 1 when clicked.
 * Thumbnails are square ImageViews built in code, not inflated, and each one is bound to the
 * drawable id at its position.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Thumbnails of the backgrounds offered on BgsSelectionActivity. Tapping one shows it in the big
 * preview; the preview button opens BgPreviewActivity with it, and the bottom button
 * (BackgroundDialogState) sets it or offers its pack for sale. selectedIds holds the selected
 * position at 0 and its drawable id at 1.
 */
class BgPackAdapter extends RecyclerView.Adapter<BgPackAdapter.ThumbHolder> {

    final BgsSelectionActivity activity;
    final BillingManager billing;
    final Button actionButton;
    /**
     * Raw list, empty until the first select. After that it always holds exactly two Integers: the
     * position, then the drawable id.
     */
    final ArrayList selectedIds = new ArrayList();
    /**
     * The elements are drawable ids, cast to Integer wherever they are used.
     */
    final ArrayList bgResources;
    final ImageView bigPreview;

    BgPackAdapter(BgsSelectionActivity act, RelativeLayout previewBig, Button bottomButton, Button previewButton, ArrayList resources) {
        activity = act;
        billing = act.billingHelper;
        actionButton = bottomButton;
        bgResources = resources;
        bigPreview = (ImageView) previewBig.findViewById(R.id.big_preview);
        // Preselecting row 0 gives the preview and both buttons a target from the start. An empty
        // list leaves nothing selected.
        if (!bgResources.isEmpty())
            select(0);
        actionButton.setOnClickListener(new BackgroundDialogState(this));
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selected yet, so there is no id to preview.
                if (selectedIds.size() < 2)
                    return;
                Intent i = new Intent(activity, BgPreviewActivity.class);
                i.putExtra("selBgNo", (Integer) selectedIds.get(1));
                activity.startActivity(i);
            }
        });
    }

    void select(int position) {
        // Clearing first keeps the list at two entries. position must lie within bgResources, or
        // get throws.
        selectedIds.clear();
        selectedIds.add(position);
        selectedIds.add(bgResources.get(position));
        bigPreview.setImageResource((Integer) bgResources.get(position));
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is 100 dp in pixels for the current screen. At density 2.0 that is 200 px, and the
        // margins below are 200 / 20 = 10 px on each side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                activity.getResources().getDisplayMetrics());
        ImageView thumb = new ImageView(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 20, size / 20, size / 20, size / 20);
        thumb.setLayoutParams(params);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(thumb);
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource((Integer) bgResources.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the one captured at bind time.
                select(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgResources.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(View itemView) {
            super(itemView);
        }
    }
}
