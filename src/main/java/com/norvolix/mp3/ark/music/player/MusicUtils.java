/*
 * Static helpers shared by the screens. Library queries go through MediaQuery and turn a category
 * id into track ids or file paths. These feed intents for the playlist picker, the share chooser
 * and PlayActivity, or go straight into the shared NowPlaying queue. The shared state is
 * NowPlaying's queue, AppSettings and ThemeColors' settings, and MainActivity's track lists;
 * savePreferences and loadPreferences move it to and from PreferenceStore under matching keys.
 * Other helpers edit MediaStore playlists, set the ringtone, scale bitmaps, run the sleep-timer
 * dialog and format durations and file sizes.
 */
package com.norvolix.mp3.ark.music.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MusicUtils {
	
	/**
	 * The dialog and the three fields below are replaced on every showSleepTimerDialog call. The
	 * button listeners read the fields from here, so they always see the newest dialog.
	 */
	static Dialog sleepTimerDialog;
	static EditText hoursEdit;
	static EditText minsEdit;
	static EditText secsEdit;
	static CountDownTimer sleepTimer;
	
	static boolean isPending=false;

	static int screenWidth=0;
	static int screenHeight=0;
	/**
	 * Read when the dialog opens, to lock the fields and show the stop label.
	 */
	static boolean timerRunning=false;
	
	/**
	 * Set by openAlbumEditor to the activity that opened the editor.
	 */
	public static Activity lastActivity=null;
	
	/**
	 * Does nothing once the user has rated. A failure to log the analytics event does not stop the
	 * dialog.
	 */
	public static void showRatingDialog(final Activity context, String title, String message) {
		if(!AppSettings.alreadyRated) {

            try {
                Answers.getInstance().logCustom(new CustomEvent("Rating Mechanism Started"));
            }
            catch(Exception e) { e.printStackTrace(); }

			// Yes goes to RatingDialogListener and No to FeedbackPromptListener; both are handed
			// the dialog and the activity.
			SweetAlertDialog pDialog = new SweetAlertDialog(context,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
			pDialog.setTitleText(title)
					.setContentText(message)
					.setCustomImage(R.drawable.music_player_icon)
					.setConfirmText(context.getString(R.string.loving_it_message))
					.setConfirmClickListener(new RatingDialogListener(pDialog, context))
					.setCancelText(context.getString(R.string.not_really_text))
					.setCancelClickListener(new FeedbackPromptListener(pDialog, context))
					.show();
		}
	}

	/**
	 * Starts MainActivity and finishes this activity only when both storage permissions are
	 * already granted. Otherwise it either shows a message dialog first or asks the system
	 * directly.
	 */
	public static void checkStoragePermissions(Activity context) {
		// permissionsList gathers every missing permission for the system request;
		// permissionsNeeded gathers display names for the message.
		List<String> permissionsNeeded = new ArrayList<String>();
		List<String> permissionsList = new ArrayList<String>();
		
		if(!checkAndAddPermission(context, permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			// A name is recorded for the message whenever checkAndAddPermission returns false for
			// that permission.
			permissionsNeeded.add("Read  Storage");
		}
		if(!checkAndAddPermission(context, permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionsNeeded.add("Write Storage");
		}
		// On a first request neither permission is granted and the system reports no rationale for
		// either. Both names are then listed, and the dialog reads "You need to grant access to
		// Read  Storage, Write Storage". After a plain earlier refusal the rationale is true, so
		// no names are listed and the request goes straight to the system.
		if(permissionsList.size() > 0) {
			if(permissionsNeeded.size() > 0) {
				// Need Rationale
				String message = "You need to grant access to " + permissionsNeeded.get(0);
				// Joins the names with ", " after the first one.
				for(int i = 1; i < permissionsNeeded.size(); i++) {
					message = message + ", " + permissionsNeeded.get(i);
				}
				// Confirm hands the missing permissions to PermissionRequestListener; cancel goes
				// to PermissionRationaleCancelListener.
				DialogInterface.OnClickListener onClickListener = new PermissionRequestListener(context, permissionsList);
				DialogInterface.OnClickListener onClickListener2 = new PermissionRationaleCancelListener(context);

				showPermissionRationale(context, message, onClickListener,onClickListener2);
				return;
			}
			// The outcome arrives in the activity's onRequestPermissionsResult with request code
			// 124.
			ActivityCompat.requestPermissions(context, permissionsList.toArray(new String[permissionsList.size()]), 124);
			return;
		}

		// Reached only when both permissions are already granted.
		context.startActivity(new Intent(context,MainActivity.class));
		context.finish();
	}

	// Adds a missing permission to the list; returns false when no rationale should be shown for it
	private static boolean checkAndAddPermission(Activity context, List<String> permissionsList, String storagePermission) {
		 if(ContextCompat.checkSelfPermission(context.getApplicationContext(), storagePermission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(storagePermission);
             // Granted permissions return true and are not added.
             // shouldShowRequestPermissionRationale is false before the first request and after
             // the user chose not to be asked again, and true after a plain refusal.
             return ActivityCompat.shouldShowRequestPermissionRationale(context, storagePermission);
			} 
		 return true;
	}
	
	private static void showPermissionRationale(Activity context, String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onCLickListener2) {
		android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(context);
	    alertBuilder.setMessage(message);
	    alertBuilder.setPositiveButton(R.string.ok_capital_text, onClickListener);
        alertBuilder.setNegativeButton(R.string.cancel_in_caps, onCLickListener2);
        // Showing a dialog on a finishing activity can fail with a bad window token, so the dialog
        // is skipped then.
        if(!context.isFinishing())
        alertBuilder.show();

	}

	/**
	 * Formats milliseconds as h:mm:ss when there is at least one hour, and as m:ss otherwise. For
	 * example, 3725000 gives "1:02:05", 605000 gives "10:05" and 65000 gives "1:05".
	 */
	public static String formatDuration(long millis) {
	    String output ="00:00";
	    // The int cast applies before the modulo, so seconds are the remainder of whole seconds:
	    // 65000 ms gives 65 % 60 = 5.
	    int s = (int) (millis / 1000) % 60;
	    int m = (int) ((millis / (1000*60)) % 60);
	    // Hours are taken modulo 24, so 25 hours (90000000 ms) formats as "1:00:00".
	    int h = (int) ((millis / (1000*60*60)) % 24);
	    
	    if (h > 0) {
	        output= String.format("%d:%02d:%02d", h,m,s);
	    } else if(m>9) {
	    	output=String.format("%02d:%02d", m,s);
	    } else {
	        output=String.format("%01d:%02d", m,s);
	    }
	    
	    return output;
	}

	public static Intent buildSelectionIntentFromQuery(Activity context,Long cursorId, String mediaType) {
    	Intent intent=new Intent(context, PlayListSelectionTest.class);
	    List<String> selectedList = new ArrayList<String>();
	    
	    // Column 0 of each row, read as a long, becomes the id string. The cursor is closed once
	    // all rows are read.
	    Cursor currCursor=MediaQuery.queryTracks(context.getApplicationContext(), cursorId, mediaType);			
	 	  while(currCursor.moveToNext()) {
	 		   String audioId=Long.valueOf(currCursor.getLong(0)).toString();
	 		   selectedList.add(audioId);
	 	   	 }

		closeCursor(currCursor);
	    intent.putExtra("selectedIdList", (ArrayList<String>) selectedList);
	    return intent;
    }
	    
    public static Intent buildSelectionIntentFromIds(Activity context,ArrayList<String> audioIds, String id) {
    	Intent intent=new Intent(context, PlayListSelectionTest.class);
    	
    	int idsLen=audioIds.size();
		ArrayList<String> selectedList = new ArrayList<String>();
    	
		for(int idCount=0;idCount<idsLen;idCount++) {
			// Each id must parse as a long and is queried on its own. The result follows the order
			// of audioIds, then cursor order within each id.
			Long globalId=Long.parseLong(audioIds.get(idCount));
			Cursor currCursor=MediaQuery.queryTracks(context.getApplicationContext(), globalId, id);			
		 	  while(currCursor.moveToNext()) {
		 		   String audioId=Long.valueOf(currCursor.getLong(0)).toString();
		 		   selectedList.add(audioId);
		 	   	 }
			closeCursor(currCursor);
		 	  }
    	intent.putExtra("selectedIdList", selectedList);
    	return intent;
    }

	public static Intent buildShareIntentFromIds(Activity context, ArrayList<String> audioIds, String id) {
	   	int idsLen=audioIds.size();
	   	ArrayList<String> pathsFromIds=new ArrayList<String>();
		
		for(int idCount=0;idCount<idsLen;idCount++) {
			Long globalId=Long.parseLong(audioIds.get(idCount));
			Cursor currCursor=MediaQuery.queryTracks(context.getApplicationContext(), globalId, id);			
		 	  while(currCursor.moveToNext()) {
		 		   String audioId=Long.valueOf(currCursor.getLong(0)).toString();
		 		   // Paths come from loadTrackInfo, which serves cached tracks before querying;
		 		   // tracks with no path are left out.
		 		   Track trackObj=loadTrackInfo(audioId, context.getApplicationContext());
		 		   String filePath= trackObj.getFilePath();
		 		   if(filePath!=null) {
		 			   pathsFromIds.add(filePath);
		 		   }
		 	   	 }
		 	closeCursor(currCursor);
		 	  }
		
		return buildShareIntent(pathsFromIds);
	}
	public static Intent buildShareIntentFromQuery(Activity context, Long cursorId, String id) {
		   	// idsLen is fixed at 1, so the loop queries cursorId once.
		   	int idsLen=1;
		   	ArrayList<String> pathsFromIds=new ArrayList<String>();
			
			for(int idCount=0;idCount<idsLen;idCount++) {

				// Same as buildShareIntentFromIds, but for the single category id.
				Cursor currCursor=MediaQuery.queryTracks(context.getApplicationContext(), cursorId, id);			
			 	  while(currCursor.moveToNext()) {
			 		   String audioId=Long.valueOf(currCursor.getLong(0)).toString();
			 		   Track trackObj=loadTrackInfo(audioId, context.getApplicationContext());
			 		   String filePath= trackObj.getFilePath();
			 		   if(filePath!=null) {
			 			   pathsFromIds.add(filePath);
			 		   }
			 	   	 }
				closeCursor(currCursor);
			 	  }
			
			return buildShareIntent(pathsFromIds);
		}
	
	/**
	 * Wraps the paths as file URIs in a chooser that lists this app and the Bluetooth package
	 * first through EXTRA_INITIAL_INTENTS.
	 */
	public static Intent buildShareIntent(ArrayList<String> allPaths) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
    	
	    shareIntent.setType("audio/*"); // will set all audio formats
    	ArrayList<Uri> transferList=new ArrayList<Uri>();
    	for(String path:allPaths) {
    		 Uri fileUri = Uri.parse("file://"+path);
    		 transferList.add(fileUri);
    	}
    	
    	shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, transferList);
    	Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
    	chooserIntent.putExtra(Intent.EXTRA_INTENT, shareIntent);
    	chooserIntent.putExtra(Intent.EXTRA_TITLE, "Share Using");
    	
    	// The same URI list goes to a send intent pinned to the Bluetooth package, with a wildcard
    	// type.
    	Intent bluetoothShareIntent = new Intent();
    	bluetoothShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, transferList);
    	bluetoothShareIntent.setPackage("com.android.bluetooth");
    	bluetoothShareIntent.setType("*/*");
    	bluetoothShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

    	// Add option to share intent App to Initial Intent pack
    	
    	 Intent applicationShareIntent = new Intent();
    	 applicationShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, transferList);
    	 applicationShareIntent.setPackage("com.norvolix.mp3.ark.music.player");
    	 applicationShareIntent.setType("audio/*");
    	 applicationShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
    	    	
    	chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, new Intent[] { applicationShareIntent, bluetoothShareIntent });

    	return chooserIntent;
	}
	
	/**
	 * A null or empty list shows a toast instead of starting playback.
	 */
	public static void playSongs(Activity context, ArrayList<String> allPaths, int pos,Boolean shffl) {
		 
	 	if(allPaths!=null && allPaths.size()>0) {
 			Intent genSongIntent=new Intent(context, PlayActivity.class);
 			genSongIntent.putExtra("do","Play");
 			// pos is the index in allPaths to start from; the whole list travels under
 			// "playingList".
 			genSongIntent.putExtra("position", pos);
 			genSongIntent.putExtra("shuffle", shffl);
			
 			genSongIntent.putStringArrayListExtra("playingList", allPaths);
 			context.startActivity(genSongIntent);
 		} else {
	 		Toast.makeText(context, R.string.no_songs_toast, Toast.LENGTH_SHORT).show();
	 	}
	}

	/**
	 * Inserts the paths directly after the current track, in their given order. For example, mode
	 * 2 with two paths puts them at indices 3 and 4. The index-based add requires mode + 1 to be
	 * no greater than the queue size.
	 */
	public static void insertNextSongs(Activity context, ArrayList<String> pathList) {
		if(pathList!=null && pathList.size()>0) {
			int len=pathList.size();
			for(int count=0;count<len;count++) {
				// The same value goes into both lists at the same index, so the two lists stay the
				// same length.
				NowPlaying.selectedIds.add((NowPlaying.queuePosition+1+count), pathList.get(count));
				NowPlaying.originalQueueIds.add((NowPlaying.queuePosition+1+count), pathList.get(count));
			}
			// Only flags the change for PlayActivity; nothing else here tells the player.
			PlayActivity.queueChanged = true;
			// The count leads the toast text, for example 3 followed by the played-next string.
			Toast.makeText(context, len+context.getString(R.string.played_next_toast), Toast.LENGTH_LONG).show();
		} else {
			 Toast.makeText(context, R.string.no_songs_next_toast, Toast.LENGTH_SHORT).show();
		}
		
	}

	public static void appendToQueue(Activity context, ArrayList<String> pathList) {
		if(pathList!=null && pathList.size()>0) {
			int len=pathList.size();
			for(int count=0;count<len;count++) {
				// Both lists get the same value in the same order, so they stay the same length.
				NowPlaying.selectedIds.add(pathList.get(count));
				NowPlaying.originalQueueIds.add(pathList.get(count));
			}
			PlayActivity.queueChanged = true;
			Toast.makeText(context, len+context.getString(R.string.songs_to_queue_toast), Toast.LENGTH_LONG).show();
		} else {
			 Toast.makeText(context, R.string.no_songs_queue_toast, Toast.LENGTH_SHORT).show();
		}
		
	}

	public static void playSongsFromQuery(Activity context, Long cursorId, String id, Boolean shffl) {
		ArrayList<String> pathList=getPathsFromQuery(context, cursorId, id);

		playSongs(context, pathList,0,shffl);

	}

	public static void playSongsFromIds(Activity context,	ArrayList<String> audioIds, String id, Boolean shffl) {
		
		ArrayList<String> pathsFromIds=getPathsFromIds(context, audioIds, id);
		
		playSongs(context, pathsFromIds, 0, shffl);
	}
	
	/**
	 * For each id, column 0 of every row is read as text and kept as a path, in id order.
	 */
	public static ArrayList<String> getPathsFromIds(Activity context,	ArrayList<String> audioIds, String id) {
		int idsLen=audioIds.size();
		ArrayList<String> selectedList = new ArrayList<String>();
    	
		for(int idCount=0;idCount<idsLen;idCount++) {
			Long globalId=Long.parseLong(audioIds.get(idCount));
			Cursor currCursor=MediaQuery.queryTracks(context.getApplicationContext(), globalId, id);			
		 	  while(currCursor.moveToNext()) {
		 		   String filePath=currCursor.getString(0);
		 		   selectedList.add(filePath);
		 	   	 }

            closeCursor(currCursor);
		 	  }
		
		return selectedList;
	}
	
	public static ArrayList<String> getPathsFromQuery(Activity context, Long cursorId, String id) {
		
		ArrayList<String> selectedList = new ArrayList<String>();
	    
	    Cursor currCursor=MediaQuery.queryTracks(context.getApplicationContext(), cursorId, id);			
	 	  while(currCursor.moveToNext()) {
	 		   String filePath=currCursor.getString(0);
	 		   selectedList.add(filePath);
	 	   	 }
	 	  closeCursor(currCursor);
		
		return selectedList;
	}
	
	/**
	 * Returns at most 30 ids. Rows whose read throws are logged and skipped without counting
	 * toward the limit.
	 */
	public static ArrayList<String> getRecentlyAddedIds(Activity context) {
		
        ArrayList<String> recentlyAddedIds=new ArrayList<String>();
		
		Cursor audioTracks = MediaQuery.queryCategory(context.getApplicationContext(),
                "recentlyadded");
		int count=0;
		// A null cursor yields an empty list; closeCursor accepts null.
		if(audioTracks!=null) {
            int maxItems=30;
		while(audioTracks.moveToNext() && count<maxItems) {
           
			try {
                String audioId=String.valueOf(audioTracks
                    .getLong(audioTracks.getColumnIndex(MediaStore.Audio.Media._ID)));
                recentlyAddedIds.add(audioId);
                count++;
            }
            catch(Exception e) { Crashlytics.log("Exception while getting IdList For Recently Added"+e); }
		}
        }
		closeCursor(audioTracks);

		return recentlyAddedIds;
	}
	
	public static void  insertNextFromQuery(Activity context, Long cursorId, String id) {
		// These four take their paths from BackgroundHelper rather than from this class's getPaths
		// methods.
		ArrayList<String> allPaths=BackgroundHelper.getPathsFromQuery(context, cursorId, id);
		insertNextSongs(context, allPaths);
	}

	public static void insertNextFromIds(Activity context, ArrayList<String> audioIds, String id) {
		ArrayList<String> allPaths=BackgroundHelper.getPathsFromIds(context, audioIds, id);
		insertNextSongs(context, allPaths);		
	}

	public static void appendFromQuery(Activity context,
			Long cursorId, String id) {
		ArrayList<String> allPaths=BackgroundHelper.getPathsFromQuery(context, cursorId, id);
		appendToQueue(context, allPaths);
		
	}

	public static void appendFromIds(Activity context,
			ArrayList<String> audioIds, String id) {

		ArrayList<String> allPaths=BackgroundHelper.getPathsFromIds(context, audioIds, id);
		appendToQueue(context, allPaths);	
	}
	
	public static void playSongsShuffled(Activity context, ArrayList<String> allPaths,boolean shuffle) {
		
		playSongs(context, allPaths, 0, shuffle);
	}

	public static void queueNextSongs(Activity context, ArrayList<String> allPaths) {
		insertNextSongs(context,allPaths);
	}

	public static void queueSongs(Activity context,ArrayList<String> allPaths) {
		appendToQueue(context, allPaths);
		
	}
	
	public static void openAlbumEditor(Long editAlbumId, String title, Activity activity) {
		
		Intent intent=new Intent(activity, EditInfoActivity.class);
		intent.putExtra("editAlbumId", editAlbumId);
		intent.putExtra("editAlbumName", title);
		activity.startActivity(intent);
		// Set after startActivity and points at the caller, not at the editor.
		lastActivity=activity;
		
	}

	public static void showEditArtistDialog(Long id, String title, Activity context) {
		    LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.dialog_box, null);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			// setCancelable(false) below means back and outside taps do nothing; only OK or Cancel
			// close the dialog.
			alertDialogBuilder.setView(promptsView);
			
			TextView textLabel=(TextView) promptsView.findViewById(R.id.textView);
			textLabel.setText(R.string.edit_artist_text);
			
			final EditText userInput = (EditText) promptsView.findViewById(R.id.edittext);
			// Prefilled with the current name. RenameArtistListener gets the field, the activity,
			// the id and the old title.
			userInput.setText(title);
			
			// set dialog message
			alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(R.string.ok_capital_text,
			  new RenameArtistListener(userInput, context, id, title))
				.setNegativeButton(R.string.cancel_in_caps,
			  new NoOpCancelListener());
			
		  // create alert dialog
		  AlertDialog alertDialog = alertDialogBuilder.create();
		  
		  // show it
		  alertDialog.show();
	}

	public static void showEditGenreDialog(Long id, String title, Activity context) {
	    LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.dialog_box, null);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		
		TextView textLabel=(TextView) promptsView.findViewById(R.id.textView);
		textLabel.setText(R.string.edit_genre_name);
		
		final EditText userInput = (EditText) promptsView.findViewById(R.id.edittext);
		// Prefilled with the current name. RenameGenreListener gets the same inputs as the artist
		// dialog.
		userInput.setText(title);
		
		// set dialog message
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton(R.string.ok_capital_text,
		  new RenameGenreListener(userInput, context, id, title))
			.setNegativeButton(R.string.cancel_in_caps,
		  new NoOpCancelListener());
		
	  // create alert dialog
	  AlertDialog alertDialog = alertDialogBuilder.create();
	  
	  // show it
	  alertDialog.show();
		
	}


	/**
	 * Builds the genre members URI, for example ".../genres/7/members" for id "7".
	 */
	public static Uri getGenreMembersUri(String id)
	{
	    Uri baseUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
	    return Uri.parse(baseUri.toString() + "/" + id + "/members");	    
	}
	
	/**
	 * The toast is shown whatever the deleted count, including zero. Failures are only printed.
	 */
	public static void removeFromPlaylist(final Context ctx, final long playlistId, final long audioId)
	{
	    ContentResolver resolver = ctx.getContentResolver();
	    try 
	    {
	        // The members URI of one playlist. The audio_id selection deletes every membership row
	        // of the song, so a song listed twice is removed twice.
	        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
	        int numlines = resolver.delete(uri, "audio_id=?", new String[] { Long.toString(audioId) });
	        Toast.makeText(ctx, R.string.song_removed_toast , Toast.LENGTH_SHORT).show();
	        // The count is only logged.
	        Log.d("TAG", "tracks deleted=" + numlines);
	    }
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Returns the id of the first playlist with exactly this name, or -1 when none matches or the
	 * query returns null.
	 */
	public static long getPlaylistIdByName(ContentResolver contentResolver, String name) {
		long playlistId=-1;
		
		// The name is passed as a selection argument, so it is matched exactly as given.
		final Cursor cursor = contentResolver.query(
		        Playlists.EXTERNAL_CONTENT_URI, new String[] { Playlists._ID },
		        Playlists.NAME + "=?", new String[]{name}, null);
		if(cursor != null) {
		    if(cursor.moveToNext()) {
		        // first match only
		        playlistId = cursor.getLong(0);
		    }
		}
		closeCursor(cursor);
		return playlistId;
		
	}
	
	/**
	 * Gives playlistId the name to. Another playlist already holding that name is deleted first,
	 * so only the renamed one carries it afterwards. When playlistId already has the name, nothing
	 * changes.
	 */
	public static void renamePlaylist(ContentResolver  contentResolver, long playlistId,
            final String to) {
		long nameId=getPlaylistIdByName(contentResolver, to);
        // Renaming playlist 5 to "Road" while playlist 9 is called "Road" deletes 9, then updates
        // 5. If 5 is already "Road", the lookup returns 5 and nothing happens.
        if (nameId != playlistId) {

            if (nameId != -1) {
                deletePlaylist(contentResolver,nameId);
            }

            ContentValues values = new ContentValues(1);
            values.put(Playlists.NAME, to);
            // The row is picked by an _id selection built from the number.
            contentResolver.update(Playlists.EXTERNAL_CONTENT_URI, values, "_id=" + playlistId,null);
        }
    }
	public static void savePushNotificationSetting(Context context) {
		PreferenceStore pref = new PreferenceStore(context);

		pref.save("receivePushNotification",AppSettings.receivePushNotification);

	}

	/**
	 * Persists the app and queue state. Nothing at all is saved while NowPlaying.songId is null.
	 */
	public static void savePreferences(Context context) {
		if( NowPlaying.songId == null) {
			Crashlytics.log("UtilFunction.SavePreference : songInfoObj.songId is NULL");
			return;
		}

		// Save the current setting for the app
		PreferenceStore pref  =  new PreferenceStore(context);

		pref.save("isFirstTime", AppSettings.isFirstTime);
		pref.save("alreadyRated",AppSettings.alreadyRated);
		pref.save("totalPlayingTime",AppSettings.totalPlayingTime);

		// Each key must match the one read in loadPreferences.
		pref.save("nowPlayingList",  NowPlaying.selectedIds);
		pref.save("initialNowPlayingList", NowPlaying.originalQueueIds);
		pref.save("isRepeat",  NowPlaying.repeatMode);
		pref.save("shuffled", NowPlaying.shuffled);
		pref.save("currPlayPos", NowPlaying.queuePosition);
		// songId is not null here because of the check above; its long value is stored.
		pref.save("songId", NowPlaying.songId.longValue());
		pref.save("playerPosition", NowPlaying.playerPosition);

		pref.save("floatingLyricsShow", AppSettings.floatingLyricsShow);
		pref.save("fullLockScreenAlbumArt",AppSettings.fullLockScreenAlbumArt);
		// The stored key is "screenOnPlaying" while the field is keepScreenOn. Keys and field
		// names differ in several places, so loadPreferences must use the keys.
		pref.save("screenOnPlaying",AppSettings.keepScreenOn);
		pref.save("currentTheme",ThemeColors.currentTheme);


		pref.save("isEqualizerOn", AppSettings.isEqOn);

		pref.save("presetSelectedIndex", AppSettings.presetIndex);
		pref.save("savedPresetReverb", AppSettings.reverbPresetIndex);

		pref.save("bassLevel", AppSettings.bassBoostLevel);
		pref.save("virtualizerLevel", AppSettings.virtualizerLevel);
		pref.saveIntList("manualSeekBarValues", AppSettings.manualLevels);
		
		// "adShowLimit" holds appOpenCount, which MainActivity raises on each fresh launch.
		pref.save("adShowLimit",AppSettings.appOpenCount);
		pref.saveString("defaultFolderPath",AppSettings.defaultFolderPath);
		pref.save("defaultFolderLevel",AppSettings.defaultFolderDepth);
		pref.save("albumViewType",AppSettings.albumViewType);
		pref.save("equalizerOption", AppSettings.equalizerMode);
		pref.save("hidePresetReverb",AppSettings.presetReverbDisabled);
		// A length in milliseconds, read back with getLong and a default of 10000.
		pref.save("minTimeSongLimit",AppSettings.shortClipMillis);
		
		pref.saveString("sortParamForSongs",AppSettings.sortParamForSongs);
	    pref.saveString("sortOrderForSongs", AppSettings.sortOrderForSongs);
	    Log.d("SortBy", "Sort Order saved is "+ AppSettings.sortOrderForSongs);
		
		// The wallpaper is stored as a drawable resource id.
		pref.save("glossBg", AppSettings.wallpaperResId);
		
		pref.save("isAdFree", AppSettings.adsRemoved);
		pref.save("ownedBgPacks", AppSettings.unlockedPacks);
		// Writes this fixed literal rather than AppSettings.currVersionCode.
		pref.save("currVersionCode", 53);
		
		pref.save("showPowerShareDataCharges", AppSettings.showDataWarning);
		pref.save("receivePushNotification", AppSettings.receivePushNotification);

		Log.i("shared Preference", "Saved Preference Success");
	}

	/**
	 * Restores the state written by savePreferences. The defaults given here are what a first run
	 * gets.
	 */
	public static void loadPreferences(Context context) {
		
		PreferenceStore pref  =  new PreferenceStore(context);

		AppSettings.isFirstTime = pref.getBoolean("isFirstTime", true);
		AppSettings.alreadyRated = pref.getBoolean("alreadyRated",false);
		AppSettings.totalPlayingTime = pref.getInt("totalPlayingTime", 0);

		NowPlaying.repeatMode = pref.getInt("isRepeat", 0);
		NowPlaying.shuffled = pref.getBoolean("shuffled", false);
		NowPlaying.queuePosition = pref.getInt("currPlayPos", 0);
		// With nothing saved, songId becomes 0, so it is no longer null. MainActivity's
		// first-start branch then does not run again in this process.
		NowPlaying.songId = pref.getLong("songId", 0L);
		NowPlaying.playerPosition=pref.getInt("playerPosition",0);
		
		NowPlaying.originalQueueIds=pref.getStringList("initialNowPlayingList");
		NowPlaying.selectedIds=pref.getStringList("nowPlayingList");
		
		
		AppSettings.floatingLyricsShow = pref.getBoolean("floatingLyricsShow", false);
		AppSettings.fullLockScreenAlbumArt=pref.getBoolean("fullLockScreenAlbumArt",true);
		AppSettings.keepScreenOn=pref.getBoolean("screenOnPlaying",true);
		
		// applyTheme runs here as the value loads; a first run gets theme 2, the wallpaper theme.
		ThemeColors.applyTheme(pref.getInt("currentTheme",2));

		AppSettings.isEqOn = pref.getBoolean("isEqualizerOn", false);
		AppSettings.presetIndex = pref.getInt("presetSelectedIndex", 0);
		AppSettings.reverbPresetIndex = pref.getInt("savedPresetReverb", 0);

		AppSettings.bassBoostLevel = pref.getInt("bassLevel", 0);
		AppSettings.virtualizerLevel = pref.getInt("virtualizerLevel", 0);
		AppSettings.manualLevels = pref.getIntList("manualSeekBarValues");
		
		AppSettings.appOpenCount=pref.getInt("adShowLimit",0);
		AppSettings.defaultFolderPath=pref.getString("defaultFolderPath"); 
		AppSettings.defaultFolderDepth=pref.getInt("defaultFolderLevel", -1); 
		AppSettings.albumViewType=pref.getInt("albumViewType", 1);
		AppSettings.equalizerMode=pref.getInt("equalizerOption", 0);
		
		AppSettings.presetReverbDisabled=pref.getBoolean("hidePresetReverb", false);
		// The default applies only when no value was ever saved.
		AppSettings.shortClipMillis=pref.getLong("minTimeSongLimit", 10000L);
		
		AppSettings.sortParamForSongs=pref.getString("sortParamForSongs");
		AppSettings.sortOrderForSongs=pref.getString("sortOrderForSongs");
		Log.d("SortBy", "sortOrder loaded is "+AppSettings.sortOrderForSongs);
		
		// A first run gets bg_default as the wallpaper.
		AppSettings.wallpaperResId=pref.getInt("glossBg", R.drawable.bg_default);
	
		AppSettings.adsRemoved= pref.getBoolean("isAdFree",false);
		AppSettings.unlockedPacks=pref.getStringList("ownedBgPacks");
		// A first run reads 0, below 53, so MainActivity shows the change log. savePreferences
		// then writes 53, and later starts skip it.
		AppSettings.currVersionCode=pref.getInt("currVersionCode",0);
		
		AppSettings.showDataWarning=pref.getBoolean("showPowerShareDataCharges", true);
		AppSettings.receivePushNotification=pref.getBoolean("receivePushNotification", true);
		
		Log.i("shared Preference", "Load Preference Success");
	}

	public static void createPlaylist(String name, Activity context) {
		ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // Dates are in seconds since the epoch, as MediaStore keeps them.
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        // Returns the new playlist's URI, or null when the insert fails.
        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);

        final String [] PROJECTION =  new String [] {MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATA };
        
        // A failed insert returns null, and then no query is made.
        if (uri != null) {
            Cursor cur = resolver.query(uri, PROJECTION, null, null, MediaStore.Audio.Playlists.DATE_MODIFIED);
            if (cur != null) {
                cur.moveToLast();
                closeCursor(cur);
            }
        }
		
	}

	public static void deletePlaylist(ContentResolver contentResolver,long playlistId) {
		// For id 12 the URI ends in "/12", so only that playlist row is deleted.
		final Uri plsUri=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,playlistId);
		contentResolver.delete(plsUri, null, null);
	}

	/**
	 * True only when the extension, upper-cased, names an AudioFormat constant. A null extension
	 * or an unmatched name gives false.
	 */
	public static boolean isSupportedFormat(String path) {
		boolean checkVaid=false;
		String ext=BackgroundHelper.getFileExtension(path);
		
		if(ext!=null) {
			try {
				// valueOf throws IllegalArgumentException when no constant has the name, and the
				// empty catch turns that into false. "a.mp3" is checked as "MP3".
				AudioFormat af =  AudioFormat.valueOf(ext.toUpperCase());
				if(af!=null) {
					checkVaid=true;
				}
				
			}
			catch(IllegalArgumentException ea) { }
		}
		
		return checkVaid;
		
	}

	/**
	 * Returns the text after the last dot, or null when there is no dot or the only dot is the
	 * first character. For example, "a/b.mp3" gives "mp3" and ".mp3" gives null.
	 */
	public static String getFileExtension(String path) {
		int dotPos=path.lastIndexOf('.');
		
		String ext=null;
		if(dotPos>0) {
			ext=path.substring(dotPos+1);
		}
		return ext;
	}

	/**
	 * Appends the ids after the existing members, giving play orders that continue from the
	 * current member count. For example, 3 existing members and 2 ids give play orders 3 and 4.
	 */
	public static void addTracksToPlaylist(ContentResolver contentResolver, ArrayList<String> audioIds,
			Long id) {
		
		    // Count the existing members to use as the base play order
		    final String[] PLAYLIST_MEMBER_PROJECTION = new String[] { "count(*)" };
		    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
		    
		    Cursor cursor;
		    int base = 0, offset = 0, len = audioIds.size();
			    cursor = contentResolver.query(uri, PLAYLIST_MEMBER_PROJECTION, null, null, null);
			    // A count(*) query always returns one row.
			    cursor.moveToFirst();
			    // The count(*) projection returns a single row, whose first column is the existing
			    // member count.
			    base = cursor.getInt(0);
			    cursor.close();
		    
		    
		    ContentValues values[]=new ContentValues[len];
		    // Add the files to the playlist
		    while (offset < len) {
		        for (int a = 0; a < len ; a++) {
		        	
		            // Each id must parse as a long, or NumberFormatException ends the call before
		            // anything is inserted.
		            Long  audioIdInt = Long.parseLong(audioIds.get(a));
		            
					values[a] = new ContentValues();
		            // Play orders continue from the existing member count: base 3 gives 3, 4, and
		            // so on.
		            values[a].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, (long) (base + offset + a));
		            values[a].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioIdInt);
		        }
		        // After one pass offset equals len, so the outer loop runs once. An empty list
		        // skips it, and bulkInsert then gets an empty array.
		        offset += len ;
		    }
		    
		    // All rows go in with a single bulkInsert call.
		    contentResolver.bulkInsert(uri, values);

	}

	/**
	 * Files with a listed extension get a dialog first. All other files have the ringtone set at
	 * once.
	 */
	public static void setAsRingtone(Track trackInfo,Activity context) {
	
		if(BackgroundHelper.isSupportedFormat(trackInfo.getFilePath())) {
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle(R.string.set_ringtone_title);
			alertDialogBuilder.setMessage(R.string.want_to_cut_message);
			alertDialogBuilder.setCancelable(true);
			// Yes goes to EditRingtoneListener with the track, No to FullTrackRingtoneListener.
			alertDialogBuilder.setPositiveButton(R.string.yes_text, new EditRingtoneListener(context, trackInfo));
			alertDialogBuilder.setNegativeButton(R.string.no_text, new FullTrackRingtoneListener(context, trackInfo));
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			
		}
		else {
			applyRingtone(context, trackInfo);
		}
	}
	
	/**
	 * On Android 6.0 and later, changing the system ringtone needs the write-settings grant.
	 * Without it, this only opens the grant screen for this package and leaves the ringtone
	 * unchanged.
	 */
	public static void applyRingtone(Activity context,Track trackInfo) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			// Check the SDK version and whether the permission is already granted or not.
			if(Settings.System.canWrite(context.getApplicationContext())){
				
				// getContentUriForPath picks the internal or the external audio table from the
				// path. Appending the song id gives that track's row, so id "42" makes the URI end
				// in "/42".
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(trackInfo.getFilePath());
				// The song id must parse as a long, or NumberFormatException is thrown.
				Uri new_uri = ContentUris.withAppendedId(uri,Long.parseLong(trackInfo.getSongId()));
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, new_uri);
				Toast.makeText(context, R.string.ringtone_changed_toast, Toast.LENGTH_SHORT).show();

                Answers.getInstance().logCustom(new CustomEvent("Ringtone Changed Successfully"));

				Log.i("URI RINGTONE IS", uri.toString());
				Log.i("NEW URI IS ", new_uri.toString());
	
				// Reads back the ringtone just set and logs it.
				Log.i("URI OBTAINED IS",RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).toString());
			} else {
				// If not, redirect to the manage settings activity. 
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS); 
			    // The "package:" URI opens the grant screen for this app only.
			    intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName())); 
			    context.startActivity(intent);
			    Toast.makeText(context, R.string.ringtone_changed_permission_toast, Toast.LENGTH_SHORT).show();
			}
		}
		else {
		// Below Android 6.0 no grant is needed, and the same steps run directly.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(trackInfo.getFilePath());
		Uri new_uri = ContentUris.withAppendedId(uri,Long.parseLong(trackInfo.getSongId()));
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, new_uri);
			Toast.makeText(context, R.string.ringtone_changed_toast, Toast.LENGTH_SHORT).show();

            Answers.getInstance().logCustom(new CustomEvent("Ringtone Changed Successfully"));

		Log.i("URI RINGTONE IS", uri.toString());
		Log.i("NEW URI IS ", new_uri.toString());

		Log.i("URI OBTAINED IS",RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).toString());
		
		}
		
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept; 200x100 to 50x50 uses factors
	 * 0.25 and 0.5. Returns null on an exception and the unscaled input on OutOfMemoryError, so
	 * callers must handle both.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		 Bitmap scaledBitmap = null;
		    
		    int width = bitmap.getWidth();
		    int height =bitmap.getHeight();
		    
		    Matrix m = new Matrix();

		    // Each axis gets its own factor, new size over old size, as floats so fractions
		    // survive.
		    m.postScale((float)newWidth / width, (float)newHeight / height);
		    try {
		    scaledBitmap = Bitmap.createBitmap(
		        bitmap, 0, 0, width, height, m, false);
		    }
		    catch (Exception e) {
	            e.printStackTrace();
		        Crashlytics.logException(e);
                return null;
		    }
		    catch (OutOfMemoryError e) {
	            e.printStackTrace();
		        Crashlytics.logException(e);
                // The same object the caller passed comes back, so a caller that recycles one
                // bitmap recycles both.
                return bitmap;
		    }
		   
		    return scaledBitmap;
	}

	/**
	 * A width or height of 0 skips scaling and returns the decoded resource as it is.
	 */
	public static Bitmap loadScaledBitmap(int resId, int width, int height,
			Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (width != 0 && height != 0) {
			bitmap = createScaledBitmap(bitmap, width, height);
		}
		return bitmap;
		}
	
	/**
	 * On any failure the input bitmap is returned unscaled.
	 */
	private static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height) {
		int pW=bitmap.getWidth();
		int pH=bitmap.getHeight();
	    
	    Matrix m = new Matrix();

	    m.postScale((float)width / pW, (float)height / pH);
	    try {
	    // When createBitmap throws, the assignment never happens, so the input bitmap is returned.
	    bitmap = Bitmap.createBitmap(
	        bitmap, 0, 0, pW, pH, m, false);
	    }
	    catch (Exception e) {

            e.printStackTrace();
	        Crashlytics.logException(e);
	    }
	    catch (OutOfMemoryError e) {
            e.printStackTrace();
	        Crashlytics.logException(e);
	    }
	   
	    return bitmap;
        }

	/**
	 * Each call builds a new dialog and rebinds the static EditText fields, which the button
	 * listeners read.
	 */
	public static void showSleepTimerDialog(Activity activity) {
		
		// Both fonts are loaded from assets on every call.
		Typeface configfont = Typeface.createFromAsset(activity.getAssets(),"fonts/ProximaNova-Regular.otf");
		Typeface HelveticaNeueMedium= Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Semibold.otf");

		
		sleepTimerDialog = new Dialog(activity);
		// The title feature is requested before setContentView, since a Dialog takes window
		// features only before its content is set.
		sleepTimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sleepTimerDialog.setContentView(R.layout.timer_edit);
		
		final Button start= (Button) sleepTimerDialog.findViewById(R.id.start_edit);
		Button reset=(Button) sleepTimerDialog.findViewById(R.id.reset_edit);
		TextView heading=(TextView) sleepTimerDialog.findViewById(R.id.sleep_timer_label);
		TextView hour=(TextView) sleepTimerDialog.findViewById(R.id.hours_label);
		TextView minute=(TextView) sleepTimerDialog.findViewById(R.id.mins_label);
		TextView second=(TextView) sleepTimerDialog.findViewById(R.id.secs_label);
		
		hoursEdit=(EditText) sleepTimerDialog.findViewById(R.id.hours_edit);
		minsEdit=(EditText) sleepTimerDialog.findViewById(R.id.mins_edit);
		secsEdit=(EditText) sleepTimerDialog.findViewById(R.id.secs_edit);
		
		heading.setTypeface(HelveticaNeueMedium);
		start.setTypeface(configfont);
		reset.setTypeface(configfont);
		hoursEdit.setTypeface(configfont);
		minsEdit.setTypeface(configfont);
		secsEdit.setTypeface(configfont);
		hour.setTypeface(configfont);
		minute.setTypeface(configfont);
		second.setTypeface(configfont);
		
		
		// While a timer runs the fields are locked and the start button acts as stop.
		if(timerRunning) {
			
			disableEditText(hoursEdit);
			disableEditText(minsEdit);
			disableEditText(secsEdit);
			start.setText(R.string.stop_button_text);
			
		}
		
		// Both listeners get the start button, whose label shows start or stop.
		start.setOnClickListener(new SleepTimerClickListener(activity, start));
        reset.setOnClickListener(new ResetButtonListener(start));
        sleepTimerDialog.show();
		}

	
	
	 /**
	  * Null or empty input gives 0. Other non-numeric text throws NumberFormatException.
	  */
	 public static long parseLongOrZero(String str) {
	        long returnedLong;
	        
	        if (str == null || str.length() == 0) {
	            returnedLong = 0L;
	        } else {
	            returnedLong = Long.parseLong(str);
	        }
	        
	        return returnedLong;
	    }
	 
	 public static void disableEditText(EditText t) {
						
				// The field is disabled and its caret hidden, so the running timer's values cannot
				// be edited; enableEditText undoes both.
				t.setEnabled(false);
				t.setCursorVisible(false);	
				
			}
			
			public static void enableEditText(EditText t) {
				
				t.setEnabled(true);	
				t.setCursorVisible(true);
				
			}

			/**
			 * Replaces the queue with every known track and prepares the first one, with the
			 * current index and shuffle reset. An empty track list makes get(0) throw, which is
			 * caught, and refreshPlayback still runs.
			 */
			public static void restartPlaybackFromStart(Context context) {
				
				NowPlaying.queuePosition=0;
	        	// New list objects replace the old ones, so code still holding the old lists keeps
	        	// seeing the old queue. Both lists get the library order, unshuffled.
	        	NowPlaying.selectedIds=new ArrayList<String>();
	        	NowPlaying.originalQueueIds=new ArrayList<String>();
	        	
	        	NowPlaying.selectedIds.addAll(MainActivity.allTrackIds);
	        	NowPlaying.originalQueueIds.addAll(NowPlaying.selectedIds);
	        	NowPlaying.shuffled=false;
	        	MainActivity.shuffleEnabled=false;
	        	
	        		    try {
		    		// The track prepared is the first id in allTrackIds, that is position 0 from
		    		// loadAllTracks.
		    		PlayHelperFunctions.prepareTrack(context, PlayHelperFunctions.findTrack(context, Long.parseLong(MainActivity.allTrackIds.get(0))),1);
	        		   	}catch(Exception e) {
	        		   		e.printStackTrace();
		    		   	Log.d("Initialization error", "Exception setting the first track to audio player.");
	        		   	}
	        		   	// Runs even when preparing failed.
	        		   	PlayHelperFunctions.refreshPlayback();
	        		   

			}

			/**
			 * Removes every entry equal to id from the queue while keeping NowPlaying.queuePosition on the
			 * right track. Entries before the current index shift it down by one. Removing the
			 * current entry reloads whatever now sits at that index.
			 */
			public static void removeFromNowPlaying(Context context,String id) {
				// Also updates MainActivity's list and flags its tabs for a reload.
				MainActivity.songDeleted(id);
				
				int len=(NowPlaying.selectedIds!=null)? NowPlaying.selectedIds.size():0;
				// Queue [a, b, a, c] at index 2 with id a: index 0 goes and the index drops to 1.
				// The loop steps back, finds a at 1, which is now current, resets the player, and
				// 1 % 2 = 1 prepares c. The result is [b, c] at index 1.
				for(int count=0;count<len;count++) {
					if(NowPlaying.selectedIds.get(count).equals(id)) {
						NowPlaying.selectedIds.remove(count);
						// The bound shrinks with each removal, so it keeps up with the list.
						len--;
						
						if(NowPlaying.queuePosition == count) {
							
							// The player is reset before the track now at this index is prepared.
							PlayHelperFunctions.mediaPlayer.reset();
							try {
								// The modulo wraps to 0 when the last entry was removed. With an
								// empty queue it throws ArithmeticException, which the catch turns
								// into a restart from the full track list.
								NowPlaying.queuePosition=NowPlaying.queuePosition%NowPlaying.selectedIds.size();
								PlayHelperFunctions.prepareTrack(context,PlayHelperFunctions.findTrack(context, Long.parseLong(NowPlaying.selectedIds.get(NowPlaying.queuePosition))),0);
							} catch(Exception e2) {
								e2.printStackTrace();
								PlayHelperFunctions.isPrepared=false;
								restartPlaybackFromStart(context);
								}
							
						} else if(NowPlaying.queuePosition > count) {
							// An earlier entry was removed, so the current track moved one slot
							// left. For example, mode 4 with index 1 removed becomes 3.
							NowPlaying.queuePosition=NowPlaying.queuePosition-1;
						}
						// the next entry moved into this index
						count--;
					}
				}
				// Also drops the track from the play history.
				PlayHelperFunctions.playHistory.removeTrack(id);
				// originalQueueIds is cleaned by value rather than by index, so all copies of id go
				// at once.
				NowPlaying.originalQueueIds.removeAll(Collections.singleton(id));
			}
			
			/** Drops a deleted track from the queue; the name the album delete uses. */
			public static void onTrackDeleted(Context context, String id) {
				removeFromNowPlaying(context, id);
			}

			/** Drops a deleted track from the queue; the name the genre delete uses. */
			public static void removeTrackReferences(Context context, String id) {
				removeFromNowPlaying(context, id);
			}

			/** The name the delete listeners use for loadTrackInfo. */
			public static Track idToTrackObj(String id, Context context) {
				return loadTrackInfo(id, context);
			}

			/** Asks the main and player screens to redraw from NowPlaying, as after the song restarted. */
			public static void refreshNowPlaying(Context context) {
				MainActivity.refreshPending = true;
				PlayActivity.uiUpdatePending = true;
			}

			// Fetch Album Art Method 
			
			public static String getAlbumArtPath(String albumID,Activity activity) {
				
				String albumArt = null;
				Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		        String[] projections = new String[] { MediaStore.Audio.Albums._ID,MediaStore.Audio.Albums.ALBUM_ART };
		        String selections = MediaStore.Audio.Albums._ID + "=?";
		        String[] selArgs = new String[] { albumID };
		        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed
		        // here. Returns null when the album has no art or is not found.
		        Cursor cursor = activity.managedQuery(uri, projections, selections, selArgs, null);

		        if (cursor != null) {
		                if (cursor.moveToFirst()) {
		                        albumArt = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
		                }
		        }
		        return albumArt;

			}
			
			// Load Track Data 

			public static Track loadTrackInfo(String songId, Context context) {
			    Track trackObj = null;

			    if (MainActivity.allTracks != null && songId != null) {

			        // The cache is checked first; MediaStore is queried only on a miss.
			        trackObj = MainActivity.allTracks.get(songId);

			        if(trackObj == null) {
			            // songId must parse as a long here, or NumberFormatException is thrown.
			            Cursor trackCr = MediaQuery.queryTracks(context, Long.valueOf(songId), "track");

			            if(trackCr != null && trackCr.getCount() > 0 && trackCr.moveToFirst()) {

			                String songName = trackCr.getString(trackCr.getColumnIndex(MediaStore.Audio.Media.TITLE));
			                String filePath = trackCr.getString(trackCr.getColumnIndex(MediaStore.Audio.Media.DATA));
			                String songAlbum = trackCr.getString(trackCr.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			                String songArtist = trackCr.getString(trackCr.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			                String albumId = trackCr.getString(trackCr.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			                String artistId = trackCr.getString(trackCr.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));

			                long songDuration = trackCr.getLong(trackCr.getColumnIndex(MediaStore.Audio.Media.DURATION));
			                String duration;
			                // A zero duration is shown as "0:00" without formatting.
			                if(songDuration == 0) {
			                    duration = "0:00";
			                } else {
			                    duration = formatDuration(songDuration);
			                }

			                if( (songName != null) &&
			                    (filePath != null) &&
			                    (songAlbum != null) &&
			                    (songArtist != null) &&
			                    (duration != null) &&
			                    (albumId != null) &&
			                    (artistId != null)) {
			                    // Tracks fetched here get position 0 and go into allTracks only,
			                    // not allTrackIds, so the songs list order stays as loaded.
			                    trackObj = new Track(0, songId, songName, songArtist, duration, filePath);
			                    trackObj.setAlbumId(albumId);
			                    trackObj.setArtistId(artistId);

			                    MainActivity.allTracks.put(songId, trackObj);
			                }
			            }

			            BackgroundHelper.closeCursor(trackCr);
			        }
			    }

			    // Null when allTracks is not built yet, songId is null, no row matches or any
			    // field is null. Each such case is logged.
			    if(trackObj==null) {
			        Crashlytics.log(" Required TrackObj is NULL.");
			    }
			    return trackObj;
			}

			/**
			 * Rebuilds the track list and map from scratch. Both are emptied before the query, so
			 * a null cursor leaves them empty rather than stale.
			 */
			public static void loadAllTracks(Context context) {
                int position=0;
			    MainActivity.allTrackIds=new ArrayList<String>();
			    MainActivity.allTracks = new HashMap<String, Track>();

			    String songName;
			    String filePath;
			    String songAlbum;
			    String songArtist;
			    String albumId;
			    String artistId;
			    String duration;
			    String id;
			    Track trackObj;
			    // Every row of the "tracks" category, kept in cursor order.
			    Cursor allTracksActual = MediaQuery.queryCategory(context, "tracks");
                if(allTracksActual!=null) {
			    while (allTracksActual.moveToNext()) {
                // A row whose reads throw is dropped silently, and the loop carries on with the
                // next row.
                try {
				        songName = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media.TITLE));
				        id = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media._ID));
				        filePath = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media.DATA));
				        songAlbum = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				        songArtist = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				        albumId = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				        artistId = allTracksActual.getString(allTracksActual.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));

				        long songDuration = allTracksActual.getLong(allTracksActual.getColumnIndex(MediaStore.Audio.Media.DURATION));
				        if (songDuration == 0) {
					        duration = "0:00";
				        } else {
					        duration = formatDuration(songDuration);
				        }

				        // Rows with any null field, or whose reads throw, are skipped. position
				        // advances only for accepted rows, so it equals the track's index in
				        // allTrackIds.
				        if ((songName != null) &&
					        (id != null) &&
				            (filePath != null) &&
				            (songAlbum != null) &&
				            (songArtist != null) &&
				            (duration != null) &&
				            (albumId != null) &&
                            (artistId != null)) {
                            trackObj = new Track(position, id, songName, songArtist, duration, filePath);
                            trackObj.setAlbumId(albumId);
                            trackObj.setArtistId(artistId);

                            MainActivity.allTrackIds.add(id);
                            MainActivity.allTracks.put(id, trackObj);
                            position++;
					}
                }
                catch(Exception e) {
                }
			    }
                }
                // Closed after the loop, and also when the query gave null.
                closeCursor(allTracksActual);
			}
			
			/**
			 * Returns a value from 0 to max-1. For example, max 5 gives 0 to 4, and any max of 1
			 * or less gives 0.
			 */
			public static int getRandomIndex(int max) {
			    int min = 0;
			    Random rand = new Random();

			    int randomNum = 0;
			    if(max-1 > 0) {
			       // The bound is (max - 1) - 0 + 1 = max, so max 5 calls nextInt(5). A new Random
			       // is made on each call.
			       randomNum = min + rand.nextInt((max-1) - min + 1);
			    }
			    return randomNum;
			}

			/**
			 * Safe to call with null or with an already closed cursor.
			 */
			public static void closeCursor(Cursor cursor) {
			    if(cursor!=null && ! cursor.isClosed() ) {
	                cursor.close();
				}
			}

            /**
             * A null dialog is ignored. Any dialog already shown under the same tag is removed in
             * the same transaction, so only one stays on screen.
             */
            public static void showChangelogDialog(FragmentActivity activity, DialogFragment dialog) {

                if (dialog == null) {
                    return;
                }

                FragmentManager ft = activity.getSupportFragmentManager();

                // Remove a dialog already shown under the same tag before showing this one
                FragmentTransaction fragmentTransaction = ft.beginTransaction();
                Fragment prev = ft.findFragmentByTag("changelogdemo_dialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }

                // show with a transaction adds the dialog under the tag and commits, so the next
                // call finds it by that tag.
                dialog.show(fragmentTransaction, "changelogdemo_dialog");


            }


                /**
                 * False when there is no active network.
                 */
                public static boolean isNetworkAvailable(Context context) {
                    ConnectivityManager cm =
                            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    // getActiveNetworkInfo returns null when no network is active.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnected();
                }

	/**
	 * Picks the largest 1024-based unit that keeps the value at 1 or more. For example, 1536 gives
	 * digitGroups 1 and "1.5 kB", and 1048576 gives "1 MB". Zero and negative sizes return "0"
	 * before the logarithm is taken.
	 */
	public static String formatFileSize(long size) {
	    if(size <= 0) return "0";
	    final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
	    // Integer truncation of log base 1024 gives the unit index, from 0 for B to 4 for TB.
	    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));

	    // At most one decimal, with grouping: 1047552 bytes gives digitGroups 1 and "1,023 kB".
	    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	public static void applyBlackTheme( View layout, Activity context) {
        layout.setBackgroundColor(Color.BLACK);

        // Window bar colors can only be set from Android 5.0 onward, so older versions get only
        // the black layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			context.getWindow().setNavigationBarColor(Color.BLACK);
            context.getWindow().setStatusBarColor(Color.BLACK);
		}
	}
}
