/*
 * Drives MainActivity under Robolectric, with host.MediaStoreProvider registered at "media", and
 * checks the intents that leave the app: a share chooser from drawer row 6, the rate prompt from
 * row 9 leading to a store page or a mail chooser, and AboutActivity from row 8 with four link
 * buttons and a home item that finishes it. AppSettings.alreadyRated is set to false before each
 * prompt, since once rated the prompt shows nothing new. Dialog clicks idle the main looper so the
 * next dialog or started activity exists before the following step.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J26: the drawer's share and rate items and the about screen's links send their intents. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Clicks the view with that id inside the dialog and runs queued main-looper work, so a dialog
     * or activity it opens is visible next.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutLinksShareRateAndFeedbackSendTheirIntents() {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        AppSettings.alreadyRated = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowMain = shadowOf(main);
        ListView drawer = main.drawerList;

        // Drawer rows are clicked through the adapter's own views at fixed positions, so
        // reordering the drawer changes which item each step reaches.
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 0);
        // The started activity is a chooser; the share intent itself is carried in its
        // EXTRA_INTENT.
        Intent share = shadowMain.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + main.getPackageName()));

        // Rate: "loving it", then five stars opens the store page; the prompt is not shown again.
        drawer.performItemClick(drawer.getAdapter().getView(9, null, drawer), 9, 0);
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dummy_ratingbar)).setRating(5);
        assertEquals("market://details?id=" + main.getPackageName(), shadowMain.getNextStartedActivity().getDataString());
        // After the five-star rating, a second showRatingDialog call must leave the latest dialog
        // unchanged.
        Dialog last = ShadowDialog.getLatestDialog();
        MusicUtils.showRatingDialog(main, "t", "m");
        assertEquals(last, ShadowDialog.getLatestDialog());

        // Feedback: "not really", then "OK" opens a mail chooser.
        AppSettings.alreadyRated = false;
        // With alreadyRated cleared again the prompt opens anew.
        MusicUtils.showRatingDialog(main, "t", "m");
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        // The mail intent is also wrapped in a chooser's EXTRA_INTENT.
        Intent mail = shadowMain.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        drawer.performItemClick(drawer.getAdapter().getView(8, null, drawer), 8, 0);
        // AboutActivity is built from the very intent row 8 started, so whatever it carries
        // reaches the screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowMain.getNextStartedActivity()).setup().get();
        String[] pages = {"facebook.com", "twitter.com", "plus.google.com", "appmaker.example"};
        int[] buttons = {R.id.fb_fab, R.id.twitter_fab, R.id.gplus_fab, R.id.web_fab};
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getData().getHost().replace("www.", ""));
        }
        // The four clicks started exactly four activities, none more.
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
