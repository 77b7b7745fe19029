/*
 * Checks the splash screen's permission flow. askedSplash runs the splash until its first dialog
 * shows, accepts it, and confirms the storage request used code 124; the two tests then feed that
 * code back with granted or refused results. Granting both must start MainActivity and finish the
 * splash, while a single refusal must show a new dialog and start nothing.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J1: the splash animates, asks for storage, and the answer starts the main screen or explains. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The first dialog, kept so the refusal test can tell the later dialog apart from it.
     */
    private Dialog rationale;

    /** Runs the splash until its animation ends, says why it needs storage, and asks for it on OK. */
    private SplashActivity askedSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Settles until any dialog has been shown, then keeps that dialog as the rationale.
        AppLauncher.settleUntil(() -> ShadowDialog.getLatestDialog() != null);
        rationale = ShadowDialog.getLatestDialog();
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The tests later pass this same request code to onRequestPermissionsResult.
        assertEquals(124, request.requestCode);
        // Drops anything started so far, so getNextStartedActivity sees only what the permission
        // result starts.
        shadowOf(splash).clearNextStartedActivities();
        return splash;
    }

    @Test
    public void grantingStartsTheMainScreen() throws Exception {
        SplashActivity splash = askedSplash();
        splash.onRequestPermissionsResult(124, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingShowsTheDialog() throws Exception {
        SplashActivity splash = askedSplash();
        // One denied entry out of the two is enough to take the refusal path.
        splash.onRequestPermissionsResult(124, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(rationale, dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
