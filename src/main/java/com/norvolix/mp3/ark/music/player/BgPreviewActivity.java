package com.norvolix.mp3.ark.music.player;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one background behind a mock now-playing header, so it can be judged before it is chosen.
 */
public class BgPreviewActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView outerBg;
    PlayPauseView playPauseView;
    TextView frontTitle, frontAlbum;
    Typeface lightTypeface, semiboldTypeface, regularTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_preview);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Light.otf");
        semiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Background Preview");
        toolbarTitle.setTypeface(semiboldTypeface);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        playPauseView = (PlayPauseView) findViewById(R.id.front_play_Pause);
        // Zero alpha makes the button draw no fill, so the background shows through. The shadow is
        // turned off as well.
        playPauseView.setPauseBackgroundColor(Color.parseColor("#00FFFFFF"));
        playPauseView.setPlayBackgroundColor(Color.parseColor("#00FFFFFF"));
        playPauseView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        playPauseView.setNeedShadow(false);
        frontTitle = (TextView) findViewById(R.id.front_title);
        frontAlbum = (TextView) findViewById(R.id.front_album);
        frontAlbum.setTypeface(regularTypeface);
        frontTitle.setTypeface(regularTypeface);

        // The extra holds a drawable resource id, not an index. Without the extra, the default
        // background is shown.
        int selBgNo = getIntent().getIntExtra("selBgNo", R.drawable.bg_default);
        outerBg = (ImageView) findViewById(R.id.outer_bg);
        outerBg.setImageResource(selBgNo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Always returns true, so every menu item counts as handled, including items with no case
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home :
                onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }
}
