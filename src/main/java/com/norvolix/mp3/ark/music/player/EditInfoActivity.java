/*
 * Lets the user edit MediaStore metadata and album art, either for one track or for a whole album,
 * depending on the launching intent. A song id with no album id selects track mode: title, album,
 * artist and genre are filled from MediaStore queries. An album id plus name selects album mode,
 * where only the album field shows. onCreate records currentAlbumId, genreId, trackId and the
 * current art path in fields that saveChanges later reads. updateInfo and onActivityResult replace
 * newArtPath with a picked image, and saveChanges writes the text back, rereads the album id and
 * hands it to updateAlbumArt.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class EditInfoActivity extends AppCompatActivity {

	LinearLayout fullLayout;
	ScrollView outerScrollView;
	Typeface typeface;
	TextView titleLabel,albumLabel,artistLabel,genreLabel,touchToEditLabel;
	EditText titleEdit,albumEdit,artistEdit,genreEdit;
	Button cancelButton;
	ImageView outerBlurArt,innerArt;
	/**
	 * The same field is passed to startActivityForResult in updateInfo and matched in
	 * onActivityResult, so any value works as long as both use it.
	 */
	int pickImageRequestCode = 1007;
	/**
	 * Path that saveChanges stores as album art; filled with the current art in onCreate,
	 * overwritten by a picked image, and null when neither exists.
	 */
	String newArtPath = null;
	/**
	 * currentAlbumId is the album id read when the screen opened, compared in saveChanges with the
	 * id read after the update; trackId is one track of the album in album mode, used to reread
	 * the album id after a rename.
	 */
	long currentAlbumId,trackId;
	float artSizePx;
	/**
	 * Boxed so that null can mean the track was found in no genre, which makes saveChanges skip
	 * removing it from one.
	 */
	Long genreId;
	/**
	 * -1 means no album was passed; with editSongId this picks the mode. saveChanges reuses it for
	 * the album id read back after the update, and updateAlbumArt reads it from there.
	 */
	long editAlbumId = -1;
	String editSongId = null,editAlbumName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editinfo_dialog_box);

		Intent editIntent = getIntent();
		// The intent must carry extras, since getExtras() returns null otherwise and this line
		// would throw.
		editSongId = editIntent.getExtras().getString("editSongId",null);
		editAlbumId = editIntent.getLongExtra("editAlbumId",-1);
		editAlbumName = editIntent.getExtras().getString("editAlbumName",null);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		typeface = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Regular.otf");
		// Converts 256 dp to pixels for this screen, e.g. 512.0 at density 2.0, later cast to int
		// as the Glide target size.
		artSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, getResources().getDisplayMetrics());

		//Set background
		outerScrollView = (ScrollView)findViewById(R.id.outerWindow);
		// When ThemeColors.mode is 2, the wallpaper fills the scroll view and the inner layout
		// gets a black overlay at alpha 0x77, about 47%.
		if(ThemeColors.mode==2){
			outerScrollView.setBackgroundResource(AppSettings.wallpaperResId);
			LinearLayout innerLayout = (LinearLayout) findViewById(R.id.edit_info_inner);
			innerLayout.setBackgroundColor(Color.parseColor("#77000000"));
			fullLayout = (LinearLayout)findViewById(R.id.edit_info_full);
			fullLayout.setBackgroundColor(ThemeColors.backgroundColor);
		}
		else{
			outerScrollView.setBackgroundColor(ThemeColors.backgroundColor);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

			// setNavigationBarColor and setStatusBarColor exist only from API 21, so older
			// versions skip them.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				getWindow().setNavigationBarColor(Color.BLACK);
				getWindow().setStatusBarColor(Color.BLACK);
			}
		}

		//Set various ImageViews
		outerBlurArt = (ImageView)findViewById(R.id.outer_blur_edit_album_art);
		innerArt = (ImageView)findViewById(R.id.inner_edit_album_art);

		//Set various EditTexts
		titleEdit = (EditText)findViewById(R.id.edittext_title);
		titleEdit.setTypeface(typeface);
		titleEdit.setTextColor(ThemeColors.textColor);
		titleEdit.setHintTextColor(ThemeColors.hintColor);

		albumEdit = (EditText)findViewById(R.id.edittext_album);
		albumEdit.setTypeface(typeface);
		albumEdit.setHintTextColor(ThemeColors.hintColor);
		albumEdit.setTextColor(ThemeColors.textColor);

		artistEdit = (EditText)findViewById(R.id.edittext_artist);
		artistEdit.setTypeface(typeface);
		artistEdit.setTextColor(ThemeColors.textColor);
		artistEdit.setHintTextColor(ThemeColors.hintColor);

		genreEdit = (EditText)findViewById(R.id.edittext_genre);
		genreEdit.setTypeface(typeface);
		genreEdit.setTextColor(ThemeColors.textColor);
		genreEdit.setHintTextColor(ThemeColors.hintColor);

		//Set help labels for  EditTexts
		titleLabel = (TextView)findViewById(R.id.edit_title);
		titleLabel.setTypeface(typeface);
		titleLabel.setTextColor(ThemeColors.hintColor);

		albumLabel = (TextView)findViewById(R.id.edit_album);
		albumLabel.setTypeface(typeface);
		albumLabel.setTextColor(ThemeColors.hintColor);

		artistLabel = (TextView)findViewById(R.id.edit_artist);
		artistLabel.setTypeface(typeface);
		artistLabel.setTextColor(ThemeColors.hintColor);

		genreLabel = (TextView)findViewById(R.id.edit_genre);
		genreLabel.setTypeface(typeface);
		genreLabel.setTextColor(ThemeColors.hintColor);

		touchToEditLabel = (TextView)findViewById(R.id.touch_to_edit_label);
		touchToEditLabel.setTextColor(ThemeColors.hintColor);

		//Set cancel button
		cancelButton = (Button)findViewById(R.id.edit_info_cancel);
		cancelButton.setTypeface(typeface);

		cancelButton.setOnClickListener(new DiscardChangesClickListener(this));
		outerBlurArt.setOnClickListener(new OuterArtClickListener(this));
		innerArt.setOnClickListener(new InnerArtClickListener(this));

		//Set album art
		if(editSongId!=null && editAlbumId==-1){
			// The loaded Track is used only to find the art; if it is null, the art views keep
			// their layout content while the text fields are still filled below.
			Track t = MusicUtils.loadTrackInfo(editSongId, getApplicationContext());
			if(t!=null){
				String artPath = MusicUtils.getAlbumArtPath(t.getAlbumId(), this);

				try{
					if(artPath!=null){
						Glide.with(this)
								.load(Uri.parse("file://"+artPath))
								.error(R.drawable.music_default)
								.dontAnimate()
								.override((int)artSizePx, (int)artSizePx)
								.into(innerArt);

						Glide.with(this)
								.load(Uri.parse("file://"+artPath))
								.error(R.drawable.music_default)
								.override((int)artSizePx, (int)artSizePx)
								.centerCrop()
								.into(outerBlurArt);
					}
					else{
						Glide.with(this)
								.load(R.drawable.music_default)
								.dontAnimate()
								.override((int)artSizePx, (int)artSizePx)
								.into(innerArt);

						Glide.with(this)
								.load(R.drawable.music_default)
								.override((int)artSizePx, (int)artSizePx)
								.centerCrop()
								.into(outerBlurArt);
					}
				}
				catch(Exception e){
					e.printStackTrace();
					com.crashlytics.android.Crashlytics.logException(e);
				}
				catch(OutOfMemoryError e){
					e.printStackTrace();
					com.crashlytics.android.Crashlytics.logException(e);
				}
			}

			//Get track metadata for edittexts
			String[] projection = {
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ARTIST,
			};
			String selection = MediaStore.Audio.Media._ID+" = ?";
			String[] selectionArgs = { editSongId };
			Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			// The _ID selection matches at most one row, and the columns are read by position in
			// projection order: 0 title, 1 album, 2 artist.
			Cursor trackCursor = getApplicationContext().getContentResolver().query(externalUri, projection, selection, selectionArgs, null);
			if(trackCursor!=null && trackCursor.getCount()>0){
				// A new cursor sits before the first row, so one moveToNext lands on it.
				trackCursor.moveToNext();
				String title = trackCursor.getString(0);
				String album = trackCursor.getString(1);
				String artist = trackCursor.getString(2);
				String genre = "";

				// The values are already copied into locals, so the cursor closes before the genre
				// queries start.
				MusicUtils.closeCursor(trackCursor);

				//Get track genre
				Uri genreUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
				String[] genreProjection = { MediaStore.Audio.Genres._ID,MediaStore.Audio.Genres.NAME};
				Map<String, String> genresMap = new HashMap<String, String>();

				Cursor genresCursor = getApplicationContext().getContentResolver().query(genreUri, genreProjection, null, null, null);
				// Without the genre table the fields are never filled; the activity shows a toast
				// and ends, and the return stops the rest of onCreate.
				if(genresCursor==null){
					Toast.makeText(EditInfoActivity.this, R.string.problem_retrieving_toast, Toast.LENGTH_SHORT).show();
					MusicUtils.closeCursor(genresCursor);
					finish();
					return;
				}

				// Builds a map from genre id to name; an empty table leaves the map empty, genre
				// stays "" and genreId null.
				genresCursor.moveToFirst();
				while (!genresCursor.isAfterLast()) {
					genresMap.put(genresCursor.getString(0), genresCursor.getString(1));
					genresCursor.moveToNext();
				}
				MusicUtils.closeCursor(genresCursor);

				// Queries each genre's members for this song and stops at the first match. HashMap
				// order is unspecified, so if the track is in several genres, which one is shown
				// is not fixed.
				for(String id : genresMap.keySet()){
					Uri uri = MusicUtils.getGenreMembersUri(id);
					String[] gendProjection = { MediaStore.Audio.Genres.Members.DATA };
					String whereClause = MediaStore.Audio.Genres.Members._ID + " LIKE ?";
					Cursor contextCursor = getApplicationContext().getContentResolver().query(uri, gendProjection, whereClause, new String[]{ editSongId }, null);
					if (contextCursor != null) {
						if(contextCursor.getCount() != 0 ) {
							genre = genresMap.get(id);
							genreId = Long.parseLong(id);
							// The cursor closes here because break skips the close below the if.
							MusicUtils.closeCursor(contextCursor);
							break;
						}
					}
					MusicUtils.closeCursor(contextCursor);
				}

				//Set info in EditTexts
				titleEdit.setText(title);
				albumEdit.setText(album);
				artistEdit.setText(artist);
				genreEdit.setText(genre);

				//Get album id
				Cursor mCursor = MediaCursors.queryMediaById(EditInfoActivity.this, Long.parseLong(editSongId), "track");
				if(mCursor!=null && mCursor.getCount()>0){
					if(mCursor.moveToFirst()){
						currentAlbumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

						//Keep the current album art unless a new one is picked
						if(newArtPath==null){
							// newArtPath starts null, so on creation this stores the current art
							// path, which saveChanges writes back when no image is picked.
							newArtPath = MusicUtils.getAlbumArtPath(String.valueOf(currentAlbumId), this);
						}
						MusicUtils.closeCursor(mCursor);
					}
				}
			}
			else{
				// The track row is missing, so the activity ends with a toast; nothing else in
				// onCreate follows this branch.
				Toast.makeText(EditInfoActivity.this, R.string.problem_retrieving_toast, Toast.LENGTH_SHORT).show();
				MusicUtils.closeCursor(trackCursor);
				finish();
			}

		}
		else if(editAlbumId != -1 && editAlbumName != null){
			currentAlbumId = editAlbumId;

			//Keep the current album art unless a new one is picked
			if(newArtPath == null)
				newArtPath = MusicUtils.getAlbumArtPath(String.valueOf(currentAlbumId), this);

			//Get a track Id in that album.
			Cursor trackCursor = MediaCursors.queryMediaCursor(getApplicationContext(),editAlbumId,"album");
			if(trackCursor!=null && trackCursor.getCount()>0){
				if(trackCursor.moveToFirst()){
					trackId = trackCursor.getLong(0);
					MusicUtils.closeCursor(trackCursor);
				}
			}

			//Hide some EditTexts and labels
			titleLabel.setVisibility(View.GONE);
			titleEdit.setVisibility(View.GONE);

			artistLabel.setVisibility(View.GONE);
			artistEdit.setVisibility(View.GONE);

			genreLabel.setVisibility(View.GONE);
			genreEdit.setVisibility(View.GONE);

			albumEdit.setText(editAlbumName);

			// Uses the same album id as newArtPath above, so the preview matches what is saved if
			// no image is picked.
			String artPath = MusicUtils.getAlbumArtPath(String.valueOf(editAlbumId), this);

			try{
				if(artPath!=null){
					Glide.with(this)
							.load(Uri.parse("file://"+artPath))
							.error(R.drawable.music_default)
							.dontAnimate()
							.override((int)artSizePx, (int)artSizePx)
							.centerCrop()
							.into(innerArt);

					Glide.with(this)
							.load(Uri.parse("file://"+artPath))
							.error(R.drawable.music_default)
							.override((int)artSizePx, (int)artSizePx)
							.centerCrop()
							.into(outerBlurArt);
				}
				else{
					Glide.with(this)
							.load(R.drawable.music_default)
							.override((int)artSizePx, (int)artSizePx)
							.into(innerArt);

					Glide.with(this)
							.load(R.drawable.music_default)
							.override((int)artSizePx, (int)artSizePx)
							.centerCrop()
							.into(outerBlurArt);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				com.crashlytics.android.Crashlytics.logException(e);
			}
			catch(OutOfMemoryError e){
				e.printStackTrace();
				com.crashlytics.android.Crashlytics.logException(e);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menut_edit_info, menu);
		return true;
	}

	/**
	 * Writes the edits in the mode chosen in onCreate. A title or album name that is blank after
	 * trimming, e.g. "   ", only shows a warning and keeps the screen open. On success it updates
	 * MediaStore, replaces the art, reloads track data, finishes and recreates
	 * MusicUtils.lastActivity.
	 */
	void saveChanges(){
		if(editSongId!=null && editAlbumId == -1){
			String newTitle = titleEdit.getText().toString();
			if(newTitle.trim().length()>0){
				String newAlbum = albumEdit.getText().toString();
				String newArtist = artistEdit.getText().toString();
				String newGenre = genreEdit.getText().toString();

				//Update song info
				ContentValues values = new ContentValues();
				ContentResolver contentResolver = getApplicationContext().getContentResolver();
				Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

				values.put(MediaStore.Audio.Media.TITLE, newTitle);
				values.put(MediaStore.Audio.Media.ALBUM, newAlbum);
				values.put(MediaStore.Audio.Media.ARTIST, newArtist);

				String whereClause = MediaStore.Audio.Media._ID+" LIKE ?";
				// Updates the media rows whose _ID matches the song id as text; these three
				// columns are the only track fields written here.
				contentResolver.update(externalUri, values, whereClause, new String[]{ editSongId });

				//Update genre
				Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
				ContentValues gValues = new ContentValues();

				// Only this track moves: it leaves the genre it was in, if any, and joins the genre
				// of the typed name, which is added when no genre has that name yet.
				gValues.put(MediaStore.Audio.Genres.NAME, newGenre);
				if(genreId != null)
					contentResolver.delete(MusicUtils.getGenreMembersUri(genreId.toString()), MediaStore.Audio.Genres.Members.AUDIO_ID+" = ?", new String[]{ editSongId });
				// A blank genre adds no membership, so after the removal above the track is in no
				// genre.
				if(newGenre.trim().length()>0){
					Cursor gCursor = contentResolver.query(uri, new String[]{ MediaStore.Audio.Genres._ID }, MediaStore.Audio.Genres.NAME+" = ?", new String[]{ newGenre }, null);
					// Reuses the genre whose name matches exactly, else inserts one; either way
					// the URI ends in the genre id, e.g. ".../genres/12" gives "12" for the
					// members URI below.
					Uri newGenreUri = gCursor!=null && gCursor.moveToFirst() ? ContentUris.withAppendedId(uri, gCursor.getLong(0)) : contentResolver.insert(uri, gValues);
					MusicUtils.closeCursor(gCursor);
					ContentValues mValues = new ContentValues();
					mValues.put(MediaStore.Audio.Genres.Members.AUDIO_ID, Long.parseLong(editSongId));
					contentResolver.insert(MusicUtils.getGenreMembersUri(newGenreUri.getLastPathSegment()), mValues);
				}

				//Change album art and album_id : Grabbing Album art and id from db
				try{
					// Rereads the track after the update to get the album id it now has, which may
					// differ from currentAlbumId once the album text changed.
					Cursor mCursor = MediaCursors.queryMediaById(EditInfoActivity.this, Long.parseLong(editSongId), "track");
					if(mCursor!=null && mCursor.getCount()>0){
						if(mCursor.moveToFirst()){
							editAlbumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

							//Change album_id of tracks belonging to local album_id
							if(currentAlbumId!=editAlbumId){
								ContentValues aValues = new ContentValues();
								ContentResolver aContentResolver = getApplicationContext().getContentResolver();
								Uri aExternalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								aValues.put(MediaStore.Audio.Media.ALBUM_ID, editAlbumId);
								String selectClause = MediaStore.Audio.Media.ALBUM_ID+" LIKE \""+ currentAlbumId+"\"";
								aContentResolver.update(aExternalUri, aValues, selectClause, null);
							}

							MusicUtils.closeCursor(mCursor);
                            // editAlbumId now holds the reread id, so the art is attached to the
                            // album the track now belongs to.
                            updateAlbumArt(newArtPath);
						}
					}
				}
				catch(Exception e){
					com.crashlytics.android.Crashlytics.logException(e);
				}

				//Reset all tracks
				MusicUtils.loadAllTracks(getApplicationContext());
				PlayHelperFunctions.reloadSongInfo();

				Toast.makeText(EditInfoActivity.this, R.string.track_info_updated_toast,Toast.LENGTH_SHORT).show();
				finish();

				//Recreate previously open activity
				if(MusicUtils.lastActivity != null)
					MusicUtils.lastActivity.recreate();
			}
			else{
				Toast.makeText(EditInfoActivity.this, R.string.track_empty_warning_toast, Toast.LENGTH_SHORT).show();
			}
		}
		else if(editAlbumId != -1 && editAlbumName != null){
			String newAlbum = albumEdit.getText().toString();
			if(newAlbum.trim().length()>0){
				//Change album name
				ContentValues values = new ContentValues();
				ContentResolver contentResolver = getApplicationContext().getContentResolver();
				Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				values.put(MediaStore.Audio.Media.ALBUM, newAlbum);
				String whereClause = MediaStore.Audio.Media.ALBUM_ID+" LIKE \""+editAlbumId+"\"";
				// Every track whose album id matches gets the new name, so the whole album is
				// renamed in one update.
				contentResolver.update(externalUri, values, whereClause, null);

				//Change album art and album_id : Grabbing Album art and id from db
				try{
					// Rereads one track of the album to get its album id after the rename, which
					// updateAlbumArt then uses.
					Cursor mCursor = MediaCursors.queryMediaById(EditInfoActivity.this, trackId, "track");
					if(mCursor!=null && mCursor.getCount()>0){
						if(mCursor.moveToFirst()){
							editAlbumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

							MusicUtils.closeCursor(mCursor);
							updateAlbumArt(newArtPath);
						}
					}
				}
				catch(Exception e){
					com.crashlytics.android.Crashlytics.logException(e);
				}

				//Reset all tracks
				MusicUtils.loadAllTracks(getApplicationContext());
				PlayHelperFunctions.reloadSongInfo();

				Toast.makeText(EditInfoActivity.this, R.string.album_info_updatd_toast,Toast.LENGTH_SHORT).show();
				finish();

				//Recreate previously open activity
				if(MusicUtils.lastActivity != null)
					MusicUtils.lastActivity.recreate();
			}
			else{
				Toast.makeText(EditInfoActivity.this, R.string.album_empty_warning_toast, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * super is not called, so the back key itself never closes the screen; leaving or staying is
	 * up to the dialog's listeners.
	 */
	@Override
	public void onBackPressed() {
		//Confirm cancel
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.confirm_text);
		builder.setMessage(R.string.discard_changes_message);
		builder.setPositiveButton(android.R.string.yes,new EditInfoDialogFinishListener(this))
				.setNegativeButton(android.R.string.no, new EditInfoDialogNoOpListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

	/**
	 * Home goes to the same confirmation as back and the done item saves; true is returned for
	 * every item, handled or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				//Confirm cancel
				onBackPressed();
				break;
			case R.id.done_edit_info :
				saveChanges();
				break;
		}
		return true;
	}

	/**
	 * Opens a picker over external images; the choice arrives in onActivityResult under
	 * pickImageRequestCode.
	 */
	public void updateInfo(){
		Intent i = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, pickImageRequestCode);
	}

	/**
	 * resultCode is not checked; only a null data intent or another request code reaches the
	 * not-picked toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// When an Image is picked
			if (requestCode == pickImageRequestCode && data != null) {

				// Get the Image from data
				Uri selectedImageUri = data.getData();

				//Get new path
				String[] projection = {
						MediaStore.Images.Media.DATA
				};
				// The DATA column gives the image's file path; if the query returns null or no
				// row, the calls below throw and the outer catch shows the error toast.
				Cursor cursor = getContentResolver().query(
						selectedImageUri, projection, null, null,
						null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(projection[0]);
				newArtPath = cursor.getString(columnIndex);
				MusicUtils.closeCursor(cursor);

				//Set new art
				if(newArtPath!=null && newArtPath.length()>1){
					try{
						Glide.with(EditInfoActivity.this)
								.load(Uri.parse("file://"+newArtPath))
								.error(R.drawable.music_default)
								.dontAnimate()
								.override((int)artSizePx, (int)artSizePx)
								.into(innerArt);

						Glide.with(EditInfoActivity.this)
								.load(Uri.parse("file://"+newArtPath))
								.error(R.drawable.music_default)
								.override((int)artSizePx, (int)artSizePx)
								.centerCrop()
								.into(outerBlurArt);
					}
					catch(Exception e){
						e.printStackTrace();
						com.crashlytics.android.Crashlytics.logException(e);
					}
					catch(OutOfMemoryError e){
						e.printStackTrace();
						com.crashlytics.android.Crashlytics.logException(e);
					}
				}
			}
			else {
				Toast.makeText(this, R.string.image_not_picked_toast, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.something_wrong_error, Toast.LENGTH_LONG).show();
			e.printStackTrace();
			Log.d("AlbumArt Changer", "Error is " + e.getMessage());
		}
	}

	//Method to change album art
	public void updateAlbumArt(String newArtPath){
		ContentValues values = new ContentValues();
		ContentResolver resolver = getContentResolver();
		Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

		// Delete the existing artwork, if any
		Uri deleteUri = ContentUris.withAppendedId(albumArtUri, editAlbumId);
		int artRowsDeleted = resolver.delete(deleteUri, null, null);
		Log.d("ALbumArt", "No of album arts deleted is " + artRowsDeleted);

		values.put("album_id", editAlbumId);
		values.put("_data", newArtPath);

		// Insert the new artwork in MediaStore
		Uri insertUri = resolver.insert(albumArtUri, values);
		Log.d("ALbumArt", "Inserted Uri is " + insertUri);

		if (insertUri != null) {
			PlayActivity.artChanged = true;
		}
	}
}
