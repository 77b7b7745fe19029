/*
 * Shows a help page for the sharing feature inside a WebView with an action bar and a back arrow.
 * onCreate sets up the bar, finds the views, logs an analytics event and calls loadPage, which
 * attaches the page and chrome clients before loading.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Displays instructions for using Pi Power Share in a {@link WebView}.
 */
public class SendAnywhereInstructionActivity extends android.support.v7.app.AppCompatActivity {
    ProgressBar progressBar;
    private WebView webView;
    private Context appContext;
    private Activity activity;
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, or the
        // request fails.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_anywhere_instruction);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        // Kept with the activity reference so other code in this class can reach them; the
        // progress bar is also left package-visible.
        appContext = getApplicationContext();

        activity = this;

        getSupportActionBar().setTitle(R.string.pi_power_share_help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layout = (RelativeLayout) findViewById(R.id.rl);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Pi Power Share - Instruction page"));

        // The help page is loaded once the views and the analytics event are in place.
        loadPage("http://apps.example/powershare.html");
    }

    /**
     * Loads the supplied url into the {@link WebView}.
     */
    protected void loadPage(final String urlToLoad) {
        // New clients are attached on every call, so each load uses clients built for this
        // activity.
        webView.setWebViewClient(new InstructionWebViewClient(this));
        webView.setWebChromeClient(new InstructionChromeClient(this));
        // JavaScript is switched on before loadUrl so that the page's scripts run on first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(urlToLoad);
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the reverse slide animation, so back always leaves this screen rather
        // than stepping back through WebView history.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }
}
