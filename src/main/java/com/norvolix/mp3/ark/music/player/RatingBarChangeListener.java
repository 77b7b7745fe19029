/*
 * Handles the rating picked in the dialog owned by parent. It logs the value first, then either
 * opens this app's store page or shows a thank-you toast. If the host is the editor activity, it
 * is finished in both branches. The dialog is always dismissed last.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

/**
 * Reacts to a star rating: five stars sends the user to the store listing, anything lower only
 * thanks them, and the dialog closes either way.
 */
class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

    final RatingDialogListener parent;
    final Dialog dialog;

    RatingBarChangeListener(RatingDialogListener d, Dialog dialog) {
        parent= d;this.dialog=dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        try {
            // Logging the rating must not stop the flow, so any exception here is only printed.
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Rating Page Reached and Rated "+String.valueOf(rating)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a full five-star rating (rating >= 5) opens the store.
        if(rating>=5) {
            Toast.makeText(parent.activity, R.string.rating_req_toast, Toast.LENGTH_LONG).show();
            // The market scheme opens this package's listing in a store app.
            Uri uri = Uri.parse("market://details?id=" + parent.activity.getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page off the back stack; NEW_DOCUMENT with MULTIPLE_TASK
            // opens it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                parent.activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // When no app handles the market link, the same listing opens as a web page.
                parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + parent.activity.getApplicationContext().getPackageName())));
            }
            // The editor activity is closed after rating, and other host activities stay open.
            if(parent.activity instanceof RingdroidEditActivity)
                parent.activity.finish();

        }else {
            Toast.makeText(parent.activity, R.string.rating_thank_toast, Toast.LENGTH_SHORT).show();
            if (parent.activity instanceof RingdroidEditActivity)
                parent.activity.finish();
        }
        // This runs after any finish call, so the dialog closes even when the host is ending.
        dialog.dismiss();
    }
}
