/*
 * Hosts the file-sharing screen and turns the launching intent into a send or receive action on
 * the shared PiPowerShareController singleton. onCreate stops early if there is no network or no
 * external-storage read permission, then applies the theme, binds a status list to the
 * controller's statusItems and calls session.init before handleIntent. handleIntent checks in
 * order: audio shared from other apps, an explicit "operation" extra, a key carried in a data URI,
 * and otherwise falls back to the receive screen. Later intents reach handleIntent only while the
 * controller is not busy, and onDestroy releases the controller.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the Pi Power Share screen used to send or receive audio files.
 */
public class SendAnywhereActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * The controller instance returned by getInstance(); it stays null when onCreate finishes
     * early, which is why onNewIntent and onDestroy check it.
     */
    PiPowerShareController session;
    Toolbar toolbar;
    TextView poweredByText;
    LinearLayout poweredByLayout;
    RelativeLayout contentLayout;
    Typeface regularTypeface;
    Typeface semiboldTypeface;
    /**
     * Shows the controller's statusItems list; the same adapter is given to session.init so the
     * controller can drive the list.
     */
    ShareStatusAdapter logAdapter;
    ImageView logo;
    private ListView logList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks run before setContentView, so on failure the activity closes without ever
        // building its views.
        if (!BackgroundHelper.isNetworkAvailable(this)) {
            Toast.makeText(this.getApplicationContext(), R.string.cant_reach_server, Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.getApplicationContext(), R.string.ext_permission_required, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        setContentView(R.layout.send_anywhere_activity);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        RelativeLayout background = (RelativeLayout) findViewById(R.id.send_anywhere_bg);

        logo = (ImageView) findViewById(R.id.send_anywhere_logo);

        semiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");

        poweredByText = (TextView) findViewById(R.id.powered_by_text);
        poweredByText.setTypeface(regularTypeface);
        poweredByText.setTextColor(ThemeColors.textColor);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(semiboldTypeface);

        setSupportActionBar(toolbar);

        setTitle("");

        // Themes 2 and any unknown value use a fixed dark background; themes 0, 1 and 3 use the
        // theme background, and only theme 1 gets the dark logo for its light backdrop.
        if (ThemeColors.theme == 2) {
            background.setBackgroundColor(Color.parseColor("#3D3D3D"));
            logo.setImageResource(R.drawable.send_anywhere_logo_white);
        } else if (ThemeColors.theme == 0 || ThemeColors.theme == 3) {
            background.setBackgroundColor(ThemeColors.backgroundColor);
            logo.setImageResource(R.drawable.send_anywhere_logo_white);

            // Theme 3 also restyles the toolbar through BackgroundHelper.
            if (ThemeColors.theme == 3) BackgroundHelper.applyBlackTheme(toolbar, this);
        } else if (ThemeColors.theme == 1) {
            background.setBackgroundColor(ThemeColors.backgroundColor);
            logo.setImageResource(R.drawable.send_anywhere_logo_black);
        } else {
            background.setBackgroundColor(Color.parseColor("#3D3D3D"));
            logo.setImageResource(R.drawable.send_anywhere_logo_white);
        }

        contentLayout = (RelativeLayout) findViewById(R.id.send_anywhere_inside);
        poweredByLayout = (LinearLayout) findViewById(R.id.powered_by_send_anywhere_outer);
        poweredByLayout.setOnClickListener(new OpenWebsiteClickListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter must wrap session.statusItems, and init must run, before handleIntent,
        // because handleIntent may start sending or receiving at once.
        session = PiPowerShareController.getInstance();

        this.logList = (ListView) this.findViewById(R.id.sa_log_list);

        this.logAdapter = new ShareStatusAdapter(this.getApplicationContext(), R.layout.sa_list_item, session.statusItems);

        this.logList.setAdapter(logAdapter);

        session.init(this, contentLayout, logAdapter);

        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // Used only when the intent neither shares audio nor carries a data URI; an "operation"
        // extra can replace it.
        String action = "receive";

        if (intent != null) {
            String parentAction = intent.getAction();
            String parentType = intent.getType();

            // Only shares with an audio MIME type take this path; other shared types fall through
            // to the extra and URI checks.
            if (parentAction != null && parentType != null && parentType.startsWith("audio/")) {
                if (Intent.ACTION_SEND.equals(parentAction)) {
                    //handle data from other applications
                    Uri sourceUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    ArrayList<String> fileUrls = new ArrayList<>();

                    // A single shared stream that cannot be turned into a file path shows an error
                    // and closes the screen.
                    String url = resolveFilePath(sourceUri);
                    if (url != null) {
                        fileUrls.add(url);

                        session.sendFiles(fileUrls);
                    } else {
                        Toast.makeText(this, R.string.something_wrong_error, Toast.LENGTH_LONG).show();
                        this.finish();
                    }

                    return;
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(parentAction)) {
                    ArrayList<Uri> sourceUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                    ArrayList<String> fileUrls = new ArrayList<>();

                    // Unresolvable entries are skipped, and the screen closes with an error only
                    // if none of the streams resolved.
                    for (Uri uri : sourceUris) {
                        String url = resolveFilePath(uri);
                        if (url != null) {
                            fileUrls.add(url);
                        }
                    }

                    if (fileUrls.size() > 0) {
                        session.sendFiles(fileUrls);
                    } else {
                        Toast.makeText(this, R.string.something_wrong_error, Toast.LENGTH_LONG).show();
                        this.finish();
                    }

                    return;
                }
            }

            // An explicit "operation" extra wins over any data URI; the URI is read only when the
            // extra is absent.
            if (intent.getStringExtra("operation") != null) {
                action = intent.getStringExtra("operation");
            } else if (intent.getData() != null) {

                // Each recognised host keeps the key in a different place: the second path segment
                // for this host and the first segment for the others below.
                if (intent.getData().getHost().equals("apps.example")) {
                    if (intent.getData().getPathSegments() == null || intent.getData().getPathSegments().size() < 2 || intent.getData().getPathSegments().get(1) == null) {
                        Toast.makeText(this, R.string.problem_with_key, Toast.LENGTH_LONG).show();
                        return;
                    }

                    session.key = intent.getData().getPathSegments().get(1);
                } else if (intent.getData().getHost().equals("sendanywhe.re")) {
                    if (intent.getData().getPathSegments() == null || intent.getData().getPathSegments().isEmpty() || intent.getData().getPathSegments().get(0) == null) {
                        Toast.makeText(this, R.string.problem_with_key, Toast.LENGTH_LONG).show();
                        return;
                    }

                    session.key = intent.getData().getPathSegments().get(0);
                } else if (intent.getData().getHost().equals("send-anywhere.com")) {
                    // For this host every non-digit character of the whole data string is removed,
                    // so all digits anywhere in the URI are joined into the key; "ab 12-34" would
                    // give "1234".
                    session.key = intent.getDataString().replaceAll("\\D+", "");
                } else if (intent.getData().getHost().equals("share.example")) {
                    if (intent.getData().getPathSegments() == null || intent.getData().getPathSegments().isEmpty() || intent.getData().getPathSegments().get(0) == null) {
                        Toast.makeText(this, R.string.problem_with_key, Toast.LENGTH_LONG).show();
                        return;
                    }
                    session.key = intent.getData().getPathSegments().get(0);
                } else {
                    // A URI from an unrecognised host shows a key error and nothing is started.
                    Toast.makeText(this, R.string.problem_with_key, Toast.LENGTH_LONG).show();
                    return;
                }

                // With a key set, receiving either starts at once or waits behind the data-charges
                // dialog, whose listeners decide what happens next.
                if (session.key != null) {
                    if (AppSettings.showDataWarning)
                        new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(this.getString(R.string.please_note))
                                .setContentText(this.getString(R.string.data_charges_may_apply))
                                .setConfirmText(this.getString(R.string.ok_capital_text))
                                .setConfirmClickListener(new DataWarningConfirmListener(this))
                                .setCancelText(this.getString(R.string.dont_show_again))
                                .setCancelClickListener(new DataWarningDismissListener(this))
                                .show();
                    else {
                        session.startReceiving();
                    }
                    return;
                } else {
                    Toast.makeText(this, R.string.problem_with_key, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        if (action.equals("receive")) {
            session.showReceiveScreen();
        } else if (action.equals("send")) {
            // Send requests carry their file paths in the "filePathList" extra; without it nothing
            // is sent and the screen stays as laid out.
            ArrayList<String> fileUrls = intent.getStringArrayListExtra("filePathList");
            if (fileUrls != null) session.sendFiles(fileUrls);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While the controller is busy a new intent is ignored, so a running transfer is not
        // replaced.
        if (session != null && !session.isBusy())
            handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the singleton controller when this screen goes away; it is skipped when
        // onCreate closed early.
        if (session != null) session.release();
    }

    @Override
    public void onBackPressed() {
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

    /**
     * Returns a file-system path for a content or file URI, or null when the lookup throws.
     */
    private String resolveFilePath(Uri sourceUri) {
        Cursor cursor = null;
        String filePath = null;

        try {
            // A null projection asks the provider for all of its columns.
            cursor = getContentResolver().query(sourceUri, null, null, null, null);

            // A null cursor means no provider answered for the URI, so the URI's own path is used
            // instead.
            if (cursor == null) {
                filePath = sourceUri.getPath();
            } else {
                // Only the first row is read, and the path comes from the MediaStore DATA column.
                cursor.moveToFirst();

                int idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                filePath = cursor.getString(idx);
            }
        } catch (Exception e) {
            // Errors are printed and logged with the URI text to the crash reporter, and filePath
            // keeps its last value, usually null.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.log(sourceUri.toString());
            com.crashlytics.android.Crashlytics.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The cursor has already been closed in finally, whether or not the lookup succeeded.
        return filePath;
    }
}
