package com.norvolix.mp3.ark.music.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one row per song with its play count, last-played time and preset; every method opens the
 * database, does one operation and closes it again.
 */
public class SongInfoDatabase extends SQLiteOpenHelper {

	private static final String tableSongCount = "usersonginfotable";
	private static final String key_ID = "songid";
	private static final String key_name = "songname";
	private static final String key_albumName = "albumname";
	private static final String key_artistName = "artistname";
	private static final String key_play_count = "count";
	private static final String key_last_play_timestamp = "lastplayedtimestamp";
	private static final String key_song_preset = "songpreset";
	private static final int DATABASE_VERSION = 1;

	private static SongInfoDatabase instance;

	/**
	 * Synchronized so that concurrent first callers share one helper; later calls ignore their
	 * context and reuse the first one.
	 */
	public static synchronized SongInfoDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new SongInfoDatabase(context);
		}
		return instance;
	}

	public SongInfoDatabase(Context context) {
		super(context, "songinfodatabase", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// songid is an INTEGER PRIMARY KEY, so there is at most one row per song id.
		db.execSQL("CREATE TABLE " + tableSongCount + "(" + key_ID + " INTEGER PRIMARY KEY," + key_name + " TEXT,"
				+ key_albumName + " TEXT," + key_artistName + " TEXT," + key_play_count + " INTEGER,"
				+ key_last_play_timestamp + " INTEGER," + key_song_preset + " TEXT" + ")");
	}

	/**
	 * DATABASE_VERSION is 1, so an existing table is kept unchanged even if the schema string is
	 * edited.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No schema migrations.
	}

	/**
	 * Stamps the row with the current time. A second insert for an existing song id does not
	 * replace the row, and the failure is not reported to the caller.
	 */
	public void insertSongInfo(PlayCountRecord songCountRecord) {

		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(key_ID, songCountRecord.getSongId()); // id
			values.put(key_name, songCountRecord.getSongName()); // name
			values.put(key_albumName, songCountRecord.getAlbumName()); // albumname
			values.put(key_artistName, songCountRecord.getArtistName()); // artistname
			values.put(key_play_count, songCountRecord.getPlayCount()); // count
			values.put(key_last_play_timestamp, System.currentTimeMillis());
			values.put(key_song_preset, songCountRecord.getPreset());

			// SQLiteDatabase.insert signals a constraint conflict by returning -1 instead of
			// throwing.
			db.insert(tableSongCount, null, values);
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// The engine's play history: a deleted track leaves the played lists.
	public void removeTrack(String song_id) {
		deleteSongInfo(song_id);
	}

	public void deleteSongInfo(String song_id) {
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			db.delete(tableSongCount, key_ID + " = ?", new String[] { song_id });
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * Returns the number of rows changed, which is 0 when no row has this id or the update throws.
	 * The last-played time is always refreshed.
	 */
	public int updateSongInfo(long songId, long playCount, String songPreset) {
		SQLiteDatabase db = null;

		int rowsAffected = 0;

		try {
			db = this.getWritableDatabase();
			ContentValues cValues = new ContentValues();
			cValues.put(key_play_count, playCount);
			cValues.put(key_last_play_timestamp, System.currentTimeMillis());
			// A null or empty preset leaves the stored preset as it is.
			if (songPreset != null && songPreset.length() > 0) {
				cValues.put(key_song_preset, songPreset);
			}

			rowsAffected = db.update(tableSongCount, cValues, key_ID + " = ?",
					new String[] { String.valueOf(songId) });
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return rowsAffected;
	}

	/**
	 * Always returns a record carrying the requested id. When no row matches, reading from the
	 * cursor throws and is caught, so the play count stays whatever a new PlayCountRecord holds.
	 */
	public PlayCountRecord getSongInfo(long song_id) {

		PlayCountRecord piece_info = new PlayCountRecord();

		SQLiteDatabase db = null;

		Cursor songCursor = null;

		try {

			db = this.getReadableDatabase();

			// Only the id and count columns are read; name, album, artist and preset are not
			// filled in.
			String[] result_columns = new String[] { key_ID, key_play_count };

			String where = key_ID + "=?";

			String whereArgs[] = { String.valueOf(song_id) };

			String groupBy = null;

			String having = null;

			String order = null;

			songCursor = db.query(tableSongCount, result_columns, where, whereArgs, groupBy, having, order, null);

			if (songCursor != null) {
				songCursor.moveToFirst();
			}

			piece_info.setSongId(song_id);
			long count = songCursor.getLong(songCursor.getColumnIndex(key_play_count));

			piece_info.setPlayCount(count);
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			MusicUtils.closeCursor(songCursor);
			if (db != null) {
				db.close();
			}
		}

		return piece_info;
	}

	/**
	 * Returns a sorted list of Songs which are in DB depending upon the input
	 * Type that should be returned
	 * 
	 * @param choiceName
	 *            Can be either MostPlayed or RecentlyPlayed
	 */
	public List getSongIdsByChoice(String choiceName) {
		// Returns Integer ids with at most 30 entries. Rows removed by the filter below do not
		// count toward the 30.
		List listDbSongs = new ArrayList();

		SQLiteDatabase db = null;

		Cursor songCursor = null;

		try {
			String selectQuery = "";

			// Number of songs added so far; at most 30 are returned.
			int toCheckSongListSize = 0;

			// Smart Choice is set as recently played. so sort according to the
			// last played timestamp
			if (choiceName.equalsIgnoreCase("RecentlyPlayed")) {
				// The newest timestamp comes first.
				selectQuery = "SELECT  * FROM " + SongInfoDatabase.tableSongCount + " ORDER BY "
						+ SongInfoDatabase.key_last_play_timestamp + " DESC";
			}
			// Most Played thing should be sorted according to the count.
			else if (choiceName.equalsIgnoreCase("MostPlayed")) {
				// The highest play count comes first.
				selectQuery = "SELECT  * FROM " + SongInfoDatabase.tableSongCount + " ORDER BY "
						+ SongInfoDatabase.key_play_count + " DESC";
			}

			int songCount = 0;
			int songLastPlayedTimeStamp = 0;

			Log.d("Input ", "Input Choice is " + choiceName);

			db = this.getReadableDatabase();
			songCursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (songCursor.moveToFirst()) {
				do {
					// Reading the count and the timestamp on every row lets the filter below skip
					// unplayed rows for either choice.
					songCount = songCursor.getInt(songCursor.getColumnIndex(SongInfoDatabase.key_play_count));
					songLastPlayedTimeStamp = songCursor.getInt(songCursor
							.getColumnIndex(SongInfoDatabase.key_last_play_timestamp));

					Log.d("COUNT ", "Count is " + songCount);

					// If the Smart Choice is Recently Played, only songs with a
					// valid timestamp are returned; if it is Most Played, songs
					// whose count is zero are skipped.
					if (!((choiceName.equalsIgnoreCase("RecentlyPlayed") && songLastPlayedTimeStamp == 0) || (choiceName
							.equalsIgnoreCase("MostPlayed") && songCount == 0))) {
						// Ids are added in the same order as the query's sorting.
						int value = songCursor.getInt(songCursor.getColumnIndex(SongInfoDatabase.key_ID));
						listDbSongs.add(value);
						toCheckSongListSize++;
					}
				} while (songCursor.moveToNext() && toCheckSongListSize < 30);
			}
		} catch (Exception e) {
			Crashlytics.log("Exception while getting List From DB " + e);
			Crashlytics.logException(e);
		} finally {
			MusicUtils.closeCursor(songCursor);
			if (db != null) {
				db.close();
			}
		}

		return listDbSongs;
	}

	/**
	 * Returns a list of song id strings which are in DB depending upon the input
	 * Type that should be returned
	 * 
	 * @param choiceName
	 *            Can be either MostPlayed or RecentlyPlayed
	 */
	public ArrayList getSongIdStrings(String choiceName) {
		// Same rules as getSongIdsByChoice, but the ids are returned as decimal strings; for
		// example, 42 becomes "42".
		ArrayList listDbSongs = new ArrayList();

		SQLiteDatabase db = null;

		Cursor songCursor = null;

		try {
			String selectQuery = "";

			// Number of songs added so far; at most 30 are returned.
			int toCheckSongListSize = 0;

			// Smart Choice is set as recently played. so sort according to the
			// last played timestamp
			if (choiceName.equalsIgnoreCase("RecentlyPlayed")) {
				selectQuery = "SELECT  * FROM " + SongInfoDatabase.tableSongCount + " ORDER BY "
						+ SongInfoDatabase.key_last_play_timestamp + " DESC";
			}
			// Most Played thing should be sorted according to the count.
			else if (choiceName.equalsIgnoreCase("MostPlayed")) {
				selectQuery = "SELECT  * FROM " + SongInfoDatabase.tableSongCount + " ORDER BY "
						+ SongInfoDatabase.key_play_count + " DESC";
			}

			int songCount = 0;
			int songLastPlayedTimeStamp = 0;

			Log.d("Input ", "Input Choice is " + choiceName);

			db = this.getReadableDatabase();
			songCursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (songCursor.moveToFirst()) {
				do {
					songCount = songCursor.getInt(songCursor.getColumnIndex(SongInfoDatabase.key_play_count));
					songLastPlayedTimeStamp = songCursor.getInt(songCursor
							.getColumnIndex(SongInfoDatabase.key_last_play_timestamp));

					Log.d("COUNT ", "Count is " + songCount);

					// If the Smart Choice is Recently Played, only songs with a
					// valid timestamp are returned; if it is Most Played, songs
					// whose count is zero are skipped.
					if (!((choiceName.equalsIgnoreCase("RecentlyPlayed") && songLastPlayedTimeStamp == 0) || (choiceName
							.equalsIgnoreCase("MostPlayed") && songCount == 0))) {
						int value = songCursor.getInt(songCursor.getColumnIndex(SongInfoDatabase.key_ID));
						listDbSongs.add(String.valueOf(value));
						toCheckSongListSize++;
					}
				} while (songCursor.moveToNext() && toCheckSongListSize < 30);
			}
		} catch (Exception e) {
			Crashlytics.log("Exception is " + e);
			Crashlytics.logException(e);
		} finally {
			MusicUtils.closeCursor(songCursor);
			if (db != null) {
				db.close();
			}
		}

		return listDbSongs;
	}

	/**
	 * Reports true when a row has this id. A null cursor or any exception is also reported as
	 * true.
	 */
	public boolean hasSongInfo(long songId) {
		boolean hasSong = false;

		SQLiteDatabase db = null;
		Cursor cur = null;

		try {
			db = this.getReadableDatabase();
			// The id is a long, so appending it directly still yields a plain numeric literal.
			String Query = "Select * from " + tableSongCount + " where " + key_ID + " = " + songId;
			cur = db.rawQuery(Query, null);
			if (cur == null || cur.getCount() > 0) {
				hasSong = true;
			} else {
				cur.close();
			}
		} catch (Exception e) {
			hasSong = true;
			Crashlytics.logException(e);
		} finally {
			MusicUtils.closeCursor(cur);
			if (db != null) {
				db.close();
			}
		}

		return hasSong;
	}

}
