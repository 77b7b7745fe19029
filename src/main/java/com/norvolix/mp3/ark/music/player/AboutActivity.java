package com.norvolix.mp3.ark.music.player;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;

/**
 * Static info screen. Colors come from ThemeColors once, at creation, so a theme change shows only
 * after the activity is created again.
 */
public class AboutActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView developedBy;
    TextView versionNumber;
    TextView project100Pi;
    TextView musicPlayerTitle;
    TextView mailId;
    RelativeLayout outerWindow;
    FloatingActionButton fbFab, twitterFab, gplusFab, webFab;
    ImageView piIcon;
    TextView madeInIndia;
    TextView thanksSupport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_about);

        // Slides in from the right; onBackPressed plays the mirrored pair so the screen leaves the
        // way it came in.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        Typeface proximaTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(proximaTypeface);
        setSupportActionBar(toolbar);
        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.about_menu);

        outerWindow = (RelativeLayout) findViewById(R.id.outerWindow);
        piIcon = (ImageView) findViewById(R.id.pi_icon);
        // Converts 100dp to pixels for this screen's density. At density 2.0 this is 200, and at
        // 2.625 it is 262.5, which the int cast below truncates to 262. The icon is then decoded
        // at that square size rather than at the drawable's full size.
        float pxFromDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        Glide.with(AboutActivity.this).load(Integer.valueOf(R.drawable.music_player_icon)).placeholder(R.drawable.music_player_icon).override((int)pxFromDp, (int)pxFromDp).into(piIcon);
        // Theme type 2 draws the chosen background image behind a translucent inner panel. Every
        // other type paints a flat background color instead, and type 3 also restyles the toolbar.
        if(ThemeColors.themeType==2){
            ImageView outerBg = (ImageView) findViewById(R.id.outer_bg);
            outerBg.setImageResource(AppSettings.wallpaperResId);
            RelativeLayout innerWindow = (RelativeLayout) findViewById(R.id.innerWindow);
            // Alpha 0x77 is 119 of 255, about 47% black, so the background image stays visible
            // under the text.
            innerWindow.setBackgroundColor(Color.parseColor("#77000000"));
        } else {
            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);
            if(ThemeColors.themeType==3) BackgroundHelper.applyBlackTheme(toolbar, AboutActivity.this);
        }

        fbFab = (FloatingActionButton) findViewById(R.id.fb_fab);
        fbFab.setOnClickListener(new FacebookLinkListener(AboutActivity.this));
        twitterFab = (FloatingActionButton) findViewById(R.id.twitter_fab);
        twitterFab.setOnClickListener(new TwitterLinkListener(AboutActivity.this));
        gplusFab = (FloatingActionButton) findViewById(R.id.gplus_fab);
        gplusFab.setOnClickListener(new GplusLinkListener(AboutActivity.this));
        webFab = (FloatingActionButton) findViewById(R.id.web_fab);
        webFab.setOnClickListener(new AboutLinkListener(AboutActivity.this));


        musicPlayerTitle = (TextView) findViewById(R.id.pi_music_player);
        Typeface exoTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo-Bold-Italic.otf");
        Typeface mainTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
        musicPlayerTitle.setTypeface(exoTypeface);
        developedBy = (TextView) findViewById(R.id.developed_by);
        versionNumber = (TextView) findViewById(R.id.version_number);
        project100Pi = (TextView) findViewById(R.id.project_100pi);
        mailId = (TextView) findViewById(R.id.mail_id);
        madeInIndia = (TextView) findViewById(R.id.madeInIndia);
        thanksSupport = (TextView) findViewById(R.id.thanks_support);

        musicPlayerTitle.setTextColor(ThemeColors.primaryTextColor);
        developedBy.setTextColor(ThemeColors.secondaryTextColor);
        developedBy.setTypeface(mainTypeface);
        // The version label is a fixed string, not read from the package info.
        versionNumber.setText("version newest");
        versionNumber.setTextColor(ThemeColors.secondaryTextColor);
        versionNumber.setTypeface(mainTypeface);
        project100Pi.setTextColor(ThemeColors.secondaryTextColor);
        project100Pi.setTypeface(mainTypeface);
        mailId.setTextColor(ThemeColors.secondaryTextColor);
        mailId.setTypeface(mainTypeface);
        thanksSupport.setTextColor(ThemeColors.secondaryTextColor);
        thanksSupport.setTypeface(mainTypeface);
        madeInIndia.setTextColor(ThemeColors.secondaryTextColor);
        madeInIndia.setTypeface(mainTypeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The exit animation is set after finishing so it replaces the default transition for this
     * close.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /** The toolbar's up arrow closes the screen the way Back does. */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
