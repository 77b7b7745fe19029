/*
 * Holds the app's shared state as mutable public static fields that other classes read and write
 * directly: playback and queue state, list and sort options, timer, equalizer and display
 * switches, and the background-pack data used by the purchase listeners. Nothing here loads or
 * saves itself, so every field starts at the default shown each time the class is loaded.
 * PurchaseResultListener, for one, changes unlockedPacks and then calls
 * MusicUtils.savePreferences. The lists are raw ArrayLists, so their element types are set only by
 * what callers put in them.
 */
package com.norvolix.mp3.ark.music.player;

import java.util.ArrayList;
import java.util.Arrays;

public class AppSettings {

    public static boolean shuffleEnabled = false ;
    public static int repeatMode = 0 ;
    /**
     * One list object shared by reference, so anything that clears or edits it changes the list
     * every reader sees.
     */
    public static ArrayList nowPlayingList = new ArrayList();
    public static int queuePosition = 0;

    static int scrollOffset = 0;
    static boolean timerActive = false;
    static int timerMinutes = 0;
    static boolean billingReady = false;
    static boolean adsRemoved = false;
    static boolean loading = false;

    public static String searchQuery = "";

    public static int lastPlayedId = -1;
    public static int selectedPosition = 0;
    public static int playbackIndex = 0 ;

    public static long lastSeekPosition = 0;

    public static boolean fullLockScreenAlbumArt = true;
    public static boolean showTrackNumbers = true;
    public static boolean showLyrics = true;

    public static boolean firstRun = false;

    public static int defaultTab = 1;
    public static int tabIndex = 0;

    public static boolean nightMode = false;

    public static boolean customFont = false;
    public static boolean visualizerEnabled = true;
    public static boolean equalizerEnabled = true;

    /**
     * 10000 ms is 10 seconds.
     */
    public static long seekIntervalMs = 10000;

    public static String sortParamForSongs = "Title";
    public static String sortOrderForSongs = "ASC";
    public static int sortOption = 0 ;

    /**
     * Holds pack ids as strings: PurchaseResultListener adds "1" to "5" here and skips an id that
     * is already present.
     */
    public static ArrayList unlockedPacks = new ArrayList();
    public static int wallpaperResId = R.drawable.bg_default;

    /**
     * Each pack list holds five drawable resource ids. PurchaseClickListener tests the lists in
     * order from 1 to 5 to find the pack that a selected background belongs to, so an id placed in
     * two lists would resolve to the lower pack.
     */
    public static ArrayList bgPack1Drawables = new ArrayList(Arrays.asList(R.drawable.bg_1_1,R.drawable.bg_1_2,R.drawable.bg_1_3,R.drawable.bg_1_4,R.drawable.bg_1_5));
    public static ArrayList bgPack2Drawables = new ArrayList(Arrays.asList(R.drawable.bg_2_1,R.drawable.bg_2_2,R.drawable.bg_2_3,R.drawable.bg_2_4,R.drawable.bg_2_5));
    public static ArrayList bgPack3Drawables = new ArrayList(Arrays.asList(R.drawable.bg_3_1,R.drawable.bg_3_2,R.drawable.bg_3_3,R.drawable.bg_3_4,R.drawable.bg_3_5));
    public static ArrayList bgPack4Drawables = new ArrayList(Arrays.asList(R.drawable.bg_4_1,R.drawable.bg_4_2,R.drawable.bg_4_3,R.drawable.bg_4_4,R.drawable.bg_4_5));
    public static ArrayList bgPack5Drawables = new ArrayList(Arrays.asList(R.drawable.bg_5_1,R.drawable.bg_5_2,R.drawable.bg_5_3,R.drawable.bg_5_4,R.drawable.bg_5_5));

    public static boolean isFirstTime = true;
    public static boolean alreadyRated = false;
    public static int totalPlayingTime = 0;
    public static int playSeconds = 0;
    public static boolean playTimerDisabled = false;
    public static boolean playTimeLimitReached = false;
    public static boolean playbackErrorOccurred = false;
    public static boolean keepScreenOn = true;
    public static boolean floatingLyricsShow = false;
    public static boolean receivePushNotification = true;
    public static boolean doubleClickMode = false;
    public static boolean headsetDisabled = false;
    public static boolean closeOnRingtoneSet = false;
    public static boolean showDataWarning = true;

    public static boolean isEqOn = false;
    public static int presetIndex = 0;
    public static int reverbPresetIndex = 0;
    public static int bassBoostLevel = 0;
    public static int virtualizerLevel = 0;
    public static ArrayList manualLevels = new ArrayList();
    public static boolean presetReverbDisabled = false;
    /** 0 opens the equalizer screen, 1 the system effects panel. */
    public static int equalizerMode = 0;

    public static int appOpenCount = 0;
    public static String defaultFolderPath = "";
    public static int defaultFolderDepth = -1;
    public static int albumViewType = 1;
    /** Tracks shorter than this many milliseconds are left out of the lists. */
    public static long shortClipMillis = 10000L;
    public static int currVersionCode = 0;
}
