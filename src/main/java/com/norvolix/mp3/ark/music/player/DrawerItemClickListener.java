/*
 * Reacts to taps on drawer rows. It first calls the ad hook and marks the row as checked, then
 * picks an action by the row's position: a pager page, a new activity, the sleep-timer or rating
 * dialog, a share chooser or a web page. Positions without a case, such as 5, do nothing beyond
 * the ad call and the check mark.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import wid.pub.Val;

//handle clicks on the navigation drawer items
class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {
        Log.d("_MyLog:","item_click");
        // Runs before the switch, so it happens for every tap, including taps on positions that
        // have no action.
        Val.showAds("item_click",activity);
        // mark the clicked item as selected
        activity.drawerList.setItemChecked(position, true);
        Intent in;
        switch (position)
        {
            case 0:
                // Page 4 of MainPagerAdapter is the playlists fragment. The drawer is closed by
                // hand here because the pager change happens inside this activity.
                activity.viewPager.setCurrentItem(4);
                activity.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case 1:
                activity.startActivity(new Intent(activity, CutterListActivity.class));
                break;
            case 2:
               // Equalizer mode 0 opens the app's own equalizer. Any other value asks the system
               // for its audio effect panel.
               if(AppSettings.equalizerMode==0) {
                   in = new Intent(activity, EqualizerSettings.class);
                   activity.startActivity(in);
               }
               else
               {
                   Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                   // The session id comes from the shared PlayHelperFunctions.mediaPlayer, so that
                   // player must already exist when this row is tapped.
                   intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayHelperFunctions.mediaPlayer.getAudioSessionId());
                   // The result comes back to the activity with request code 1111.
                   activity.startActivityForResult(intent, 1111);
               }
                break;
            case 3:
                // Sleep Timer
                MusicUtils.showSleepTimerDialog(activity);
                activity.drawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case 4:
                // Setting
                in = new Intent(activity,SettingsMainActivity.class);
                activity.startActivity(in);
                break;

            case 6:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String subject = "Music Hearing Experience Redefined with Pi Music Player!";
                String body = "Music Hearing Experience Redefined with Pi Music Player! \n"+ "https://play.google.com/store/apps/details?id=com.norvolix.mp3.ark.music.player&hl=en";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT,body);

                Log.d("SHARING TEXT","Everything set for sharing perfectly");

                // A chooser is used so the user picks the app that sends the plain-text message.
                activity.startActivity(Intent.createChooser(sendIntent,"Share Using"));

                break;

            case 7:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-blog.example/"));
                activity.startActivity(intent);

                break;

            // When the item is About
            case 8:
                in = new Intent(activity,AboutActivity.class);
                activity.startActivity(in);
                break;

            // Rate the App
            case 9:

                // Alert dialog showing rating
                MusicUtils.showRatingDialog(activity, activity.getString(R.string.hey_there_msg) , activity.getString(R.string.enjoying_message ));
                break;
        }
    }
}
