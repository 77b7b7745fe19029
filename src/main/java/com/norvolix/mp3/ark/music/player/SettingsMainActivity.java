/*
 * Builds the settings screen from the static values in AppSettings and ThemeColors, so every row
 * shows the current choice in the current theme. Each row gets a listener object that receives
 * this activity, and those listeners make the actual changes. onPause writes the preferences
 * through MusicUtils each time the screen is left. onResume compares the wallpaper against the one
 * captured in onCreate and redraws it when it has changed.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsMainActivity extends android.support.v7.app.AppCompatActivity {


    RelativeLayout outerWindow;
    LinearLayout innerWindow, themeSelectLayout, glossBgSelectLayout, albumViewSelectLayout,
            equalizerOptionLayout, shortClipsSelectLayout, pushNotificationSelectLayout, floatingLyricsSelectLayout,
            lockScreenSelectLayout, screenOnSelectLayout, translateSelectLayout;
    Toolbar toolbar;
    TextView currentThemeText, glossBgLabel, albumViewLabel, fullAlbumArtLabel,
            screenOnLabel, floatingLyricsLabel, shortClipsLabel,
            shortClipsSeconds, pushNotificationLabel, headsetOptionLabel,
            translateText, equalizerOptionText;
    CheckBox fullAlbumArtCheckBox, screenOnCheckBox, pushNotificationCheckBox, floatingLyricsCheckBox;

    /**
     * Only assigned under the gloss theme (themeIndex 2), so it stays null under the other themes;
     * onResume checks for that.
     */
    ImageView outerBackground;
    /**
     * Wallpaper resource in effect when onCreate ran, compared in onResume to spot a wallpaper
     * changed from another screen.
     */
    int savedWallpaper;

    /**
     * Milliseconds per second, used to turn shortClipMillis into whole seconds for display.
     */
    static long TIME_UNIT = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main);
        // Slide-in animation for opening; onBackPressed plays the reverse pair.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        savedWallpaper = AppSettings.wallpaperResId;
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
        Typeface semiboldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTypeface(semiboldFont);
        setSupportActionBar(toolbar);
        // Blanks the activity title so the action bar adds no text beside the toolbar_title view
        // styled just above.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeSelectLayout = (LinearLayout) findViewById(R.id.theme_select);
        glossBgSelectLayout = (LinearLayout) findViewById(R.id.gloss_bg_select);
        equalizerOptionLayout = (LinearLayout) findViewById(R.id.equalizer_option_select);
        albumViewSelectLayout = (LinearLayout) findViewById(R.id.album_view_select);
        outerWindow = (RelativeLayout) findViewById(R.id.outer_window);
        innerWindow = (LinearLayout) findViewById(R.id.inner_window);
        lockScreenSelectLayout = (LinearLayout) findViewById(R.id.lock_screen_select);
        screenOnSelectLayout = (LinearLayout) findViewById(R.id.screen_on_select);
        floatingLyricsSelectLayout = (LinearLayout) findViewById(R.id.floating_lyrics_select);
        shortClipsSelectLayout = (LinearLayout) findViewById(R.id.short_clips_select);
        pushNotificationSelectLayout = (LinearLayout) findViewById(R.id.push_notification_select);
        translateSelectLayout = (LinearLayout) findViewById(R.id.translate_select);
        fullAlbumArtCheckBox = (CheckBox) findViewById(R.id.full_album_art_check_box);
        screenOnCheckBox = (CheckBox) findViewById(R.id.screen_on_check_box);
        pushNotificationCheckBox = (CheckBox) findViewById(R.id.push_notification_check_box);
        floatingLyricsCheckBox = (CheckBox) findViewById(R.id.floating_lyrics_option_check_box);
        currentThemeText = (TextView) findViewById(R.id.current_theme);
        glossBgLabel = (TextView) findViewById(R.id.gloss_bg);
        equalizerOptionText = (TextView) findViewById(R.id.equalizer_option);
        albumViewLabel = (TextView) findViewById(R.id.album_view);
        fullAlbumArtLabel = (TextView) findViewById(R.id.full_album_art_label);
        screenOnLabel = (TextView) findViewById(R.id.screen_on_label);
        floatingLyricsLabel = (TextView) findViewById(R.id.floating_lyrics_label);
        headsetOptionLabel = (TextView) findViewById(R.id.headset_option_label);
        shortClipsLabel = (TextView) findViewById(R.id.short_clips_label);
        shortClipsSeconds = (TextView) findViewById(R.id.short_clips_seconds);
        pushNotificationLabel = (TextView) findViewById(R.id.push_notification_label);
        translateText = (TextView) findViewById(R.id.translate_text);
        currentThemeText.setTextColor(ThemeColors.textColor);
        glossBgLabel.setTextColor(ThemeColors.accentColor);
        equalizerOptionText.setTextColor(ThemeColors.textColor);
        albumViewLabel.setTextColor(ThemeColors.textColor);
        fullAlbumArtLabel.setTextColor(ThemeColors.textColor);
        screenOnLabel.setTextColor(ThemeColors.textColor);
        floatingLyricsLabel.setTextColor(ThemeColors.textColor);
        headsetOptionLabel.setTextColor(ThemeColors.textColor);
        shortClipsLabel.setTextColor(ThemeColors.textColor);
        shortClipsSeconds.setTextColor(ThemeColors.accentColor);
        pushNotificationLabel.setTextColor(ThemeColors.textColor);
        translateText.setTextColor(ThemeColors.textColor);
        currentThemeText.setTypeface(regularFont);
        equalizerOptionText.setTypeface(regularFont);
        albumViewLabel.setTypeface(regularFont);
        fullAlbumArtLabel.setTypeface(regularFont);
        screenOnLabel.setTypeface(regularFont);
        floatingLyricsLabel.setTypeface(regularFont);
        headsetOptionLabel.setTypeface(regularFont);
        shortClipsLabel.setTypeface(regularFont);
        shortClipsSeconds.setTypeface(regularFont);
        pushNotificationLabel.setTypeface(regularFont);
        translateText.setTypeface(regularFont);
        // Gloss theme: the wallpaper fills the outer image and a translucent black (#77000000)
        // inner window sits over it, and only this theme shows the gloss background row. The other
        // themes get a solid background and no gloss row; index 3 also restyles the toolbar in
        // black.
        if (ThemeColors.themeIndex == 2) {
            outerBackground = (ImageView) findViewById(R.id.outer_bg);
            outerBackground.setImageResource(AppSettings.wallpaperResId);
            innerWindow.setBackgroundColor(Color.parseColor("#77000000"));
            glossBgSelectLayout.setVisibility(View.VISIBLE);
        } else {
            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);
            glossBgSelectLayout.setVisibility(View.GONE);
            if (ThemeColors.themeIndex == 3) {
                MusicUtils.applyBlackTheme(toolbar, this);
            }
        }
        // albumViewType 1 means list view and any other value means grid. This matches the option
        // order below, where index 0 is grid and index 1 is list.
        if (AppSettings.albumViewType == 1) {
            albumViewLabel.setText(R.string.view_type_listview);
        } else {
            albumViewLabel.setText(R.string.view_type_gridview);
        }
        ArrayList<String> viewTypeOptions = new ArrayList<String>();
        viewTypeOptions.add(getResources().getString(R.string.grid_view));
        viewTypeOptions.add(getResources().getString(R.string.list_view));
        albumViewSelectLayout.setOnClickListener(new ViewTypeClickListener(this, viewTypeOptions));
        // equalizerMode 0 selects the app's own equalizer and any other value selects the system
        // one. The options list below uses the same order.
        if (AppSettings.equalizerMode == 0) {
            equalizerOptionText.setText(R.string.use_pi_equalizer_text);
        } else {
            equalizerOptionText.setText(R.string.use_system_eq);
        }
        ArrayList<String> equalizerOptions = new ArrayList<String>();
        equalizerOptions.add(getResources().getString(R.string.pi_equalizer));
        equalizerOptions.add(getResources().getString(R.string.system_equalizer));
        equalizerOptionLayout.setOnClickListener(new EqualizerClickListener(this, equalizerOptions));
        Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Hides the equalizer row when no installed activity handles the system audio-effect panel
        // intent, because choosing the system equalizer would then have nothing to open.
        if (getPackageManager().resolveActivity(i, 0) == null) {
            equalizerOptionLayout.setVisibility(View.GONE);
        }
        // The boxes are set before their change listeners are attached further down, so showing
        // the stored values does not fire those listeners.
        fullAlbumArtCheckBox.setChecked(AppSettings.fullLockScreenAlbumArt);
        screenOnCheckBox.setChecked(AppSettings.keepScreenOn);
        pushNotificationCheckBox.setChecked(AppSettings.receivePushNotification);
        floatingLyricsCheckBox.setChecked(AppSettings.floatingLyricsShow);
        // The order must match ThemeColors.themeIndex (0 dark, 1 light, 2 gloss, 3 black), because
        // the index selects the label shown.
        ArrayList<String> themeOptions = new ArrayList<String>();
        themeOptions.add(getResources().getString(R.string.dark_theme));
        themeOptions.add(getResources().getString(R.string.light_theme));
        themeOptions.add(getResources().getString(R.string.gloss_theme));
        themeOptions.add(getResources().getString(R.string.black_theme));
        currentThemeText.setText(themeOptions.get(ThemeColors.themeIndex));
        themeSelectLayout.setOnClickListener(new ThemeClickListener(this, themeOptions));
        fullAlbumArtCheckBox.setOnCheckedChangeListener(new FullAlbumArtCheckListener(this));
        screenOnCheckBox.setOnCheckedChangeListener(new ScreenOnCheckListener(this));
        pushNotificationCheckBox.setOnCheckedChangeListener(new PushNotificationCheckListener(this));
        floatingLyricsCheckBox.setOnCheckedChangeListener(new FloatingLyricsCheckListener(this));
        lockScreenSelectLayout.setOnClickListener(new LockScreenClickListener(this));
        screenOnSelectLayout.setOnClickListener(new ScreenOnClickListener(this));
        pushNotificationSelectLayout.setOnClickListener(new PushNotificationClickListener(this));
        floatingLyricsSelectLayout.setOnClickListener(new FloatingLyricsClickListener(this));
        // Zero uses its own string. Any other value is shown as whole seconds by integer division:
        // 5000 ms shows "5" followed by the n_seconds text, and 2500 ms shows "2".
        if (AppSettings.shortClipMillis == 0) {
            shortClipsSeconds.setText(R.string.zero_second);
        } else {
            String duration = (AppSettings.shortClipMillis / TIME_UNIT) + getString(R.string.n_seconds);
            shortClipsSeconds.setText(duration);
        }
        // Receives both fonts, which it can use for text it builds.
        shortClipsSelectLayout.setOnClickListener(new ShortClipsClickListener(this, semiboldFont, regularFont));
        glossBgSelectLayout.setOnClickListener(new SetBackgroundClickListener(this));
        translateSelectLayout.setOnClickListener(new TranslationHelpClickListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws when the wallpaper differs from the one captured in onCreate. The image is
        // only present under the gloss theme.
        if (savedWallpaper != AppSettings.wallpaperResId) {
            if (ThemeColors.themeIndex == 2) {
                if(outerBackground != null) {
                    outerBackground.setImageResource(AppSettings.wallpaperResId);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and plays the slide-out pair, the mirror of the opening animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Persists whatever the row listeners changed in AppSettings, each time the screen goes to
        // the background or is closed.
        MusicUtils.savePreferences(getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it gets the same closing animation.
        // Every item reports as handled.
        switch (item.getItemId()) {
            case android.R.id.home: // Press Back Icon
                onBackPressed();
                break;
        }
        return true;
    }
}
