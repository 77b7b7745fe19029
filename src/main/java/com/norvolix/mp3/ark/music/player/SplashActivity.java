/*
 * Shows a splash screen and, once storage permissions are answered, hands off to MainActivity.
 * onCreate hides the background, icon and name views by setting their alpha to zero, sets the name
 * font, and measures the screen. It stores the screen size in MusicUtils' static fields before
 * loading a background bitmap scaled to that size. It then loads the app icon through Glide into a
 * SplashImageTarget. onRequestPermissionsResult either starts MainActivity or shows a dialog whose
 * buttons go to PermissionSettingsListener or PermissionDeniedListener, and onDestroy recycles the
 * background bitmap.
 */
package com.norvolix.mp3.ark.music.player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {

    ImageView bgView;
    ImageView appIconView;
    TextView nameView;
    /**
     * Hold the display size in pixels; DisplayMetrics reports whole pixels, so these floats never
     * carry a fraction.
     */
    float screenHeight ;
    float screenWidth ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        bgView = (ImageView) findViewById(R.id.splash_bg);
        appIconView = (ImageView) findViewById(R.id.splash_app_icon);
        nameView = (TextView) findViewById(R.id.splash_name);

        /*
        Let's keep all the views hidden initially
         */
        bgView.setAlpha(0.0f);
        appIconView.setAlpha(0.0f);
        nameView.setAlpha(0.0f);

        /*
        Setting font to here.
         */
        Typeface splashNameFace = Typeface.createFromAsset(getAssets(), "fonts/Exo-Bold-Italic.otf");
        nameView.setTypeface(splashNameFace);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        /*
        The desired image(background and icon) size. Set here in dp.
        We have to work in two units here as we need pixels for setting the width and height.
         */
        float dp = 100f;
        // These static fields must be set before the loadScaledBitmap call below, which reads them
        // as the target width and height.
        MusicUtils.screenWidth = (int)screenWidth;
        MusicUtils.screenHeight = (int)screenHeight;
        // Converts the 100 dp size to pixels for the current density; at density 2.0 this gives
        // 200 px, which the int cast below passes to Glide's override.
        float pixelDimension = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));

        bgView.setImageBitmap(MusicUtils.loadScaledBitmap(R.drawable.splash_image_fade, MusicUtils.screenWidth, MusicUtils.screenHeight, this));
        Glide.with(this).load(R.drawable.music_player_icon).asBitmap().override((int)pixelDimension,(int)pixelDimension).into(new SplashImageTarget(this, appIconView));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // storage permissions request
            case 124:

                // Both permissions are first marked granted and then overwritten by the results,
                // so a permission missing from the result arrays counts as granted. For example,
                // permissions [READ] with results [DENIED] leaves READ denied, so the dialog is
                // shown.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // MainActivity starts only when both READ and WRITE are granted; finish() removes
                // the splash from the back stack.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage(getString(R.string.some_permissions_needed))
                            .setPositiveButton(R.string.ok_capital_text, new PermissionSettingsListener(this))
                            .setNegativeButton(R.string.cancel_in_caps, new PermissionDeniedListener(this))
                            .create()
                            .show();
                }


            break;
            default:
                // Any other request code goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /*
     * Free up the memory when this activity gets destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        /*
        First, retrive the drawable from the image view and then get the bitmap from the drawable.
        Finally, call the recyle method on bitmap.
         */

        if (bgView != null) {
            // Only a BitmapDrawable is recycled; any other drawable type, or none at all, is left
            // alone.
            Drawable drawable = bgView.getDrawable();

            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                bitmap.recycle();
            }

        }

    }
}//end class
