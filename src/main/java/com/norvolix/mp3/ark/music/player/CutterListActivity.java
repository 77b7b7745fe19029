package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Lists device audio sorted by title for choosing a track to cut. Only paths accepted by
 * BackgroundHelper.isSupportedFormat are shown.
 */
public class CutterListActivity extends AppCompatActivity implements ItemClickListener {

    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TrackListAdapter adapter;
    RelativeLayout outerLayout;
    Typeface typeface;
    TextView emptyMessage;
    /**
     * Scratch fields that loadSong fills for the current cursor row. onCreate reads them right
     * after each call.
     */
    String songTitle = "", songPath = "", albumName = "", artistName = "", durationText = "";
    Long songId = null;

    ArrayList items;
    ArrayList ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutter_listing_layout);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.only_search_item);

        recyclerView = (RecyclerView) findViewById(R.id.firstFragRecycler);
        emptyMessage = (TextView) findViewById(R.id.sorryMessage);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList();
        ids = new ArrayList();

        // The cursor is read to the end and closed before the list is built, and the items keep no
        // reference to it.
        Cursor cursor = queryAudioCursor();
        // count is both the position given to each Track and the number of rows kept. Positions
        // therefore run from 0 to count-1 without gaps, even when rows are skipped.
        int count = 0;

        outerLayout = (RelativeLayout) findViewById(R.id.firstFragOuter);
        if(ThemeColors.themeType==2){
            ImageView outerBg = (ImageView) findViewById(R.id.outer_bg);
            outerBg.setImageResource(AppSettings.wallpaperResId);
            recyclerView.setBackgroundColor(ThemeColors.backgroundColor);
        } else {
            outerLayout.setBackgroundColor(ThemeColors.backgroundColor);
            if(ThemeColors.themeType==3) BackgroundHelper.applyBlackTheme(toolbar, CutterListActivity.this);
        }

        while(cursor.moveToNext()) {
            try {
                // A row with a missing field or an unreadable duration is dropped. A thrown
                // exception is caught below and the loop moves on to the next row.
                if(loadSong(cursor)) {
                    Track temp = new Track(count, songId.toString(), songTitle, artistName, durationText, songPath);
                    if (BackgroundHelper.isSupportedFormat(songPath)) {
                        items.add(temp);
                        ids.add(songId.toString());
                        count++;
                    }
                }

            } catch(Exception e) {
                // rows that cannot be read are skipped
            }
        }

        BackgroundHelper.closeCursor(cursor);

        // When no track is usable, the list is hidden and the empty message is shown in the
        // secondary text color.
        if(count>0) {
            adapter = new TrackListAdapter(CutterListActivity.this, items, ids, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.first_frag_fast_scroller);
            fastScroller.setVisibility(View.VISIBLE);
            // Connect the recycler to the scroller (to let the scroller scroll the list)
            fastScroller.setRecyclerView(recyclerView);
            // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
            recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());
            fastScroller.setHandleColor(ThemeColors.accentColor);
            xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator fastScrollSectionIndicator = (xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator) findViewById(R.id.fast_scroller_section_title_indicator);
            fastScrollSectionIndicator.setVisibility(View.VISIBLE);
            fastScroller.setSectionIndicator(fastScrollSectionIndicator);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setTextColor(ThemeColors.secondaryTextColor);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home :
                onBackPressed();
                break;

            // Search opens a separate screen. The "cutter" extra tells it what the results are
            // picked for.
            case R.id.action_search :
                Intent searchIntent = new Intent(CutterListActivity.this, SearchResultTestActivity.class);
                searchIntent.putExtra("reason", "cutter");
                startActivity(searchIntent);
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cutter_listing_menut, menu);

        return true;
    }

    // reads the current row into the song fields; false if any of them is missing
    public boolean loadSong(Cursor cursor) {
        songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        songPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        // A null duration makes Long.parseLong throw NumberFormatException rather than return
        // false here. The caller's catch then skips the row.
        durationText = BackgroundHelper.formatDuration(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))));

        if(songTitle==null || songId==null || songPath==null || albumName==null || artistName==null || durationText==null) {
            return false;
        } else
            return true;

    }

    public Cursor queryAudioCursor() {
        final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection fetches every column. COLLATE NOCASE sorts titles without regard to
        // case, so "apple" comes before "Banana".
        return getApplicationContext().getContentResolver().query(contentUri, null, null, null, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
    }

    /**
     * The selection callbacks are inert: no index counts as selectable.
     */
    @Override
    public void onItemClick(int i) {
    }

    @Override
    public boolean onItemLongClick(int i) {
        return false;
    }
}
