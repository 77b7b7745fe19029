/*
 * Builds and shows a title-less dialog from the follow_us_dialog_box layout with four card
 * buttons, each wired to its own click listener that receives this object and the activity. The
 * dialog background follows ThemeColors, every button label gets the same font loaded from the
 * assets, and the cards start invisible and fade in one after another. Nothing is kept between
 * calls, so every call to show builds and inflates a new dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FollowUsDialog {

    public void show(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only a tap outside the dialog is disabled here; other ways of cancelling are not
        // changed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.follow_us_dialog_box);

        // The font is loaded from the assets on every call and shared by all four labels.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Regular.otf");

        LinearLayout dialogOuter = (LinearLayout) dialog.findViewById(R.id.follow_us_outer);
        // Theme 2 gets a fixed background colour; any other theme uses the theme background
        // colour.
        if (ThemeColors.theme == 2) {
            dialogOuter.setBackgroundColor(Color.parseColor("#3D3D3D"));
        }
        else
            dialogOuter.setBackgroundColor(ThemeColors.backgroundColor);

        CardView fb = (CardView) dialog.findViewById(R.id.fb_follow_button);
        TextView fbFollow = (TextView) dialog.findViewById(R.id.fb_follow_text);
        fbFollow.setTypeface(typeface);
        fb.setOnClickListener(new FacebookClickListener(this, activity));

        CardView twitter = (CardView) dialog.findViewById(R.id.twitter_follow_button);
        TextView twitFollow = (TextView) dialog.findViewById(R.id.twitter_follow_text);
        twitFollow.setTypeface(typeface);
        twitter.setOnClickListener(new TwitterClickListener(this, activity));

        CardView gplus = (CardView) dialog.findViewById(R.id.gplus_follow_button);
        TextView gplusFollow = (TextView) dialog.findViewById(R.id.gplus_follow_text);
        gplusFollow.setTypeface(typeface);
        gplus.setOnClickListener(new GooglePlusClickListener(this, activity));

        CardView www = (CardView) dialog.findViewById(R.id.www_follow_button);
        TextView wwwFollow = (TextView) dialog.findViewById(R.id.www_follow_text);
        wwwFollow.setTypeface(typeface);
        www.setOnClickListener(new WebsiteClickListener(this, activity));

        // Alpha must be zero before the animations below start, or the cards would already be
        // visible and there would be nothing to fade in.
        fb.setAlpha(0.f);
        twitter.setAlpha(0.f);
        gplus.setAlpha(0.f);
        www.setAlpha(0.f);

        // Fade the buttons in one after another
        fb.animate().alpha(1.f).setDuration(300).setStartDelay(250);
        // Start delays grow by 150 ms per card (250, 400, 550, 700), so with 300 ms fades each
        // card begins when the previous one is half visible.
        twitter.animate().alpha(1.f).setDuration(300).setStartDelay(400);
        gplus.animate().alpha(1.f).setDuration(300).setStartDelay(550);
        www.animate().alpha(1.f).setDuration(300).setStartDelay(700);

        dialog.show();
    }
}
