/*
 * Shows the device's audio playlists from MediaStore in a themed, fast-scrolling list, and can
 * create a new playlist that receives the track ids handed over by the launching intent. onCreate
 * reads those ids into selectedIds, themes the screen, wires the create button and the scroller,
 * then calls loadPlaylists to query MediaStore and bind the adapter. showCreatePlaylistDialog asks
 * for a name. createPlaylist inserts the playlist row, reads back its id, adds the selected tracks
 * and closes the activity. selectedIds is shared by the adapter and createPlaylist, so onCreate
 * must set it before either runs.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PlayListSelectionTest extends android.support.v7.app.AppCompatActivity implements ItemClickListener
{

    // All list items
    ArrayList playlists;
    // the adapter to load the items
    PlaylistListAdapter adapter;
    // the View for all playlists
    RecyclerView recyclerView;
    RelativeLayout outerLayout;
    // the tyepface to use for the playlist text
    Typeface typeface;

    /**
     * Track ids from the intent extra "selectedIdList"; null until onCreate runs, and it may stay
     * null if the extra lacks that key.
     */
    ArrayList selectedIds = null;

    String pendingName;

    /**
     * Position numbers for PlaylistItem; the first load gives 0, 1, 2 and so on in cursor order.
     */
    int itemIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fifth_frag_test);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
        // getExtras() must return a Bundle here, so this activity has to be started with extras.
        selectedIds = getIntent().getExtras().getStringArrayList("selectedIdList");
        outerLayout = (RelativeLayout) findViewById(R.id.fiftFragOuter);
        //If the app is set to use the background image, we will set its parent layout's background
        //resource to whatever image we have for that theme
        if(ThemeColors.backgroundMode == 2) {
            // Wallpaper mode changes only the background; the action bar and the system bars keep
            // their defaults.
            outerLayout.setBackgroundResource(AppSettings.wallpaperResId);
        }
        else {
            //Else just set the parent layout's background to the color from ThemeColors class
            outerLayout.setBackgroundColor(ThemeColors.backgroundColor);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // setNavigationBarColor and setStatusBarColor exist only from API 21, hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        recyclerView =  (RecyclerView) findViewById(R.id.fifthFragRecycler);
        recyclerView.setHasFixedSize(true);
        android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        Button createPlaylist = (Button) findViewById(R.id.create_new_playlist);
        createPlaylist.setTypeface(typeface);
        createPlaylist.setOnClickListener(new SelectionCreatePlaylistClickListener(this));
        // Runs after the layout manager is set, because loadPlaylists attaches the adapter to this
        // RecyclerView.
        loadPlaylists();
        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fifth_frag_fast_scroller);
        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setRecyclerView(recyclerView);
        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());
        fastScroller.setHandleColor(ThemeColors.handleColor);
    }

    void loadPlaylists()
    {
        playlists = new ArrayList<>();
        String[] cols = new String[]
                {
                        MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME,
                        MediaStore.Audio.Playlists.DATA
                };
        ContentResolver resolver= getApplicationContext().getContentResolver();
        // A null where clause returns every playlist, oldest modified first. With no cursor the
        // list is empty.
        Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols,
                        null, null,
                MediaStore.Audio.Playlists.DATE_MODIFIED);
        while (c != null && c.moveToNext()){
            // Indexes 0 and 1 follow the projection order in cols, giving _ID and NAME.
            PlaylistItem playlist = new PlaylistItem(itemIndex, c.getLong(0), c.getString(1));
            playlists.add(playlist);
            itemIndex++;
        }
        // Reached even when the query returned null, so closeCursor receives whatever the query
        // gave.
        MusicUtils.closeCursor(c);
        adapter = new PlaylistListAdapter(this, playlists, this, true, selectedIds);
        //Set the adapter to bind the items to the listview
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
    }


    /**
     * Tapping a row does nothing in this activity.
     */
    @Override
    public void onItemClick(int index) {

    }

    /**
     * Returning false reports the long click as not handled.
     */
    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    final void showCreatePlaylistDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_box, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        final EditText userInput = (EditText) view.findViewById(R.id.edittext);
        // Not cancelable, so only OK or Cancel closes the dialog; the OK listener gets the
        // EditText so it can read the typed name.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.ok_capital_text,
                        new PlaylistSaveListener(this, userInput))
                .setNegativeButton(R.string.cancel_text,
                        new SelectionCreatePlaylistCancelListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void createPlaylist(String name)
    {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // MediaStore dates are in seconds, so 1700000000123 ms is stored as 1700000000.
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        ContentResolver resolver = getApplicationContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        String[] cols = new String[] {
                MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATA
        };
        // Stays -1 if the follow-up query returns no cursor, and addTracksToPlaylist is then
        // called with -1.
        long id = -1;
        // If the insert returns null, nothing else happens: no tracks are added, no toast is shown
        // and the activity stays open.
        if (uri != null) {
            Cursor c = resolver.query(uri, cols, null, null,
                    MediaStore.Audio.Playlists.DATE_MODIFIED);
            if (c != null) {
                // Takes the last row returned for the inserted row's own uri and reads its _ID by
                // column name.
                c.moveToLast();
                id = c.getInt(c.getColumnIndex(MediaStore.Audio.Playlists._ID));
                MusicUtils.closeCursor(c);
            }
            MusicUtils.addTracksToPlaylist(getContentResolver(), selectedIds, id);
            // The playlist name is appended directly after the toast string.
            Toast.makeText(PlayListSelectionTest.this,
                    getString(R.string.added_to_playlist_toast) + name, Toast.LENGTH_SHORT).show();
            // Closes this activity after the tracks are added.
            finish();
        }
    }
}
