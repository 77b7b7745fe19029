/*
 * Checks EqualizerSettings against the player's audio effects under Robolectric. The host reports
 * equalizer, bass boost, virtualizer and preset reverb descriptors through ShadowAudioEffect, and
 * two shadows registered in @Config make bass boost and virtualizer answer that they take a
 * strength. One test covers the screen finishing at once when PlayHelperFunctions.mediaPlayer is
 * null; the other sets every control, saves and reloads a user preset, then clears the process
 * state, reloads preferences and plays again, checking the service's new AudioEffectManager gets
 * the same values before the screen opens again. restoreDefaults puts back the static settings the
 * tests change.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;

/** J16: the equalizer screen sets bands, bass boost, virtualizer and reverb on the player's effects and restores them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.DeviceBassBoost.class, EqualizerTest.DeviceVirtualizer.class})
public class EqualizerTest {

    // These settings are static fields that outlive a test, so each is reset after it.
    @After
    public void restoreDefaults() {
        NowPlaying.songId = null;
        AppSettings.isEqOn = false;
        AppSettings.presetIndex = 0;
        AppSettings.reverbPresetIndex = 0;
        AppSettings.bassBoostLevel = 0;
        AppSettings.virtualizerLevel = 0;
        AppSettings.manualLevels = new ArrayList();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The test device's bass boost and virtualizer report that they take a strength (parameter 0). */
    private static Optional<ByteBuffer> strengthSupported(ByteBuffer param) {
        // Only parameter 0, the request buffer's first int in native order, is answered; any other
        // gets an empty result. The answer is the int 1 in a 4-byte native-order buffer.
        if (param.order(ByteOrder.nativeOrder()).getInt(0) != 0) return Optional.empty();
        return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
    }

    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            return strengthSupported(param);
        }
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            return strengthSupported(param);
        }
    }

    @Test
    public void withNoPlayerToTakeEffectsTheScreenClosesCleanly() {
        // No player is set, which leaves the screen no effects to attach to.
        PlayHelperFunctions.mediaPlayer = null;
        // A screen that finishes in onCreate goes straight to onDestroy.
        ActivityController<EqualizerSettings> controller = Robolectric.buildActivity(EqualizerSettings.class).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void effectsGoOnThePlayersSessionAndComeBackAfterARestart() throws Exception {
        // The device's effects, as the host reports them.
        for (UUID type : new UUID[]{AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB}) {
            // The descriptor's type is the effect type, with a random uuid, so each effect the app
            // creates finds one match.
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
                    AudioEffect.EFFECT_INSERT, type.toString(), "host"));
        }
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        String path = "/music/Artist/Album/Song.wav";
        // Gives the path a length of 600000 ms so ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayHelperFunctions.isPlaying = true;
        PlayHelperFunctions.playSong(main, path, 0);
        // Set after playSong, as the track id the app keeps once a song is set up.
        NowPlaying.songId = 1L;
        idle();
        AppSettings.equalizerMode = 0;
        ListView drawer = main.drawerList;
        // Drawer row 2 starts the equalizer screen, which is then built from that intent.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<EqualizerSettings> controller = Robolectric.buildActivity(EqualizerSettings.class, open).setup();
        idle();
        EqualizerSettings eq = controller.get();

        // Turning the switch on must leave the screen's AudioEffectManager enabled.
        eq.equalizerSwitch.setChecked(true);
        idle();
        AudioEffectManager fx = eq.equalizerHelper;
        assertTrue(fx.isEnabled());
        // The level is applied on onStopTrackingTouch, which is called directly since setProgress
        // alone does not raise it; progress 100 gives maxLevel, and 50 gives 0 below.
        eq.bandSliders[0].setProgress(100);
        eq.onStopTrackingTouch(eq.bandSliders[0]);
        // Bass boost and virtualizer strengths are read back exactly as set, 600 and 400.
        eq.bassBoostSlider.setProgress(600);
        eq.virtualizerSlider.setProgress(400);
        // Spinner index 3 becomes reverb preset 3.
        eq.reverbSpinner.setSelection(3);
        idle();
        assertEquals(eq.maxLevel, fx.getEqualizer().getBandLevel((short) 0));
        assertEquals(600, fx.getBassBoost().getRoundedStrength());
        assertEquals(400, fx.getVirtualizer().getRoundedStrength());
        assertEquals(3, fx.getPresetReverb().getPreset());

        // A saved user preset keeps the band levels under its name and puts them back when picked.
        eq.savePresetButton.performClick();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edittext)).setText("Mine");
        // The positive button stores the current band levels under "Mine".
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        eq.bandSliders[0].setProgress(50);
        eq.onStopTrackingTouch(eq.bandSliders[0]);
        idle();
        // Moving band 0 to progress 50 left the preset's level, at 0.
        assertEquals(0, fx.getEqualizer().getBandLevel((short) 0));
        // Selecting "Mine" by its index in presetNames brings back maxLevel.
        eq.presetSpinner.setSelection(eq.presetNames.indexOf("Mine"));
        idle();
        assertEquals(eq.maxLevel, fx.getEqualizer().getBandLevel((short) 0));
        // Band 0 is left at maxLevel before closing, which the restart expects.
        eq.bandSliders[0].setProgress(100);
        eq.onStopTrackingTouch(eq.bandSliders[0]);
        idle();
        // Closes the screen through pause, stop and destroy in order.
        controller.pause().stop().destroy();

        // A restart: the process forgets the player, the effects and the settings. The saved
        // settings come back and the engine's new player gets the effects before the screen opens.
        PlayHelperService service = ((MyApplication) main.getApplication()).getPlayHelperService();
        service.setEqualizerHelper(null);
        PlayHelperFunctions.mediaPlayer = null;
        AppSettings.isEqOn = false;
        AppSettings.bassBoostLevel = 0;
        AppSettings.virtualizerLevel = 0;
        AppSettings.reverbPresetIndex = 0;
        AppSettings.manualLevels = new ArrayList();
        // Preferences are loaded before playSong, so the effects attached to the new player come
        // from the saved values.
        MusicUtils.loadPreferences(main);
        PlayHelperFunctions.playSong(main, path, 0);
        AudioEffectManager fx2 = service.getEqualizerHelper();
        // A new manager, not the one the first screen held.
        assertNotSame(fx, fx2);
        assertTrue(fx2.isEnabled());
        assertEquals(eq.maxLevel, fx2.getEqualizer().getBandLevel((short) 0));
        assertEquals(600, fx2.getBassBoost().getRoundedStrength());
        assertEquals(400, fx2.getVirtualizer().getRoundedStrength());
        assertEquals(3, fx2.getPresetReverb().getPreset());
        // Built without an intent, it must take the service's manager rather than make its own.
        EqualizerSettings again = Robolectric.buildActivity(EqualizerSettings.class).setup().get();
        idle();
        assertSame(fx2, again.equalizerHelper);
        assertTrue(again.equalizerSwitch.isChecked());
        assertEquals(again.maxLevel, fx2.getEqualizer().getBandLevel((short) 0));
    }
}
