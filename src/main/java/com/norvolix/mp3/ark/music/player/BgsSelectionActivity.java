package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists backgrounds from the packs named in the intent, either for buying from the store or for
 * choosing among owned ones.
 */
public class BgsSelectionActivity extends AppCompatActivity {
    Toolbar toolbar;
    Typeface typeface;
    boolean fromStore;
    ArrayList bgPacks;
    ImageView bigPreview;
    String buttonString;
    Button bottomButton;
    Button previewButton;
    RelativeLayout previewBig;
    ArrayList bgResources;
    HorizontalGridView gridView;
    BillingManager billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgs_selection);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        Typeface proximaTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(proximaTypeface);
        setSupportActionBar(toolbar);
        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
        bgResources = new ArrayList();
        bgPacks = getIntent().getStringArrayListExtra("bgPacksToView");
        buttonString = getIntent().getStringExtra("buttonString");
        // Defaults to true, so only callers that pass false get the default background and the
        // empty-pack prompt.
        fromStore = getIntent().getBooleanExtra("fromStore", true);
        // The buttonString extra must be present, since equals is called on it. billingHelper is
        // created only for the buy label, and onActivityResult reads it.
        if(buttonString.equals("Buy this pack")) {
            billingHelper = BillingManager.getInstance(BgsSelectionActivity.this);
        }

        // Outside the store the default background is always offered first, so the list there is
        // never empty. The prompt appears only when the pack list is present and empty.
        if(!fromStore) {
            bgResources.add(R.drawable.bg_default);
            if(bgPacks!=null && bgPacks.isEmpty()){
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                AlertDialog dialog = builder.create();
                dialog.setTitle("Oops!");
                dialog.setMessage("You do not own any gloss theme backgrounds. Do you want to get backgrounds from the Store?");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",new StoreYesListener(BgsSelectionActivity.this));

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new StoreNoListener(BgsSelectionActivity.this));
                dialog.show();
            }
        }


        // Pack ids are the strings "1" to "5"; any other value is ignored. Packs are appended in
        // list order, so a repeated id adds the same images twice.
        for(String bgPack : (ArrayList<String>)bgPacks){
            switch (bgPack){
                case "1":
                    bgResources.addAll(AppSettings.bgPack1Drawables);
                    break;
                case "2":
                    bgResources.addAll(AppSettings.bgPack2Drawables);
                    break;
                case "3":
                    bgResources.addAll(AppSettings.bgPack3Drawables);
                    break;
                case "4":
                    bgResources.addAll(AppSettings.bgPack4Drawables);
                    break;
                case "5":
                    bgResources.addAll(AppSettings.bgPack5Drawables);
                    break;
                default:
                    break;
            }
        }

        bigPreview = (ImageView) findViewById(R.id.big_preview);
        previewBig = (RelativeLayout) findViewById(R.id.preview_big);
        bottomButton = (Button) findViewById(R.id.bg_selection_bottom_button);
        bottomButton.setText(buttonString);
        bottomButton.setTypeface(typeface);
        previewButton = (Button) findViewById(R.id.bg_selection_preview_button);
        previewButton.setTypeface(typeface);

        gridView = (HorizontalGridView) findViewById(R.id.horizontalGridView);

        // The adapter receives the shared resource list, the preview area and both buttons, so it
        // drives them from the selected item.
        BgPackAdapter bgPackAdapter = new BgPackAdapter(BgsSelectionActivity.this, previewBig, bottomButton, previewButton, bgResources);
        gridView.setAdapter(bgPackAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Purchase flows return their result here. The billing helper gets the first chance, and only
     * results it does not handle reach the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PI_BILLING", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper.billingHelper == null)
            return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("PI_BILLING", "onActivityResult handled by IABUtil.");
        }
    }
}
