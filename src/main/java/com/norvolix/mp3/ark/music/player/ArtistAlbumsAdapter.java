/*
 * Shows album cards in a grid. onCreateViewHolder and onBindViewHolder delegate to
 * createAlbumHolder and bindAlbumHolder, which inflate album_inside_artist_grid_inner and fill it
 * with theme colors, the album name and a Glide thumbnail. The font and thumbnail size are
 * computed once in the constructor and reused for every bind.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid adapter for album cards. Each adapter, and the cards it makes, read its own albums list.
 */
class ArtistAlbumsAdapter extends RecyclerView.Adapter
{

    private Activity activity;
    /**
     * Loaded once from the app's assets; createFromAsset throws if the font file is missing.
     */
    Typeface typeface;
    float thumbSize;
    List albums;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored; every cell uses the same layout.
        return createAlbumHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because createAlbumHolder makes every holder.
        bindAlbumHolder((ArtistAlbumViewHolder) holder, position);
    }

    public ArtistAlbumsAdapter(Activity a,List albums)
    {
        this.activity = a;
        this.albums = albums;
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/ProximaNova-Regular.otf");
        // Converts 150 dp to pixels for this screen, for example 300 px at density 2.0. The
        // thumbnail is loaded at this size.
        thumbSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                150,activity.getResources().getDisplayMetrics());
    }

        public ArtistAlbumViewHolder createAlbumHolder(ViewGroup vg, int i)
        {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Not attached to vg here, since RecyclerView adds the view itself.
            View itemView = inflater.inflate(R.layout.album_inside_artist_grid_inner, vg, false);
            // Every holder receives this adapter's albums list.
            return new ArtistAlbumViewHolder(activity,itemView,albums);
        }

        public void bindAlbumHolder(ArtistAlbumViewHolder holder, final int i)
        {

            // Theme mode 2 makes the card transparent and colors only the lower area. Other modes
            // color just the lower area with the alternate color.
            if (ThemeColors.themeMode == 2)
            {
                holder.card.setCardBackgroundColor(Color.TRANSPARENT);
                holder.lowerLayout.setBackgroundColor(ThemeColors.backgroundColor);
            }
            else
            {
                holder.lowerLayout.setBackgroundColor(ThemeColors.alternateBackgroundColor);
            }
            // Text comes from getAlbumName(); the holder's tap uses getId() and getTitle()
            // instead.
            holder.albumName.setText(((AlbumItem) albums.get(i)).getAlbumName());
            holder.albumName.setTextColor(ThemeColors.titleTextColor);
            holder.albumName.setTypeface(typeface);
            // Loads the art file as a file URI at thumbSize pixels square, center-cropped and
            // bypassing the memory cache; the default medium image covers loading and failure.
            Glide
                    .with(activity)
                    .load(Uri.parse("file://" + ((AlbumItem) albums.get(i)).getAlbumArtPath()))
                    .placeholder(R.drawable.music_default_med)
                    .error(R.drawable.music_default_med)
                    .override((int) thumbSize, (int) thumbSize)
                    .skipMemoryCache(true).centerCrop().into(holder.albumArt);

        }

        @Override
        public long getItemId(int i)
        {
            // The id is the position, so ids do not follow an album when the list changes.
            return i;
        }

        @Override
        public int getItemCount()
        {
            return albums.size();
        }



}
