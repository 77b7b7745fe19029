/*
 * Runs the in-app store screen that lists five background packs plus all-packs, remove-ads and
 * combo offers, with prices taken from the BillingManager singleton. onCreate loads the fonts
 * first, because bindViews applies them, and then binds the views and attaches a click listener to
 * each offer card. If the manager has no inventory yet and the network is up, it shows a blocking
 * progress dialog, posts a ServerErrorRunnable to run after 30 seconds, and asks the manager to
 * refresh the inventory through a StoreDialogCallback that is given that handler and runnable.
 * With an inventory already present, updatePrices runs at once, and it runs again on each
 * onRestart. onActivityResult forwards purchase results to the manager's billingHelper.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class StoreMainActivity extends android.support.v7.app.AppCompatActivity {

    ArrayList<String> packsToView;
    ProgressDialog progressDialog;

    LinearLayout removeAdsWhole;
    LinearLayout comboWhole;

    /**
     * The singleton BillingManager holds the inventory, the per-item details and the billingHelper
     * that this screen reads.
     */
    BillingManager storeManager;

    TextView bgPack1Price;
    TextView bgPack2Price;
    TextView bgPack3Price;
    TextView bgPack4Price;
    TextView bgPack5Price;

    CardView pack1Outer;
    CardView pack2Outer;
    CardView pack3Outer;
    CardView pack4Outer;
    CardView pack5Outer;
    CardView allBgPacksOuter;
    CardView removeAdsOuter;
    CardView comboOuter;

    TextView allBgPacksPrice;
    TextView removeAdsPrice;
    TextView comboPrice;

    TextView bgPack1Text;
    TextView bgPack2Text;
    TextView bgPack3Text;
    TextView bgPack4Text;
    TextView bgPack5Text;

    TextView allBgPacksText;
    TextView removeAdsText;
    TextView comboText;

    TextView bgPacksTitle;
    TextView removeAdTitle;
    TextView comboTitle;

    Toolbar toolbar;

    TextView removeAdsNotifyText;

    Typeface regularFont;
    Typeface lightFont;
    Typeface semiboldFont;
    Typeface titleFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.norvolix.mp3.ark.music.player.R.layout.activity_store_main_test);
        // Slides in from the right; onBackPressed plays the reverse slide when leaving.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        regularFont = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Regular.otf");
        lightFont = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Light.otf");
        semiboldFont = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Semibold.otf");
        titleFont = Typeface.createFromAsset(getAssets(),"fonts/Exo-Bold-Italic.otf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(semiboldFont);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //initiate the store manager service here
        storeManager = BillingManager.getInstance(this);

        packsToView = new ArrayList<String>();

        bindViews();

        // A null inventory means the details have not been fetched, so prices are filled in later
        // rather than here; without a network connection only a toast is shown and the prices stay
        // unset.
        if (storeManager.inventory == null) {
            if (MusicUtils.isNetworkAvailable(this)) {
                // The dialog cannot be dismissed by touching outside it, so it stays up until
                // other code dismisses it or the activity is destroyed.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("Fetching details from the server ...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                Handler stopHandler = new Handler();
                ServerErrorRunnable serverErrorRunnable = new ServerErrorRunnable(StoreMainActivity.this);
                // The delay is 30000 ms, that is 30 seconds.
                stopHandler.postDelayed(serverErrorRunnable, 30000);
                storeManager.refreshInventory(new StoreDialogCallback(this, stopHandler, serverErrorRunnable));
            }
            else{
                Toast.makeText(this,"Sorry, Could not reach the server. Please check you internet connection.",Toast.LENGTH_LONG).show();
            }
        }
        else{
            updatePrices();
        }
    }//end onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Looks up every title, price and description view and gives each group its font; the font
     * fields must already be loaded when this runs.
     */
    public void bindViews(){
        bgPacksTitle = (TextView) findViewById(R.id.bg_packs_title);
        removeAdTitle = (TextView) findViewById(R.id.remove_ad_title);
        comboTitle = (TextView) findViewById(R.id.combo_title);

        bgPacksTitle.setTypeface(semiboldFont);
        removeAdTitle.setTypeface(semiboldFont);
        comboTitle.setTypeface(semiboldFont);

        bgPack1Price = (TextView) findViewById(R.id.bg_pack_1_price);
        bgPack2Price = (TextView) findViewById(R.id.bg_pack_2_price);
        bgPack3Price = (TextView) findViewById(R.id.bg_pack_3_price);
        bgPack4Price = (TextView) findViewById(R.id.bg_pack_4_price);
        bgPack5Price = (TextView) findViewById(R.id.bg_pack_5_price);

        bgPack1Price.setTypeface(regularFont);
        bgPack2Price.setTypeface(regularFont);
        bgPack3Price.setTypeface(regularFont);
        bgPack4Price.setTypeface(regularFont);
        bgPack5Price.setTypeface(regularFont);

        allBgPacksPrice = (TextView) findViewById(R.id.all_bg_packs_price);
        removeAdsPrice = (TextView) findViewById(R.id.remove_ads_price);
        comboPrice = (TextView) findViewById(R.id.combo_price);

        allBgPacksPrice.setTypeface(regularFont);
        removeAdsPrice.setTypeface(regularFont);
        comboPrice.setTypeface(regularFont);

        pack1Outer = (CardView) findViewById(R.id.pack1_outer);
        pack2Outer = (CardView) findViewById(R.id.pack2_outer);
        pack3Outer = (CardView) findViewById(R.id.pack3_outer);
        pack4Outer = (CardView) findViewById(R.id.pack4_outer);
        pack5Outer = (CardView) findViewById(R.id.pack5_outer);

        allBgPacksOuter = (CardView) findViewById(R.id.all_bg_packs_outer);
        removeAdsOuter = (CardView) findViewById(R.id.remove_ads_outer);
        comboOuter = (CardView) findViewById(R.id.combo_outer);

        bgPack1Text = (TextView) findViewById(R.id.bg_pack_1_text);
        bgPack2Text = (TextView) findViewById(R.id.bg_pack_2_text);
        bgPack3Text = (TextView) findViewById(R.id.bg_pack_3_text);
        bgPack4Text = (TextView) findViewById(R.id.bg_pack_4_text);
        bgPack5Text = (TextView) findViewById(R.id.bg_pack_5_text);

        bgPack1Text.setTypeface(lightFont);
        bgPack2Text.setTypeface(lightFont);
        bgPack3Text.setTypeface(lightFont);
        bgPack4Text.setTypeface(lightFont);
        bgPack5Text.setTypeface(lightFont);

        allBgPacksText = (TextView) findViewById(R.id.all_bg_packs_text);
        removeAdsText = (TextView) findViewById(R.id.remove_ads_text);
        comboText = (TextView) findViewById(R.id.combo_text);

        allBgPacksText.setTypeface(lightFont);
        removeAdsText.setTypeface(lightFont);
        comboText.setTypeface(lightFont);

        removeAdsNotifyText = (TextView) findViewById(R.id.removeAdsNotifyText);
        removeAdsWhole = (LinearLayout) findViewById(R.id.remove_ads_whole);
        comboWhole = (LinearLayout) findViewById(R.id.combo_whole);

        // At 10 or more app openings the trial note is hidden; below that it shows the openings
        // left, so a count of 3 reads "ends in the next 7 app openings".
        if (AppSettings.appOpenCount >=10 )
            removeAdsNotifyText.setVisibility(View.GONE);
        else
            removeAdsNotifyText.setText("( NOTE : You are now enjoying the ad-free trial version which ends in the next "+ (10-AppSettings.appOpenCount) + " app openings )");

        // Listeners are attached only after all the cards have been bound, since each listener is
        // given this activity.
        setClickListeners();
    }

    /**
     * Maps the cards to listeners: the five pack cards use StorePack1 to StorePack5, remove-ads
     * uses StoreSecondButtonListener, all-packs uses StoreThirdButtonListener and combo uses
     * StoreFirstButtonListener.
     */
    public void setClickListeners(){
        pack1Outer.setOnClickListener(new StorePack1ClickListener(this));
        pack2Outer.setOnClickListener(new StorePack2ClickListener(this));
        pack3Outer.setOnClickListener(new StorePack3ClickListener(this));
        pack4Outer.setOnClickListener(new StorePack4ClickListener(this));
        pack5Outer.setOnClickListener(new StorePack5ClickListener(this));

        removeAdsOuter.setOnClickListener(new StoreSecondButtonListener(this));
        allBgPacksOuter.setOnClickListener(new StoreThirdButtonListener(this));
        comboOuter.setOnClickListener(new StoreFirstButtonListener(this));
    }

    /**
     * A pack price is shown only when its details have loaded and its id ("1" to "5") is not in
     * unlockedPacks. Otherwise it is hidden. Nothing here sets a view back to VISIBLE, so hidden
     * items stay hidden on later calls.
     */
    public void updatePrices(){

        // Logs an Answers custom event on every call, including each call from onRestart.
        com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Inside Store Main Screen"));

        if (storeManager.pack1Details != null && !AppSettings.unlockedPacks.contains("1"))
            bgPack1Price.setText(storeManager.pack1Details.getCurrency()+ " " + storeManager.pack1Details.getPrice());
        else
            bgPack1Price.setVisibility(View.GONE);

        if (storeManager.pack2Details != null && !AppSettings.unlockedPacks.contains("2"))
            bgPack2Price.setText(storeManager.pack2Details.getCurrency()+ " " + storeManager.pack2Details.getPrice());
        else
            bgPack2Price.setVisibility(View.GONE);

        if (storeManager.pack3Details != null && !AppSettings.unlockedPacks.contains("3"))
            bgPack3Price.setText(storeManager.pack3Details.getCurrency()+ " " + storeManager.pack3Details.getPrice());
        else
            bgPack3Price.setVisibility(View.GONE);

        if (storeManager.pack4Details != null && !AppSettings.unlockedPacks.contains("4"))
            bgPack4Price.setText(storeManager.pack4Details.getCurrency()+ " " + storeManager.pack4Details.getPrice());
        else
            bgPack4Price.setVisibility(View.GONE);

        if (storeManager.pack5Details != null && !AppSettings.unlockedPacks.contains("5"))
            bgPack5Price.setText(storeManager.pack5Details.getCurrency()+ " " + storeManager.pack5Details.getPrice());
        else
            bgPack5Price.setVisibility(View.GONE);

        //now it depends whether removeAds has been purchased or not..
        if (AppSettings.adsRemoved == true && AppSettings.unlockedPacks.size() == 5) {
            //then no need to show removeads / allBGPacks
            allBgPacksOuter.setVisibility(View.GONE);
            removeAdsWhole.setVisibility(View.GONE);
            comboWhole.setVisibility(View.GONE);
        }
        else{
            // With ads removed, the remove-ads and combo sections are hidden; otherwise the
            // remove-ads price is set only when its details have loaded.
            if (AppSettings.adsRemoved)
            {
                removeAdsWhole.setVisibility(View.GONE);
                comboWhole.setVisibility(View.GONE);
            }
            else if (storeManager.removeAdsDetails != null)
                removeAdsPrice.setText(storeManager.removeAdsDetails.getCurrency() + " " + storeManager.removeAdsDetails.getPrice());

            //if the user has purchased all 5 bg packs...
            if (AppSettings.unlockedPacks.size() ==5) {
                allBgPacksOuter.setVisibility(View.GONE);
                comboWhole.setVisibility(View.GONE);
            }
            else if (storeManager.allPacksDetails != null)
                allBgPacksPrice.setText(storeManager.allPacksDetails.getCurrency() + " " + storeManager.allPacksDetails.getPrice());

            // The combo price is set only if neither branch above hid the combo section. For
            // example, with ads not removed and 2 packs unlocked, the combo stays visible and gets
            // a price once comboDetails is loaded.
            if (comboWhole.getVisibility() != View.GONE && storeManager.comboDetails != null)
                comboPrice.setText(storeManager.comboDetails.getCurrency() + " " + storeManager.comboDetails.getPrice());

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs updatePrices again when the user comes back, so items bought elsewhere are hidden;
        // items already hidden stay hidden.
        updatePrices();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the reverse of the entry slide used in onCreate.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Handle the event tapping on the action bar back arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PI_BILLING","onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // With no billingHelper the method returns before calling super, so the result is dropped.
        if (storeManager.billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!storeManager.billingHelper.handleActivityResult(requestCode,resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("PI_BILLING","onActivityResult handled by IABUtil.");
        }
    }

}//end class
