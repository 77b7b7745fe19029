/*
 * Feeds ShareItem rows to a ListView-style widget. Each getView inflates a row from
 * layoutResource, fills the name and status TextViews, and styles both with one shared typeface
 * and the current theme text colour. Status is read at bind time, so a ShareItem whose status
 * changed shows the new text once the list redraws its rows.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each ShareItem's track name and status in the theme text colour.
 */
class ShareStatusAdapter extends ArrayAdapter {

    Typeface typeface;
    private LayoutInflater inflater;
    private int layoutResource;

    public ShareStatusAdapter(Context ctx, int layoutResource, List<ShareItem> list) {
        super(ctx, layoutResource, list);
        this.layoutResource = layoutResource;
        inflater = LayoutInflater.from(ctx);
        // The font is loaded once per adapter and shared by every row.
        typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/ProximaNova-Regular.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout view;
            // The root of layoutResource must be a LinearLayout, or this cast throws
            // ClassCastException.
            view = (LinearLayout) inflater.inflate(layoutResource, null);

        // The adapter is raw, so each item is cast back to ShareItem; the constructor only accepts
        // a List of ShareItem.
        ShareItem trackHolder = (ShareItem) getItem(position);

        TextView trackName = (TextView) view.findViewById(R.id.sa_track_name);
        trackName.setText(trackHolder.getTrackName());
        trackName.setTypeface(typeface);
        // ThemeColors is read each time a row is bound, so rows bound later use the current
        // colour.
        trackName.setTextColor(ThemeColors.textColor);

        TextView trackStatus = (TextView) view.findViewById(R.id.sa_track_status);
        trackStatus.setText(trackHolder.getStatus());
        trackStatus.setTypeface(typeface);
        trackStatus.setTextColor(ThemeColors.textColor);

        return view;
    }
}
