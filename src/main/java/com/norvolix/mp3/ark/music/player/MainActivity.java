/*
 * Builds the main screen: library tabs, drawer, now-playing bar and shuffle button. On the first
 * start of the process it restores saved settings and the queue before any view is made, so the
 * theme colors read below are already set. Static fields carry the track lists, flags and bar
 * views to other screens and listeners. Other code raises refreshPending or tabsChanged, and
 * MainUpdater, posted on the handler, acts on them. onResume compares the theme with the one used
 * at creation and recreates the screen when they differ; onDestroy removes the updater's
 * callbacks.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen: the six library tabs in a pager, the navigation drawer, the now-playing bar with its
 * play/pause control, and the shuffle-all button. It also holds the static state the lists share.
 */
public class MainActivity extends AppCompatActivity {

    // Set while a list is in action mode; rows and popup menus check it.
    static boolean actionModeActive;

    // The now-playing bar, which the action modes collapse and restore, under the names they use.
    static View bottomPanel, bottomLayout, hideableView;
    /**
     * All three names refer to the one bar, so their heights are all the bar's layout-param height
     * read in onCreate, not a measured size.
     */
    static int bottomPanelHeight, bottomLayoutHeight, hideableViewHeight;

    // Every track, filled by MusicUtils.loadAllTracks; the songs tab fills trackIds and trackMap.
    static ArrayList<String> allTrackIds;
    static HashMap<String, Track> allTracks;
    /**
     * songDeleted takes deleted ids out of this list by value.
     */
    static ArrayList trackIds;
    static HashMap trackMap;
    static HashMap folderIdMap;

    // True until the songs tab has put its tracks in the queue.
    static boolean isNowPlayEmpty = true;
    static boolean isFirstTrackSet;
    /**
     * Cleared, together with NowPlaying.shuffled, by MusicUtils.restartPlaybackFromStart.
     */
    static boolean shuffleEnabled;
    // Set when playback changes; MainUpdater then refreshes the bar.
    static boolean refreshPending;
    // Set when songs are deleted; MainUpdater then has the library tabs load their lists again.
    static boolean tabsChanged;

    /**
     * Set to this activity in onCreate, so it points at the newest MainActivity; appContext holds
     * the application context.
     */
    static Context context;
    static Context appContext;
    static PlayHelperService musicService;

    ArrayList<String> pageTitles;
    DrawerLayout drawerLayout;
    ListView drawerList;
    ViewPager viewPager;
    FloatingActionButton shuffleButton;
    PlayPauseView playPauseControl;
    Typeface typeface;
    Handler handler;
    /**
     * Set in onDestroy, just before the handler's callbacks are cleared.
     */
    boolean destroyed;

    DrawerToggle drawerToggle;
    TextView titleView, artistView;
    ImageView artView;
    /**
     * The theme this instance was built with; onResume checks it against the current theme.
     */
    int createdTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = getApplicationContext();
        musicService = ((MyApplication) getApplication()).getPlayHelperService();
        // Runs on every create and before the restore below. This rebuilds allTrackIds and
        // allTracks each time the screen is made.
        MusicUtils.loadAllTracks(this);
        // loadPreferences always assigns songId, with 0 when nothing was saved, so this branch
        // runs once per process.
        if (NowPlaying.songId == null) {
            // First start of the process: restore the saved settings, theme and queue.
            MusicUtils.loadPreferences(this);
            ThemeColors.applyTheme(ThemeColors.currentTheme);
            Track track = PlayHelperFunctions.findTrack(this, NowPlaying.songId);
            // The queue counts as empty when no ids were saved or the saved song is no longer in
            // the library. Only otherwise is that track prepared at its saved position.
            isNowPlayEmpty = NowPlaying.selectedIds.isEmpty() || track == null;
            if (!isNowPlayEmpty) {
                PlayHelperFunctions.prepareTrack(this, track, NowPlaying.playerPosition);
            }
            // A saved version older than the one savePreferences writes gets the change log.
            if (AppSettings.currVersionCode < 53) {
                MusicUtils.showChangelogDialog(this, new ChangeLogDialogFragment());
            }
        }
        // A null bundle means a fresh launch rather than a recreate after rotation or a theme
        // change, so recreations add nothing to the count.
        if (savedInstanceState == null) {
            // Each opening of the app counts toward the end of the ad-free trial.
            AppSettings.appOpenCount++;
            // Saves the raised count at once. savePreferences writes nothing while
            // NowPlaying.songId is null.
            MusicUtils.savePreferences(this);
        }
        createdTheme = ThemeColors.currentTheme;
        setContentView(R.layout.activity_main);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf"));
        setSupportActionBar(toolbar);
        setTitle("");

