/*
 * Fills the navigation drawer list. Each row shows a DrawerItem's title and its icon, tinted with
 * the theme's secondary text colour. Rows are reused through convertView, and a row is inflated
 * only when none is given.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

//fill drawer menu list with items
class DrawerAdapter extends BaseAdapter
{


    Context context;
    /**
     * A raw list. getView casts each element to DrawerItem, so anything else stored here throws
     * ClassCastException when its row is drawn.
     */
    ArrayList items;
    final MainActivity activity;

    public DrawerAdapter(MainActivity activity, Context context, ArrayList items)
    {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click handling has to go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        int icon = ((DrawerItem) items.get(position)).iconRes;
        // The drawable is fetched on every call, including calls for a reused row, because the
        // tint and the image are set again each time.
        Drawable d = activity.getResources().getDrawable(icon);

        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout params from the row's root layout are not
            // applied.
            row = inflater.inflate(R.layout.activity_drawer_item, null);
        }

        TextView titleTextView = (TextView) row.findViewById(R.id.title);
        ImageView iconImageView = (ImageView) row.findViewById(R.id.icon);

        // SRC_ATOP keeps the icon's alpha shape and paints it with the theme colour.
        d.setColorFilter(ThemeColors.secondaryText, PorterDuff.Mode.SRC_ATOP);
        iconImageView.setImageDrawable(d);
        titleTextView.setText(((DrawerItem) items.get(position)).title);

        titleTextView.setTypeface(activity.typeface);
        titleTextView.setTextColor(ThemeColors.primaryText);

        return row;
    }
}
