/*
 * Drives a screen that edits audio effects on the media player's session: equalizer bands, a
 * preset list, bass boost, virtualizer and preset reverb, all reached through one
 * AudioEffectManager. onCreate finds or creates that manager, reads the band count, level range
 * and preset count, builds the preset lists and restores saved choices. onCreateOptionsMenu then
 * sets the on/off switch and turns the effects on or off. Programmatic slider moves and spinner
 * choices reach the effects only while the manager reports enabled. Choices live in static
 * AppSettings fields and in PreferenceStore entries keyed by preset name, and restoreEffects
 * replays them on a new session without this screen.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens to its own band, bass boost and virtualizer sliders, both spinners and the flat button;
 * the switch, save button and dialog buttons use separate listener classes that are given this
 * activity.
 */
public class EqualizerSettings extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    TextView bassBoostLabel = null;
    TextView presetLabel = null;
    TextView presetReverbLabel = null;
    TextView headsetReverbLabel = null;
    SeekBar bassBoostSlider = null;
    SeekBar virtualizerSlider = null;
    TextView virtualizerLabel = null;
    Button flatButton = null;
    /**
     * Every preset label in spinner order: built-in presets by effect index, then user-saved
     * names, then "Manual" last, so a spinner position is also an index into this list.
     */
    List presetNames = null;
    /**
     * Only the built-in names; its size marks where user presets begin, and membership decides
     * whether a name goes through usePreset.
     */
    List builtInPresetNames = null;
    ScrollView outerWindow = null;
    ImageButton savePresetButton = null;
    Spinner presetSpinner = null;
    Spinner reverbSpinner = null;
    HashMap presetCache = null;
    ArrayList tempList = null;
    ArrayAdapter presetAdapter = null;
    SwitchCompat equalizerSwitch = null;
    /**
     * Band level bounds from the effect, filled by loadEqualizerParams; 0 and 100 stay only if
     * that read fails.
     */
    int minLevel = 0;
    int maxLevel = 100;
    /**
     * Built-in preset count; while it is 0, initPresetLists adds no built-in names.
     */
    int presetCount = 0;
    /**
     * Five slots for the five slider views in the layout; loops that wire or enable them stop at
     * five or at bandCount, whichever comes first.
     */
    SeekBar[] bandSliders = new SeekBar[5];
    TextView[] bandLabels = new TextView[5];
    int bandCount = 0;
    AudioEffectManager equalizerHelper;
    boolean manualTouched = false;
    /**
     * Holds the save-preset button, shown only while Manual is selected.
     */
    RelativeLayout saveButtonContainer;

    Typeface regularFont, boldFont;

    /**
     * Runs once the action bar menu exists, since the switch lives there; it puts the effects and
     * sliders into the saved on or off state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_equalizer, menu);

        MenuItem item = menu.findItem(R.id.equalizerSwitch);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");

        equalizerSwitch = (SwitchCompat) item.getActionView().findViewById(R.id.switchForActionBar);

        ((TextView) item.getActionView().findViewById(R.id.eq_label)).setTypeface(boldFont); // main switch


        // The stored flag can only turn the switch on; when it is false the switch keeps its
        // inflated state.
        if (AppSettings.isEqOn) equalizerSwitch.setChecked(true);

        if (equalizerSwitch.isChecked()) {
            turnOnEqualizer();
        } else {
            // Check current Preset, If non initial Preset/Manual use it get the correct levels and apply.
            int presetSelIndex = AppSettings.presetIndex;
            String selectedPreset;
            try {
                // A failed lookup, such as a stored index past the end of the list, is logged and
                // leaves an empty name.
                selectedPreset = (String) (presetNames.get(presetSelIndex));
            } catch (Exception e) {
                Crashlytics.log("Exception on presetNames.get");
                selectedPreset = "";
            }
            Log.d("EQUALIZER", "Selected Preset is " + selectedPreset);
            if (builtInPresetNames.contains(selectedPreset)) {
                try {
                    // The preset is set on the effect even though the switch is off, so
                    // syncSlidersFromEffect can read its band levels into the sliders before the
                    // effects are released.
                    equalizerHelper.getEqualizer().usePreset((short) presetSelIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                // The save button is shown only for Manual, the one selection whose levels are not
                // yet stored under a name.
                saveButtonContainer.setVisibility(View.GONE);
                syncSlidersFromEffect(); // Updates sliders to match the underlying effect
            } else if (selectedPreset.equalsIgnoreCase("manual")) {
                setSliders(AppSettings.manualLevels); // Gets the last stored manual values and loads it to slider
                saveButtonContainer.setVisibility(View.VISIBLE);
            } else // it is a custom preset, Load it from the prefs and apply using slider
            {
                saveButtonContainer.setVisibility(View.GONE);

                ArrayList temp = loadPresetLevels(selectedPreset);


                setSliders(temp);
            }

            // Saves the shown state, disables the controls and releases the effects.
            turnOffEqualizer();
        }


        // The listener is attached last, so the setChecked call above does not reach it.
        equalizerSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));
        return true;
    }

    /**
     * Builds a band label from a two-entry range, low end first; 60000 and 230000 become
     * "60Hz-230Hz".
     */
    public String formatBandRange(int[] range) {
        return formatFrequency(range[0]) + "-" + formatFrequency(range[1]);
    }

    /**
     * Takes milliHertz, as Equalizer.getBandFreqRange reports them: below 1000 gives an empty
     * string, below 1000000 whole hertz (14000 gives "14Hz"), otherwise whole kilohertz by integer
     * division (3600000 gives "3kHz").
     */
    public String formatFrequency(int frequency) {
        if (frequency < 1000)
            return "";
        else if (frequency < 1000000)
            return frequency / 1000 + "Hz";
        else
            return frequency / 1000000 + "kHz";
    }

    /**
     * Builds the views, gets an effect manager tied to the player's audio session and restores
     * saved settings; the order of the calls at its end matters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_equalizer);
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");

        // Show the Up button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

		/* Initialize all the User Interface Elements */
        flatButton = (Button) findViewById(R.id.flat);
        flatButton.setTypeface(regularFont);
        flatButton.setOnClickListener(this);

        savePresetButton = (ImageButton) findViewById(R.id.savepreset);
        saveButtonContainer = (RelativeLayout) findViewById(R.id.save_button_outer);
        bandSliders = new SeekBar[5];
        bandLabels = new TextView[5];

        /* Initialize the background for the EQ Window */
        outerWindow = (ScrollView) findViewById(R.id.outerWindow);
        if (ThemeSettings.themeStyle == 2) // Image Based Theme
        {
            outerWindow.setBackgroundResource(AppSettings.wallpaperResId);
            LinearLayout EQInnerWindow = (LinearLayout) findViewById(R.id.equalizerInner);
            // Translucent background for the inner window
            int color = Color.parseColor("#55000000");
            EQInnerWindow.setBackgroundColor(color);
        } else {

            outerWindow.setBackgroundColor(ThemeSettings.backgroundColor);
            // Style 3 also turns the action bar black, and from API 21 the status and navigation
            // bars too, as those window setters need that level.
            if (ThemeSettings.themeStyle == 3) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                if (Build.VERSION.SDK_INT >= 21) {
                    Window win = getWindow();
                    win.setNavigationBarColor(Color.BLACK);
                    win.setStatusBarColor(Color.BLACK);
                }
            }
        }

        bassBoostSlider = (SeekBar) findViewById(R.id.bass_boost);
        bassBoostSlider.setOnSeekBarChangeListener(this);
        bassBoostLabel = (TextView) findViewById(R.id.bass_boost_label);
        bassBoostLabel.setTypeface(regularFont);

        bassBoostLabel.setTextColor(ThemeSettings.labelColor);


        virtualizerSlider = (SeekBar) findViewById(R.id.virtualizer);
        virtualizerSlider.setOnSeekBarChangeListener(this);
        virtualizerLabel = (TextView) findViewById(R.id.virtualizer_label);
        virtualizerLabel.setTypeface(regularFont);
        virtualizerLabel.setTextColor(ThemeSettings.labelColor);

        presetReverbLabel = (TextView) findViewById(R.id.preset_reverb_label);
        presetReverbLabel.setTypeface(regularFont);
        presetReverbLabel.setTextColor(ThemeSettings.labelColor);
        headsetReverbLabel = (TextView) findViewById(R.id.preset_reverb_headset);
        headsetReverbLabel.setTypeface(regularFont);
        headsetReverbLabel.setTextColor(ThemeSettings.accentColor);
        presetSpinner = (Spinner) findViewById(R.id.myspinner);
        reverbSpinner = (Spinner) findViewById(R.id.preset_reverb_spinner);
        presetLabel = (TextView) findViewById(R.id.preset_label);
        presetLabel.setTypeface(regularFont);
        presetLabel.setTextColor(ThemeSettings.labelColor);

        bandSliders[0] = (SeekBar) findViewById(R.id.slider_1);
        bandLabels[0] = (TextView) findViewById(R.id.slider_label_1);
        bandSliders[1] = (SeekBar) findViewById(R.id.slider_2);
        bandLabels[1] = (TextView) findViewById(R.id.slider_label_2);
        bandSliders[2] = (SeekBar) findViewById(R.id.slider_3);
        bandLabels[2] = (TextView) findViewById(R.id.slider_label_3);
        bandSliders[3] = (SeekBar) findViewById(R.id.slider_4);
        bandLabels[3] = (TextView) findViewById(R.id.slider_label_4);
        bandSliders[4] = (SeekBar) findViewById(R.id.slider_5);
        bandLabels[4] = (TextView) findViewById(R.id.slider_label_5);


        presetCache = new HashMap();

        MyApplication app = (MyApplication) getApplication();

        try {
            // Try to obtain from application global variable to like a singleton
            equalizerHelper = app.getPlayHelperService().getEqualizerHelper();
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log(" Not able to get the equalizer helper from PlayHelperService");
        }
        try {
            // Create a new instance only if it cannot obtained from the application variable, Update it to the application variable.
            if (equalizerHelper == null) {
            /* Pass the current session Id to the audioeffect objects */
                equalizerHelper = new AudioEffectManager(PlayHelperFunctions.mediaPlayer.getAudioSessionId());

                //Update the global reference to reuse in Rest Of the application.
                if (app != null && app.getPlayHelperService() != null)
                    app.getPlayHelperService().setEqualizerHelper(equalizerHelper);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toast.makeText(getApplicationContext(), "Sorry, There seems to be a problem in initializing the Equalizer. Please use System Equalizer instead.",
                    Toast.LENGTH_SHORT).show();
            // Closing here leaves equalizerHelper null, which onDestroy checks before releasing
            // anything.
            finish();
            return;
        }

        // Builds the effects on the player's current session whenever the manager reports them not
        // initialized.
        if (!equalizerHelper.isInitialized())
            equalizerHelper.initEffects(PlayHelperFunctions.mediaPlayer.getAudioSessionId(), true);

        // Must run before initPresetLists, which needs presetCount, and before restoreSettings,
        // whose band work needs bandCount and the level range.
        loadEqualizerParams();

        // The stored flag marks reverb unsupported, so hideUnsupportedEffects hides its controls
        // and restoreSettings skips it.
        if (AppSettings.presetReverbDisabled) equalizerHelper.setPresetReverbSupported(false);

        bandCount = equalizerHelper.getEqualizerInfo().getDisplayBandCount();

        initPresetLists();

        // Load the preferences
        restoreSettings();

        hideUnsupportedEffects();
    }

    /**
     * Fills both name lists and both spinners, then wires and labels the band sliders; each half
     * has its own catch, so a failure in the first still lets the sliders get listeners. With 5
     * built-ins and user presets A and B, presetNames is the 5 built-ins, A, B, Manual: positions
     * 0 to 4 call usePreset with the same index, 5 and 6 load stored levels and 7 is Manual.
     */
    public void initPresetLists() {
        try {
            presetNames = new ArrayList();
            builtInPresetNames = new ArrayList();
            for (short i = 0; i < presetCount; i++) {
                presetNames.add(equalizerHelper.getEqualizer().getPresetName(i));
                builtInPresetNames.add(equalizerHelper.getEqualizer().getPresetName(i));
            }
            loadUserPresets();

            // Manual is appended last, and addPresetName inserts before it to keep it there.
            presetNames.add("Manual");
            presetSpinner = (Spinner) findViewById(R.id.myspinner);

            presetSpinner.setOnItemSelectedListener(this);
            presetAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, presetNames);
            presetAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            presetSpinner.setAdapter(presetAdapter);

            savePresetButton.setOnClickListener(new EqualizerSettingsClickListener(this));

            // Seven names for reverb positions 0 to 6, the range applyReverbPreset accepts and
            // passes to PresetReverb.setPreset.
            String[] reverbPresetNames = {"None", "Small Room", "Medium Room", "Large Room", "Medium Hall", "Large Hall", "Plate"};
            reverbSpinner = (Spinner) findViewById(R.id.preset_reverb_spinner);


            reverbSpinner.setOnItemSelectedListener(this);
            ArrayAdapter reverbAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, reverbPresetNames);
            reverbAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            reverbSpinner.setAdapter(reverbAdapter);

        } catch (Exception e) {
            Crashlytics.log("Exception is " + e);
        }

        try {
            // The cap at 5 matches the five slider views; bands past that get no slider or label.
            for (int i = 0; i < bandCount && i < 5; i++) {
                bandSliders[i].setOnSeekBarChangeListener(this);
            }
            for (int i = 0; i < bandCount && i < 5; i++) {
                if (!equalizerHelper.isInitialized()) {
                    equalizerHelper.initEffects(PlayHelperFunctions.mediaPlayer.getAudioSessionId(), true);
                }
                // The range comes in milliHertz, low then high, and formatBandRange turns it into
                // the label text.
                int[] range = equalizerHelper.getEqualizer().getBandFreqRange((short) i);

                bandLabels[i].setText(formatBandRange(range));
                bandLabels[i].setTypeface(regularFont);

                bandLabels[i].setTextColor(ThemeSettings.accentColor);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays the reverse of the slide-in animation set in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Writes one slider's value to its effect: bass boost and virtualizer take the progress as
     * strength, and a band slider maps its progress onto the band level range. It runs for user
     * drags, for setProgress calls made in this class, and directly from updateBassBoostProgress
     * and updateVirtualizerProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
        try {
            // Ignore programmatic changes while the effect is switched off
            if (!fromUser && !equalizerHelper.isEnabled())
                return;
            // Rebuilds the effects before use if the manager reports them not initialized; errors
            // in these checks are ignored, and the branches below catch their own.
            if (equalizerHelper != null && !equalizerHelper.isInitialized()) // Initialize the audio effect
                equalizerHelper.initEffects(PlayHelperFunctions.mediaPlayer.getAudioSessionId(), true);
        } catch (Exception e) {
        }
        if (seekBar == bassBoostSlider && level >= 0) {
            try {
                // While the manager is off, a change sets the strength on the effect without
                // enabling it.
                if (!equalizerHelper.getBassBoost().getEnabled() && equalizerHelper.isEnabled()) {
                    equalizerHelper.getBassBoost().setEnabled(true);
                }
                // Strength is set only where the effect supports it, with the progress cast to
                // short unchanged.
                if (equalizerHelper.getBassBoost().getStrengthSupported())
                    equalizerHelper.getBassBoost().setStrength((short) level);
            } catch (Exception e) {
                Crashlytics.log("Bass Boost Level Within onProgressChanges  :" + level);
                Crashlytics.logException(e);
            }
            return;
        } else if (seekBar == virtualizerSlider && level >= 0) {
            try {
                if (!equalizerHelper.getVirtualizer().getEnabled() && equalizerHelper.isEnabled()) {
                    equalizerHelper.getVirtualizer().setEnabled(true);
                }

                if (equalizerHelper.getVirtualizer().getStrengthSupported())
                    equalizerHelper.getVirtualizer().setStrength((short) level);
            } catch (Exception e) {
                Crashlytics.log("Virtualizer level within onProgressChanged is " + level);
                Crashlytics.logException(e);
            }
            return;
        } else {
            if (equalizerHelper.getEqualizer() != null) {
                int i = 0;
                try {
                    // Maps progress onto the level range with integer arithmetic, multiplying
                    // before dividing; with minLevel -1500 and maxLevel 1500, progress 50 gives 0,
                    // 100 gives 1500 and 0 gives -1500.
                    int equalizerLevel = minLevel + (maxLevel - minLevel) * level / 100;

                    // Finds the band by matching the slider object, so a slider that is not a band
                    // slider sets nothing.
                    for (; i < bandCount; i++) {
                        if (bandSliders[i] == seekBar) {
                            equalizerHelper.getEqualizer().setBandLevel((short) i, (short) equalizerLevel);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);

                    Crashlytics.log("------------Equalizer Crash DUMP -----" + "No of Sliders :" + bandCount + "The value of level obtained within OnProgressListener:" + level + "The value of i when crashed:" + i + "Is Equalizer On " + equalizerHelper.isEnabled());
                }
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Dragging a band slider turns the selection into "Manual" and stores the current slider
     * positions as the manual levels. manualTouched tells onItemSelected not to reload the older
     * stored manual levels over them; it is set only when the selection changes, since only then
     * does onItemSelected run and clear it.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Bass boost and virtualizer drags leave the preset selection alone.
        if (seekBar != bassBoostSlider && seekBar != virtualizerSlider) {
            if (presetSpinner != null && presetNames != null && presetNames.size() > 0) {
                manualTouched = presetSpinner.getSelectedItemPosition() != presetNames.indexOf("Manual");
                presetSpinner.setSelection(presetNames.indexOf("Manual"));
                AppSettings.manualLevels = snapshotSliderLevels();
                Log.d("STT", "Within OnStartTrackingTouch");
            }
        }
    }

    /**
     * Reads each band level from the equalizer and sets its slider, so the sliders show a built-in
     * preset after usePreset; nothing moves while the manager reports not initialized, and a band
     * whose read fails is shown at level 0.
     */
    public void syncSlidersFromEffect() {
        if (equalizerHelper.isInitialized()) {
            for (int i = 0; i < bandCount; i++) {
                short level = 0;
                if (equalizerHelper.getEqualizer() != null) {
                    try {
                        level = equalizerHelper.getEqualizer().getBandLevel((short) i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    Log.d("BandCheck", "Eq not null.level obtained from Eq.getBandLevel is " + level);
                }
                Log.d("BandCheck", "Band is  " + i + " and Level : " + level);
                // Reverses the onProgressChanged mapping using the range width and a fixed offset
                // of 50: with minLevel -1500 and maxLevel 1500, level 0 gives 50, 1500 gives 50 +
                // 50 = 100 and -1500 gives 0.
                int progress = ((level * 100) / (maxLevel - minLevel)) + 50;

                bandSliders[i].setProgress(progress);
                Log.d("BandCheck", "Slider level set is " + progress);
            }
        }
    }

    /**
     * Moves the band sliders to stored progress values; each change reaches onProgressChanged,
     * which writes to the effect only while the manager is enabled. A null or empty list changes
     * nothing, and a list shorter than bandCount sets the bands it has before the index error is
     * logged.
     */
    public void setSliders(ArrayList sliderLevels) {
        try {
            Log.d("EQUALIZER", "Within UpdateSliders..Overloaded method");
            if (sliderLevels == null) {
                return;
            }
            if (sliderLevels.size() == 0) {
                return;
            }
            for (int i = 0; i < bandCount; i++) {

                // Entries must be Integer, as readSliderLevels and snapshotSliderLevels store
                // them.
                bandSliders[i].setProgress((Integer) sliderLevels.get(i));

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void updateBassBoostProgress() {
        Log.d("BassBoost", "Within Update BassBoost");
        // Shows the stored level when the effect exists, otherwise 0.
        // A slider already at the stored level reports no change, so the level is applied here too.
        if (equalizerHelper.getBassBoost() != null) {
            bassBoostSlider.setProgress(AppSettings.bassBoostLevel);
            onProgressChanged(bassBoostSlider, AppSettings.bassBoostLevel, false);
        }
        else {
            bassBoostSlider.setProgress(0);
            Log.d("BassBoost", "Progress set to 0");
        }
    }

    /**
     * Mirrors updateBassBoostProgress for the virtualizer: shows AppSettings.virtualizerLevel and
     * also applies it directly, since an unchanged slider fires no callback.
     */
    public void updateVirtualizerProgress() {
        Log.d("Virtualizer", "Within Update Vitualizer");
        if (equalizerHelper.getVirtualizer() != null) {
            virtualizerSlider.setProgress(AppSettings.virtualizerLevel);
            onProgressChanged(virtualizerSlider, AppSettings.virtualizerLevel, false);
        }
        else {
            virtualizerSlider.setProgress(0);
            Log.d("Virtualizer", "Progress set to 0");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the flat button uses this listener; the save button has its own.
        if (view == flatButton) {
            resetToFlat();
        }
    }

    /**
     * Redraws the controls from current state: bands from the effect, and bass boost and
     * virtualizer from AppSettings through their refresh methods.
     */
    public void refreshAll() {
        syncSlidersFromEffect();
        refreshBassBoostUi();
        refreshVirtualizerUi();
    }

    /**
     * Moves the preset spinner to position 3 and the reverb spinner to position 0, zeroes every
     * band level on the effect, then switches bass boost and virtualizer off at strength 0.
     */
    public void resetToFlat() {
        try {
            presetSpinner.setSelection(3);
            reverbSpinner.setSelection(0);
            if (equalizerHelper.getEqualizer() != null) {
                for (int i = 0; i < bandCount; i++) {
                    equalizerHelper.getEqualizer().setBandLevel((short) i, (short) 0);
                }
            }
            // refreshAll moves the band sliders to the zeroed levels but also reapplies the stored
            // bass boost and virtualizer levels, so the steps below must follow it to override
            // them.
            refreshAll();
            if (equalizerHelper.getBassBoost() != null) {
                equalizerHelper.getBassBoost().setEnabled(false);
                if (equalizerHelper.getBassBoost().getStrengthSupported())
                    equalizerHelper.getBassBoost().setStrength((short) 0);
                // The slider takes the strength the effect reports back rather than assuming 0.
                bassBoostSlider.setProgress(equalizerHelper.getBassBoost().getRoundedStrength());

            }
            if (equalizerHelper.getVirtualizer() != null) {
                equalizerHelper.getVirtualizer().setEnabled(false);
                if (equalizerHelper.getVirtualizer().getStrengthSupported())
                    equalizerHelper.getVirtualizer().setStrength((short) 0);
                virtualizerSlider.setProgress(equalizerHelper.getVirtualizer().getRoundedStrength());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Handles both spinners. For the preset spinner the position indexes presetNames and picks one
     * of three paths: a built-in preset applied by index and read back into the sliders, Manual
     * from AppSettings.manualLevels, or a user preset loaded from PreferenceStore. The effect
     * changes only while the manager reports enabled; otherwise only the sliders move.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (presetSpinner == parent) {
            // Restyles the shown item; a spinner with no child view yet throws here, which is
            // caught.
            try {
                ((TextView) parent.getChildAt(0)).setTextColor(ThemeSettings.accentColor);
                ((TextView) parent.getChildAt(0)).setTypeface(regularFont);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Clearing the flag means a later pick of Manual from the list reloads the stored
                // levels as usual.
                if (manualTouched && ((String) presetNames.get(position)).equalsIgnoreCase("manual")) {
                    manualTouched = false;
                    saveButtonContainer.setVisibility(View.VISIBLE);
                    Log.d("OnItemSelected", "WIthin isManual Touch");
                    return;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Crashlytics.log("ArrayIndexOutofBoundsException within OnItemSelected" + e);
            } catch (Exception e) {
                Crashlytics.log("Exception inside onItemSelected " + e);
            }

            String selectedPreset;
            try {
                selectedPreset = (String) (presetNames.get(position));
            } catch (Exception e) {
                Crashlytics.logException(e);
                selectedPreset = "";
            }
            Log.d("EQUALIZER", "Selected Preset is " + selectedPreset);
            // Initial Preset.
            if (builtInPresetNames.contains(selectedPreset)) {
                Log.d("EQUALIZER", "Selected Preset is Within Initial Preset");

                try {
                    // Built-in positions equal effect preset numbers, since initPresetLists lists
                    // the built-ins first in effect order.
                    if (equalizerHelper.isEnabled())
                        equalizerHelper.getEqualizer().usePreset((short) position);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                saveButtonContainer.setVisibility(View.GONE);


                // Reads back even when the preset was not applied, so with the manager off the
                // sliders show the effect's current levels.
                syncSlidersFromEffect(); // Updates sliders to match the underlying effect
            } else if (selectedPreset.equalsIgnoreCase("manual")) // Change the levels based on the values stored in Manual Preset.
            {
                setSliders(AppSettings.manualLevels); // Gets the last stored manual values and loads it to slider

                // Applied directly as well, because setSliders fires no progress callback for a
                // slider already at its stored position.
                if (equalizerHelper.isEnabled())
                    equalizerHelper.getLevelApplier().applyLevels(AppSettings.manualLevels, equalizerHelper.getEqualizer());

                saveButtonContainer.setVisibility(View.VISIBLE);
                Log.d("EQUALIZER", "WIthin Manual Selected Preset");

            } // It is a custom preset, . Load it from the prefs and apply using slider
            else {
                Log.d("EQUALIZER", "WIthin  CUSTOM Preset");
                saveButtonContainer.setVisibility(View.GONE);

                // Load the preset levels from the stored preferences with its name
                ArrayList temp = loadPresetLevels(selectedPreset);
                setSliders(temp);

                if (equalizerHelper.isEnabled())
                    equalizerHelper.getLevelApplier().applyLevels(temp, equalizerHelper.getEqualizer());
            }
        } else if (reverbSpinner == parent) {
            try {
                ((TextView) parent.getChildAt(0)).setTextColor(ThemeSettings.accentColor);
                ((TextView) parent.getChildAt(0)).setTypeface(regularFont);

                // The reverb position is passed as the PresetReverb preset number.
                applyReverbPreset(equalizerHelper, position);
            } catch (IllegalArgumentException e) {
                // Marks reverb unsupported so enableControls and restoreSettings skip it from now
                // on, and the hidden spinner keeps savePreferences from overwriting the stored
                // reverb index.
                equalizerHelper.setPresetReverbSupported(false);
                hideReverbControls();
                Crashlytics.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Each hide method sets GONE only on views that exist and are not already gone, so a second
     * call changes nothing.
     */
    private void hideReverbControls() {
        try {
            if (presetReverbLabel != null && presetReverbLabel.getVisibility() != View.GONE)
                presetReverbLabel.setVisibility(View.GONE);
            if (headsetReverbLabel != null && headsetReverbLabel.getVisibility() != View.GONE)
                headsetReverbLabel.setVisibility(View.GONE);
            if (reverbSpinner != null && reverbSpinner.getVisibility() != View.GONE)
                reverbSpinner.setVisibility(View.GONE);
        } catch (Exception e) {
            Crashlytics.log("Exception is " + e);
        }
    }

    private void hideBassBoostControls() {
        try {
            if (bassBoostSlider != null && bassBoostSlider.getVisibility() != View.GONE)
                bassBoostSlider.setVisibility(View.GONE);
            if (bassBoostLabel != null && bassBoostLabel.getVisibility() != View.GONE)
                bassBoostLabel.setVisibility(View.GONE);
        } catch (Exception e) {
            Crashlytics.log("Exception is " + e);
        }
    }

    private void hideVirtualizerControls() {
        try {
            if (virtualizerSlider != null && virtualizerSlider.getVisibility() != View.GONE)
                virtualizerSlider.setVisibility(View.GONE);
            if (virtualizerLabel != null && virtualizerLabel.getVisibility() != View.GONE)
                virtualizerLabel.setVisibility(View.GONE);
        } catch (Exception e) {
            Crashlytics.log("Exception is " + e);
        }
    }

    /**
     * Hides the controls of each effect the manager reports unsupported; a check that throws stops
     * the later checks and is logged.
     */
    private void hideUnsupportedEffects() {
        try {
            if (!equalizerHelper.isBassBoostSupported()) hideBassBoostControls();
            if (!equalizerHelper.isVirtualizerSupported()) hideVirtualizerControls();
            if (!equalizerHelper.isPresetReverbSupported()) hideReverbControls();
        } catch (Exception e) {
            Crashlytics.log("Exception is " + e);
        }
    }


    /**
     * Copies band count, level range and preset count from EqualizerInfo; a failure is ignored,
     * and values not yet read keep what they held, which on the first call is 0 bands, 0 to 100
     * and 0 presets.
     */
    private void loadEqualizerParams() {
        try {
            EqualizerInfo info = equalizerHelper.getEqualizerInfo();

            bandCount = info.getDisplayBandCount();
   /*always get the values directly from equalizer */
            minLevel = info.getMinLevel();
            maxLevel = info.getMaxLevel();
            presetCount = info.getPresetCount();
        } catch (Exception e) {
        }
    }


    /**
     * Shows a dialog asking for a preset name; back and outside taps cannot close it, so it ends
     * only through OK, whose listener gets the text field, or the cancel button.
     */
    final void showNewPresetDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_box, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialogView);

        // Dialog title
        TextView title = (TextView) dialogView.findViewById(R.id.textView);
        title.setTypeface(regularFont);
        title.setText("Create a New Preset");

        EditText editText = (EditText) dialogView.findViewById(R.id.edittext);
        editText.setTypeface(regularFont);
        editText.setHint("Enter Preset Name here..");

        alertDialog.setCancelable(false).setPositiveButton("OK",
                        new SavePresetListener(this, editText))
                .setNegativeButton(R.string.cancel_text, new CancelPresetDialogListener(this));
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Returns the progress list that saveUserPreset stored under this name; setSliders ignores a
     * null or empty result.
     */
    public ArrayList loadPresetLevels(String presetName) {
        PreferenceStore prefstore = new PreferenceStore(getBaseContext());
        return prefstore.getIntList(presetName);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Appends the names stored under "UserSavedPresets" after the built-ins and before Manual is
     * added; on failure the list keeps only the built-ins and the error is logged.
     */
    public void loadUserPresets() {
        try {

            PreferenceStore prefstore = new PreferenceStore(getBaseContext());
            presetNames.addAll(prefstore.getStringList("UserSavedPresets"));
        } catch (Exception e) {
            Crashlytics.log("Exception while populating UserSavedPresets is " + e);
        }

    }

    /**
     * The duplicate check is case-sensitive and covers built-in names, and "Manual" in any letter
     * case, as the screen takes any such name for Manual. Returns false and shows a toast on a
     * duplicate. With 5 built-ins, no user presets and "Manual", size is 6:
     * the new name goes to position 5 and Manual moves to 6.
     */
    public boolean addPresetName(String presetName) {
        Set temp = new HashSet(presetNames);
        Boolean isPresetSet = false;


        if (!temp.contains(presetName) && !presetName.equalsIgnoreCase("manual")) {
            int insertLocation = presetNames.size() - 1;
            presetNames.add(insertLocation, presetName);
            if (presetAdapter != null) presetAdapter.notifyDataSetChanged();


            // Saved before the selection moves, so the user-preset branch of onItemSelected finds
            // levels under this name.
            saveUserPreset(presetName);

            // Selecting the new position runs that branch, which loads the levels just stored.
            presetSpinner.setSelection(insertLocation);
            isPresetSet = true;
            saveButtonContainer.setVisibility(View.GONE);
        } else {
            Toast.makeText(getBaseContext(), "There is already a preset Named " + presetName + " .Please save with some other name", Toast.LENGTH_SHORT).show();
        }

        return isPresetSet;
    }

    /**
     * Names and levels live under separate keys: the name list under "UserSavedPresets", the
     * levels under the preset's own name, which loadPresetLevels and applyPresetIndex read back.
     */
    public void saveUserPreset(String presetName) {
        try {
            PreferenceStore prefstore = new PreferenceStore(getBaseContext());
            ArrayList tempList = prefstore.getStringList("UserSavedPresets");
            tempList.add(presetName);
            prefstore.putStringList("UserSavedPresets", tempList);

            prefstore.putIntList(presetName, readSliderLevels());
        } catch (Exception e) {
            Crashlytics.log("Exception while adding Presets to TinyDB " + e);
        }

    }

    /**
     * Collects each shown band slider's progress in band order; after an error, the bands read so
     * far are returned.
     */
    public ArrayList readSliderLevels() {
        ArrayList sliderLevels = new ArrayList();
        try {
            for (int i = 0; i < bandCount; i++) {
                sliderLevels.add(bandSliders[i].getProgress());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sliderLevels;
    }

    /**
     * Disables, unfocuses and makes the slider unclickable so it takes no touch while the
     * equalizer is off.
     */
    public void disableSlider(SeekBar slider) {
        slider.setEnabled(false);
        slider.setFocusable(false);
        slider.setClickable(false);
    }


    public void enableSlider(SeekBar slider) {
        slider.setEnabled(true);
        slider.setFocusable(true);
        slider.setClickable(true);
    }

    /**
     * Copies the on flag, the preset and reverb positions and both strength sliders into
     * AppSettings, then calls MusicUtils.savePreferences. Hidden controls are skipped, so a stored
     * value for an unsupported effect is kept. An error is logged and stops the remaining steps.
     */
    public void savePreferences() {
        try {
            AppSettings.isEqOn = equalizerHelper.isEnabled();  // For this equalizer is turned on, For subsequent equalizers make this more generic.
            AppSettings.presetIndex = presetSpinner.getSelectedItemPosition();  //Save the global preset selected.

            if (reverbSpinner != null && reverbSpinner.getVisibility() != View.GONE)
                AppSettings.reverbPresetIndex = reverbSpinner.getSelectedItemPosition();// Save the preset Reverb applied.

            if (bassBoostSlider != null && bassBoostSlider.getVisibility() != View.GONE)
                AppSettings.bassBoostLevel = bassBoostSlider.getProgress();

            if (virtualizerSlider != null && virtualizerSlider.getVisibility() != View.GONE)
                AppSettings.virtualizerLevel = virtualizerSlider.getProgress();

            Log.d("BassBoostLevel", "Value Loaded into savePreference is " + AppSettings.bassBoostLevel + " " + AppSettings.virtualizerLevel);

            MusicUtils.savePreferences(this.getBaseContext());

        } catch (Exception e) {
            Crashlytics.log("Exception while saving Settings is" + e);
        }
    }

    /**
     * Like readSliderLevels but without a catch; the result becomes AppSettings.manualLevels.
     */
    public ArrayList snapshotSliderLevels() {
        ArrayList temp = new ArrayList();
        for (int i = 0; i < bandCount; i++)
            temp.add(bandSliders[i].getProgress());

        return temp;
    }

    /**
     * Loads stored settings, then shows and applies the saved preset and reverb. setSelection to
     * the position already shown fires no onItemSelected, so in that case the preset is applied
     * directly; otherwise the selection change applies it. Ends by reapplying the bass boost and
     * virtualizer levels.
     */
    public void restoreSettings() {
        MusicUtils.loadPreferences(this.getBaseContext());

        if (presetSpinner.getSelectedItemPosition() == AppSettings.presetIndex)
            applyPresetIndex(equalizerHelper, presetNames, builtInPresetNames, getBaseContext());
        else
            presetSpinner.setSelection(AppSettings.presetIndex);

        if (equalizerHelper.isPresetReverbSupported()) {
            if (reverbSpinner.getSelectedItemPosition() == AppSettings.reverbPresetIndex)
                applyReverbPreset(equalizerHelper, AppSettings.reverbPresetIndex);
            else
                reverbSpinner.setSelection(AppSettings.reverbPresetIndex);
        }
        Log.d("BandCheck", "Settings Loaded..");
        refreshBassBoostUi();
        refreshVirtualizerUi();
    }


    /**
     * The Up button acts like back, with the same closing animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                toReturn = true;
                break;

            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }

    public void refreshBassBoostUi() {
        if (equalizerHelper.isBassBoostSupported())
            updateBassBoostProgress();
    }


    public void refreshVirtualizerUi() {
        if (equalizerHelper.isVirtualizerSupported())
            updateVirtualizerProgress();
    }

    /**
     * Enabling comes before restoreSettings because the preset and slider paths it triggers write
     * to the effects only while the manager reports enabled.
     */
    public void turnOnEqualizer() {
        if (!equalizerHelper.isInitialized())
            equalizerHelper.initEffects(PlayHelperFunctions.mediaPlayer.getAudioSessionId(), true);

        equalizerHelper.setEnabled(true);
        equalizerHelper.enableAllEffects();

        enableControls();
        restoreSettings();
    }

    /**
     * savePreferences runs first, while the controls still show the current choices; afterwards
     * turnOnEqualizer rebuilds the effects whenever the manager reports them not initialized.
     */
    public void turnOffEqualizer() {
        savePreferences();

        equalizerHelper.setEnabled(false);
        disableControls();

        equalizerHelper.disableAllEffects();
        equalizerHelper.releaseResources();
    }

    /**
     * Reverb, bass boost and virtualizer controls are enabled only when supported, so an
     * unsupported effect stays unusable after the switch goes on; disableControls turns everything
     * off without those checks.
     */
    public void enableControls() {
        if (flatButton != null) {
            flatButton.setFocusable(true);
            flatButton.setEnabled(true);
            flatButton.setClickable(true);
            flatButton.setBackgroundColor(Color.parseColor("#BE4D56"));
        }
        if (savePresetButton != null) {
            savePresetButton.setFocusable(true);
            savePresetButton.setEnabled(true);
            savePresetButton.setClickable(true);
            savePresetButton.setBackgroundColor(Color.parseColor("#BE4D56"));
        }

        if (presetSpinner != null) {
            presetSpinner.setEnabled(true);
            presetSpinner.setClickable(true);
            presetSpinner.setFocusable(true);
        }

        if (reverbSpinner != null && equalizerHelper.isPresetReverbSupported()) {
            reverbSpinner.setEnabled(true);
            reverbSpinner.setClickable(true);
            reverbSpinner.setFocusable(true);
        }

        if (bassBoostSlider != null && equalizerHelper.isBassBoostSupported())
            enableSlider(bassBoostSlider);

        if (virtualizerSlider != null && equalizerHelper.isVirtualizerSupported())
            enableSlider(virtualizerSlider);

        for (int i = 0; i < bandCount && i < 5; i++)
            if (bandSliders[i] != null) enableSlider(bandSliders[i]);
    }

    public void disableControls() {
        if (flatButton != null) {
            flatButton.setFocusable(false);
            flatButton.setEnabled(false);
            flatButton.setClickable(false);
            flatButton.setBackgroundColor(Color.parseColor("#AAAAAA"));
        }
        if (savePresetButton != null) {
            savePresetButton.setFocusable(false);
            savePresetButton.setEnabled(false);
            savePresetButton.setClickable(false);
            savePresetButton.setBackgroundColor(Color.parseColor("#AAAAAA"));
        }

        if (presetSpinner != null) {
            presetSpinner.setEnabled(false);
            presetSpinner.setClickable(false);
            presetSpinner.setFocusable(false);
        }

        if (reverbSpinner != null) {
            reverbSpinner.setEnabled(false);
            reverbSpinner.setClickable(false);
            reverbSpinner.setFocusable(false);
        }

        if (bassBoostSlider != null) {
            disableSlider(bassBoostSlider);
        }

        if (virtualizerSlider != null) disableSlider(virtualizerSlider);

        for (int i = 0; i < bandCount && i < 5; i++)
            if (bandSliders[i] != null) disableSlider(bandSliders[i]);
    }

    /**
     * Applies AppSettings.presetIndex to the effect without touching views, so restoreEffects can
     * use it too. Positions at or past the built-in count are Manual or user presets and go
     * through the level applier; lower ones are effect preset numbers. With 5 built-ins, user
     * presets A and B and Manual, index 6 loads the levels stored under B, 7 uses manualLevels and
     * 3 calls usePreset(3). Errors, such as an index beyond the list, are logged and stop the
     * apply.
     */
    private static void applyPresetIndex(AudioEffectManager equalizerHelper, List presetNames, List builtInPresetNames, Context context) {
        try {
            if (AppSettings.presetIndex >= builtInPresetNames.size()) {
                // Get the levels from saved manual settings or Custom preset and apply.
                ArrayList temp = new ArrayList();
                if (((String) presetNames.get(AppSettings.presetIndex)).equalsIgnoreCase("manual"))
                    temp.addAll(AppSettings.manualLevels);
                else
                    temp.addAll(new PreferenceStore(context).getIntList((String) presetNames.get(AppSettings.presetIndex)));
                equalizerHelper.getLevelApplier().applyLevels(temp, equalizerHelper.getEqualizer());
            } else // Initial presets.
            {
                equalizerHelper.getEqualizer().usePreset((short) AppSettings.presetIndex);
            }
        } catch (Exception e) {
            Crashlytics.log(1, "EqSettings", "Exception within applyEffectsForPresetIndex and presetSelIndex is " + AppSettings.presetIndex);
        }
    }

    /**
     * Accepts only 0 to 6, the positions of the seven reverb names; -1, which Spinner returns with
     * nothing selected, or any other value is ignored.
     */
    private static void applyReverbPreset(AudioEffectManager equalizerHelper, int reverbSelIndex) {
        try {
            if (equalizerHelper.getPresetReverb() != null && reverbSelIndex >= 0 && reverbSelIndex <= 6)
                equalizerHelper.getPresetReverb().setPreset((short) reverbSelIndex);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log(1, "EqSettings", "Exception within applyEffectsForReverbPreset. \n IsPresetReverbSupported --- " + equalizerHelper.isPresetReverbSupported());
        }
    }

    /**
     * When the engine makes its player and the saved equalizer is on, the effects go on the
     * player's session as turnOnEqualizer and restoreSettings put them there, and PlayHelperService
     * keeps them for this screen.
     */
    static void restoreEffects(Context context, int audioSessionId) {
        // Every error, including a context that is not the MyApplication instance, is logged and
        // leaves the new manager off the service.
        try {
            AudioEffectManager helper = new AudioEffectManager(audioSessionId);
            // Reads AppSettings as they stand; this method does not load stored preferences
            // itself.
            helper.setEnabled(true);
            helper.enableAllEffects();
            // Builds the name list in the same order as initPresetLists, so
            // AppSettings.presetIndex picks the same entry here as in the spinner.
            ArrayList builtIns = new ArrayList();
            for (short i = 0; i < helper.getEqualizerInfo().getPresetCount(); i++)
                builtIns.add(helper.getEqualizer().getPresetName(i));
            ArrayList names = new ArrayList(builtIns);
            names.addAll(new PreferenceStore(context).getStringList("UserSavedPresets"));
            names.add("Manual");
            applyPresetIndex(helper, names, builtIns, context);
            if (helper.isPresetReverbSupported()) applyReverbPreset(helper, AppSettings.reverbPresetIndex);
            if (helper.getBassBoost() != null && helper.getBassBoost().getStrengthSupported())
                helper.getBassBoost().setStrength((short) AppSettings.bassBoostLevel);
            if (helper.getVirtualizer() != null && helper.getVirtualizer().getStrengthSupported())
                helper.getVirtualizer().setStrength((short) AppSettings.virtualizerLevel);
            ((MyApplication) context).getPlayHelperService().setEqualizerHelper(helper);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When onCreate closed early, equalizerHelper is null here, and savePreferences only logs
        // the resulting error.
        savePreferences();

        // Keep the effects alive while the equalizer is switched on; release them otherwise. A
        // screen that closed because no effects could be made has none.
        if (equalizerHelper != null && !equalizerHelper.isEnabled()) {
            equalizerHelper.releaseResources();
        }
    }
}
