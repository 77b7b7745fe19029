/*
 * Drives SettingsMainActivity through each settings row and checks three things: the static values
 * in AppSettings and ThemeColors change at once, the recreation caused by the theme change writes
 * them out, and MusicUtils.loadPreferences brings them back after the statics have been
 * overwritten. Statics outlive a test, so restoreDefaults puts them back afterwards.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J24: each settings row changes its setting, the screen saves it on pause and a restart reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void restoreDefaults() {
        // Statics persist for the life of the test process, so these fixed values are restored
        // after every test whether it passed or failed.
        NowPlaying.songId = null;
        AppSettings.fullLockScreenAlbumArt = true;
        AppSettings.keepScreenOn = true;
        AppSettings.receivePushNotification = true;
        AppSettings.albumViewType = 1;
        AppSettings.shortClipMillis = 10000L;
        ThemeColors.applyTheme(2);
    }

    private static void pickItem(int position) {
        // Idles first so the list dialog opened by the row click is showing, then clicks the given
        // row and idles again so the choice is applied.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsChangeTheirSettingsAndSurviveARestart() {
        // Settings are saved only once a song is loaded.
        NowPlaying.songId = 1L;
        // Known starting values make each row click below visible as a flip from true to false,
        // and the view type as a change from 1 to 0.
        ThemeColors.applyTheme(0);
        AppSettings.fullLockScreenAlbumArt = true;
        AppSettings.keepScreenOn = true;
        AppSettings.receivePushNotification = true;
        AppSettings.albumViewType = 1;
        ActivityController<SettingsMainActivity> controller = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        SettingsMainActivity activity = controller.get();

        // One click on each of these rows flips its boolean setting and the matching checkbox.
        activity.lockScreenSelectLayout.performClick();
        activity.screenOnSelectLayout.performClick();
        activity.pushNotificationSelectLayout.performClick();
        assertFalse(activity.fullAlbumArtCheckBox.isChecked());
        assertFalse(AppSettings.fullLockScreenAlbumArt);
        assertFalse(AppSettings.keepScreenOn);
        assertFalse(AppSettings.receivePushNotification);

        activity.albumViewSelectLayout.performClick();
        pickItem(0);
        assertEquals(0, AppSettings.albumViewType);
        assertEquals(activity.getString(R.string.view_type_gridview), activity.albumViewLabel.getText().toString());

        activity.shortClipsSelectLayout.performClick();
        AlertDialog clips = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) clips.findViewById(R.id.short_clips_seconds_text)).setText("5");
        clips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Seconds typed in the dialog are stored as milliseconds, so 5 becomes 5000, and the row
        // label shows the seconds with their suffix.
        assertEquals(5000L, AppSettings.shortClipMillis);
        assertEquals("5" + activity.getString(R.string.n_seconds), activity.shortClipsSeconds.getText().toString());

        activity.themeSelectLayout.performClick();
        pickItem(1);
        // The theme change recreates the screen, which pauses it and so saves every setting.
        assertEquals(1, ThemeColors.currentTheme);

        // Overwrites every static with a different value, so the asserts below can only pass if
        // loadPreferences reads back what was saved. shortClipMillis goes back to 10000 here and
        // must return as 5000.
        AppSettings.fullLockScreenAlbumArt = true;
        AppSettings.keepScreenOn = true;
        AppSettings.receivePushNotification = true;
        AppSettings.albumViewType = 1;
        AppSettings.shortClipMillis = 10000L;
        ThemeColors.applyTheme(0);
        MusicUtils.loadPreferences(RuntimeEnvironment.getApplication());
        assertFalse(AppSettings.fullLockScreenAlbumArt);
        assertFalse(AppSettings.keepScreenOn);
        assertFalse(AppSettings.receivePushNotification);
        assertEquals(0, AppSettings.albumViewType);
        assertEquals(5000L, AppSettings.shortClipMillis);
        assertEquals(1, ThemeColors.currentTheme);
    }
}
