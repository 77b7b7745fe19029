/*
 * Robolectric tests that open the store and the background picker, then check the static
 * AppSettings fields and view states those screens leave behind. Ownership comes from
 * IabHelper.setOwnedForTest. unpaid() clears BillingManager.instance and the AppSettings fields
 * before each test, because those statics outlive a single test. Every helper idles the main
 * looper after building or clicking, so whatever the screens posted has run before an assertion. A
 * screen opened from another is built from the intent the first screen's shadow recorded as
 * started.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Store, backgrounds and the ads flag against the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void unpaid() {
        // Cleared so that no billing manager from an earlier test carries over into this one.
        BillingManager.instance = null;
        // Called with no products, so nothing counts as owned until a test names one.
        IabHelper.setOwnedForTest();
        AppSettings.unlockedPacks = new ArrayList();
        AppSettings.adsRemoved = false;
        // Tests compare against this starting wallpaper to show that a failed purchase left it
        // alone.
        AppSettings.wallpaperResId = R.drawable.bg_1_1;
        ThemeColors.applyTheme(2);
    }

    private StoreMainActivity openStore() {
        // setup() takes the activity through create, start and resume and makes it visible.
        StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    private BgsSelectionActivity open(Intent intent) {
        BgsSelectionActivity screen = Robolectric.buildActivity(BgsSelectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private BgsSelectionActivity openFromSettings() {
        // What the settings screen's gloss background row runs.
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).get();
        // The settings activity is only built, never created. The listener runs against it, and
        // its shadow captures the intent the listener starts, which open() then launches.
        new SetBackgroundClickListener(settings).onClick(null);
        return open(shadowOf(settings).getNextStartedActivity());
    }

    private void click(StoreMainActivity store, int id) {
        store.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeListsPricesAndAnUnpaidPackPurchaseUnlocksNothing() {
        StoreMainActivity store = openStore();
        assertEquals("USD 0.99", ((TextView) store.findViewById(R.id.bg_pack_3_price)).getText().toString());
        assertEquals("USD 0.99", ((TextView) store.findViewById(R.id.combo_price)).getText().toString());

        // Tapping pack 3 starts the background screen for that pack. Its intent is taken from the
        // store's shadow and launched here.
        click(store, R.id.pack3_outer);
        BgsSelectionActivity screen = open(shadowOf(store).getNextStartedActivity());
        Button bottom = (Button) screen.findViewById(R.id.bg_selection_bottom_button);
        assertEquals("Buy this pack", bottom.getText().toString());
        bottom.performClick();
        // The buy dialog is the latest one shown. Its buy button is clicked, and the idle that
        // follows runs whatever that click posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_pack_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The all-packs row is clicked as well, so the checks below cover it too.
        click(store, R.id.all_bg_packs_outer);

        assertTrue(AppSettings.unlockedPacks.isEmpty());
        // The button still offers the purchase, so the screen never switched to an owned state.
        assertEquals("Buy this pack", bottom.getText().toString());
        assertEquals(R.drawable.bg_1_1, AppSettings.wallpaperResId);
    }

    @Test
    public void backgroundsOfferOnlyTheDefaultWhichSetsTheGlossWallpaper() {
        BgsSelectionActivity screen = openFromSettings();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Opening from settings shows a prompt at once. The negative button clicked next closes
        // it, and only then is the grid checked.
        assertTrue(prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        // With no pack owned, the grid holds a single item.
        assertEquals(1, screen.gridView.getAdapter().getItemCount());
        // Clicking the bottom button while only the default is offered makes it the wallpaper,
        // replacing bg_1_1 from unpaid().
        screen.findViewById(R.id.bg_selection_bottom_button).performClick();
        assertEquals(R.drawable.bg_default, AppSettings.wallpaperResId);
    }

    @Test
    public void aPackTheTestMarksOwnedUnlocksExactlyThatPack() {
        // Marks this one product owned before the store opens, so the store reads it while being
        // set up.
        IabHelper.setOwnedForTest("gloss_bg_pack_2");
        StoreMainActivity store = openStore();
        // The product gloss_bg_pack_2 appears as the entry "2" in unlockedPacks, and nothing else
        // is added.
        assertEquals(Arrays.asList("2"), AppSettings.unlockedPacks);
        assertEquals(View.GONE, store.findViewById(R.id.bg_pack_2_price).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.bg_pack_1_price).getVisibility());

        BgsSelectionActivity screen = openFromSettings();
        // The expected list is bg_default followed by pack 2's drawables in their bgPack2Drawables
        // order, so both membership and order are compared.
        ArrayList<Integer> offered = new ArrayList<>(Arrays.asList((Integer) R.drawable.bg_default));
        offered.addAll(AppSettings.bgPack2Drawables);
        assertEquals(offered, ((BgPackAdapter) screen.gridView.getAdapter()).bgResources);
    }

    @Test
    public void adsStayOnUnlessTheTestMarksRemoveAdsOwned() {
        StoreMainActivity store = openStore();
        // While nothing is owned, neither the remove-ads row nor the combo row turns ads off.
        click(store, R.id.remove_ads_outer);
        click(store, R.id.combo_outer);
        assertFalse(AppSettings.adsRemoved);
        assertEquals(View.VISIBLE, store.findViewById(R.id.remove_ads_whole).getVisibility());

        // Cleared again because unpaid() ran only once for this test. Without the reset, the
        // second store could keep the billing manager made while nothing was owned.
        BillingManager.instance = null;
        IabHelper.setOwnedForTest("remove_ads");
        store = openStore();
        assertTrue(AppSettings.adsRemoved);
        assertEquals(View.GONE, store.findViewById(R.id.remove_ads_whole).getVisibility());
    }
}