        View content = findViewById(R.id.main_content);
        // Theme 2, which loadPreferences gives by default, shows the chosen wallpaper image. The
        // other themes paint the content with the theme's background color, and theme 3 also turns
        // the toolbar and the window bars black.
        if (ThemeColors.currentTheme == 2) {
            ((ImageView) findViewById(R.id.main_bg)).setImageResource(AppSettings.wallpaperResId);
        } else {
            content.setBackgroundColor(ThemeColors.backgroundColor);
            if (ThemeColors.currentTheme == 3) {
                MusicUtils.applyBlackTheme(toolbar, this);
            }
        }

        // Titles in tab order: songs, albums, artists, genres, playlists, folders.
        pageTitles = new ArrayList<String>();
        for (int id : new int[]{R.string.main_tab_songs, R.string.main_tab_albums, R.string.main_tab_artists,
                R.string.main_tab_genres, R.string.main_tab_playlists, R.string.main_tab_folders}) {
            pageTitles.add(getString(id));
        }
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPagerListener(this));
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        // setupWithViewPager makes one tab per adapter page and takes its labels from the adapter,
        // so it must come after setAdapter.
        tabs.setupWithViewPager(viewPager);
        tabs.setSelectedTabIndicatorColor(ThemeColors.accentColor);
        tabs.setTabTextColors(ThemeColors.secondaryText, ThemeColors.textColor);

        shuffleButton = (FloatingActionButton) findViewById(R.id.main_shuffle);
        shuffleButton.setOnClickListener(new ShuffleAllClickListener(this));

        // The drawer: its row positions are the ones DrawerItemClickListener switches on.
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        drawerList = (ListView) findViewById(R.id.main_drawer_list);
        ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
        items.add(new DrawerItem(this, getString(R.string.main_tab_playlists), "", R.drawable.main_ic_playlists));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_cutter), "", R.drawable.main_ic_cutter));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_equalizer), "", R.drawable.main_ic_equalizer));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_sleep_timer), "", R.drawable.main_ic_timer));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_settings), "", R.drawable.main_ic_settings));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_more), "", R.drawable.main_ic_divider));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_share), "", R.drawable.main_ic_share));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_blog), "", R.drawable.main_ic_blog));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_about), "", R.drawable.main_ic_about));
        items.add(new DrawerItem(this, getString(R.string.main_drawer_rate), "", R.drawable.main_ic_rate));
        drawerList.setAdapter(new DrawerAdapter(this, this, items));
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        View drawer = findViewById(R.id.main_drawer);
        // Under theme 2 the content shows a wallpaper, so the drawer gets a fixed dark grey
        // instead of the theme's background color.
        drawer.setBackgroundColor(ThemeColors.currentTheme == 2 ? 0xFF202020 : ThemeColors.backgroundColor);
        drawer.setOnTouchListener(new ConsumeTouchListener(this));
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home button, which the drawer toggle draws as the drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The now-playing bar.
        View bar = findViewById(R.id.main_now_playing);
        bar.setBackgroundColor(ThemeColors.cardColor);
        bar.setOnClickListener(new OpenPlayerClickListener(this));
        bottomPanel = bottomLayout = hideableView = bar;
        bottomPanelHeight = bottomLayoutHeight = hideableViewHeight = bar.getLayoutParams().height;
        titleView = (TextView) findViewById(R.id.main_now_playing_title);
        artistView = (TextView) findViewById(R.id.main_now_playing_artist);
        artView = (ImageView) findViewById(R.id.main_now_playing_art);
        titleView.setTypeface(typeface);
        artistView.setTypeface(typeface);
        titleView.setTextColor(ThemeColors.textColor);
        artistView.setTextColor(ThemeColors.secondaryText);
        playPauseControl = (PlayPauseView) findViewById(R.id.main_play_pause);
        // The listener flips the icon itself on each tap, without waiting for MainUpdater.
        playPauseControl.setOnClickListener(new MainPlayPauseClickListener(this));

        // Raised so that the first MainUpdater run fills the bar from NowPlaying.
        refreshPending = true;
        // Created on the main thread, so the posted updater and recreate runnables run there too.
        handler = new Handler();
        handler.post(new MainUpdater(this));
    }

    /**
     * Shows the playing track in the now-playing bar.
     */
    void refreshUi() {
        // A null title shows the nothing-playing text, a null artist an empty line and missing art
        // the default image. The bar therefore never keeps a previous track's values.
        titleView.setText(NowPlaying.title != null ? NowPlaying.title : getString(R.string.main_nothing_playing));
        artistView.setText(NowPlaying.artist != null ? NowPlaying.artist : "");
        if (NowPlaying.albumArt != null) {
            artView.setImageBitmap(NowPlaying.albumArt);
        } else {
            artView.setImageResource(R.drawable.music_default);
        }
    }

    /** Takes a deleted song out of shuffle-all's list, and the library tabs load their lists again. */
    static void songDeleted(String id) {
        if (trackIds != null) {
            // With a String argument, remove(Object) is chosen, so this drops the first entry
            // equal to id rather than an index.
            trackIds.remove(id);
        }
        tabsChanged = true;
    }

    /** The library tabs but the one on screen, which has dropped its own rows, load their lists again. */
    void reloadTabs() {
        // Cleared before the reload, so a deletion made while it runs raises the flag again and
        // leads to another pass.
        tabsChanged = false;
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // Only the songs, albums, artists and genre tabs reload; playlists and folders stay as
            // they are. The tab that is resumed and visible to the user is skipped.
            if ((f instanceof TracksFragment || f instanceof AlbumsFragment || f instanceof ArtistsFragment
                    || f instanceof GenreListFragment) && !(f.isResumed() && f.getUserVisibleHint())) {
                // Detaching and reattaching in one transaction destroys and recreates the
                // fragment's view, so it builds its list again while the fragment object stays.
                t.detach(f).attach(f);
            }
        }
        // Allows the commit after the activity has saved its state, where commit() would throw
        // IllegalStateException.
        t.commitAllowingStateLoss();
    }

    void updateDrawerState() {
        // Makes the system call onCreateOptionsMenu again.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the drawer indicator to the drawer's open state once the layout is restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A theme chosen elsewhere (Settings) takes effect when coming back.
        if (ThemeColors.currentTheme != createdTheme) {
            // Posted rather than called, so recreation happens after onResume has returned.
            handler.post(new RecreateRunnable(this));
        } else if (ThemeColors.currentTheme == 2) {
            // A background set in Settings shows when coming back.
            ((ImageView) findViewById(R.id.main_bg)).setImageResource(AppSettings.wallpaperResId);
        }
        // Makes the bar catch up with playback changes made while another screen was in front.
        refreshPending = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button, opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchIntent = new Intent(this, SearchResultTestActivity.class);
                searchIntent.putExtra("reason", "general");
                startActivity(searchIntent);
                return true;
            case R.id.main_theme:
                // Order as ThemeDialogListener maps it: gloss, dark, light, black.
                String[] themes = {getString(R.string.gloss_theme), getString(R.string.dark_theme),
                        getString(R.string.light_theme), getString(R.string.black_theme)};
                new AlertDialog.Builder(this).setTitle(R.string.main_theme)
                        .setItems(themes, new ThemeDialogListener(this)).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Its updater stops with it, so it does not take the next screen's refresh.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
