/*
 * Inflates every listed layout with a LayoutInflater on the application context wrapped in
 * R.style.AppTheme, so theme attributes the layouts refer to can resolve; an inflation error in
 * any one fails the test. Each is inflated against a new FrameLayout parent without attaching, so
 * the root's layout parameters are read but the view is not added. The list is kept by hand, so a
 * layout is only checked once it appears here.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the screens, rows and dialogs the code holds inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() {
        // Each layout is inflated on its own, so order does not matter, and a duplicate is only
        // inflated twice.
        int[] layouts = {R.layout.activity_splash, R.layout.first_frag_test, R.layout.second_frag_test,
                R.layout.third_fragment_test, R.layout.forth_frag_test, R.layout.fifth_frag_test,
                R.layout.sixh_fragment_test, R.layout.songs_under, R.layout.now_playing_list_test,
                R.layout.search_result_test, R.layout.search_result_heading_inner, R.layout.activity_settings_main,
                R.layout.activity_store_main_test, R.layout.activity_bgs_selection, R.layout.activity_bg_preview,
                R.layout.activity_equalizer, R.layout.editinfo_dialog_box, R.layout.cutter_listing_layout,
                R.layout.content_about, R.layout.send_anywhere_activity, R.layout.send_anywhere_show_key_dialog,
                R.layout.send_anywhere_send_receive_dialog, R.layout.send_anywhere_enter_key_dialog,
                R.layout.sa_list_item, R.layout.activity_send_anywhere_instruction, R.layout.activity_drawer_item,
                R.layout.changelog_fragment_dialogmaterial, R.layout.dialog_box, R.layout.timer_edit,
                R.layout.small_clips_dialog_box, R.layout.final_rating_dialog, R.layout.follow_us_dialog_box,
                R.layout.song_play_fragment, R.layout.widget_big, R.layout.track_layout_test,
                R.layout.album_layout_grid_inner, R.layout.album_layout_list_inner,
                R.layout.album_inside_artist_grid_inner, R.layout.album_layout_test, R.layout.artist_layout_test,
                R.layout.genre_layout_test, R.layout.now_playing_list_inner, R.layout.playlist_layout,
                R.layout.playlist_selection_layout, R.layout.equalizer_switch};
        // The theme wrapper is needed because the bare application context may not carry
        // AppTheme's attributes.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int layout : layouts) {
            // With attachToRoot false the inflated root itself is returned, so the check is that
            // inflation completes.
            assertNotNull(inflater.inflate(layout, new FrameLayout(context), false));
        }
    }
}
