// Stand-in for the device's media database and scanner (the MediaStore provider, authority "media"),
// which Robolectric does not have. It is SQLite-backed and laid out as a device keeps it. Songs sit in
// audio_meta, with artist and album ids assigned from the names when a song is inserted or renamed.
// The audio, album_info and artist_info views derive names, counts and art from the songs. Genres,
// playlists and album art have their own tables, and pictures (images/media) are kept for picking
// album art. The volumes "external" and "internal" share one store. Songs are seeded by inserting
// _data/title/artist/album/duration (optionally genre, track, year) on
// MediaStore.Audio.Media.EXTERNAL_CONTENT_URI. The launcher and tests register it with
// Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5,
            ARTISTS_ID = 6, ARTIST_ALBUMS = 7, GENRES = 8, GENRES_ID = 9, GENRE_MEMBERS = 10,
            PLAYLISTS = 11, PLAYLISTS_ID = 12, PLAYLIST_MEMBERS = 13, PLAYLIST_MEMBERS_ID = 14,
            ALBUMART = 15, ALBUMART_ID = 16, IMAGES = 17, IMAGES_ID = 18;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[][] paths = {
                {"audio/media", "1"}, {"audio/media/#", "2"}, {"audio/albums", "3"}, {"audio/albums/#", "4"},
                {"audio/artists", "5"}, {"audio/artists/#", "6"}, {"audio/artists/#/albums", "7"},
                {"audio/genres", "8"}, {"audio/genres/#", "9"}, {"audio/genres/#/members", "10"},
                {"audio/playlists", "11"}, {"audio/playlists/#", "12"}, {"audio/playlists/#/members", "13"},
                {"audio/playlists/#/members/#", "14"}, {"audio/albumart", "15"}, {"audio/albumart/#", "16"},
                {"images/media", "17"}, {"images/media/#", "18"}};
        for (String[] p : paths) {
            MATCHER.addURI("media", "*/" + p[0], Integer.parseInt(p[1]));
        }
    }

    /** The song columns every song view shows, _id being the song's own id. */
    private static final String SONG_COLUMNS = "audio._id AS _id, _data, _display_name, _size, mime_type,"
            + " date_added, date_modified, title, title_key, duration, track, year, is_music, is_ringtone,"
            + " is_alarm, is_notification, is_podcast, audio.artist_id AS artist_id, artist, artist_key,"
            + " audio.album_id AS album_id, album, album_key";

    private static final String[] SCHEMA = {
            "CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist_key TEXT NOT NULL UNIQUE,"
                    + " artist TEXT NOT NULL)",
            "CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album_key TEXT NOT NULL UNIQUE,"
                    + " album TEXT NOT NULL)",
            "CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT NOT NULL,"
                    + " _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER,"
                    + " date_modified INTEGER, title TEXT NOT NULL, title_key TEXT, duration INTEGER,"
                    + " track INTEGER DEFAULT 0, year INTEGER, is_music INTEGER DEFAULT 1,"
                    + " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                    + " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0,"
                    + " artist_id INTEGER, album_id INTEGER)",
            "CREATE VIEW audio AS SELECT audio_meta.*, artist, artist_key, album, album_key FROM audio_meta"
                    + " LEFT JOIN artists ON audio_meta.artist_id = artists.artist_id"
                    + " LEFT JOIN albums ON audio_meta.album_id = albums.album_id",
            "CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)",
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT NOT NULL, title TEXT,"
                    + " mime_type TEXT, date_added INTEGER)",
            "CREATE VIEW album_info AS SELECT audio.album_id AS _id, album, album_key, MIN(year) AS minyear,"
                    + " MAX(year) AS maxyear, artist, artist_id, artist_key, COUNT(*) AS numsongs,"
                    + " album_art._data AS album_art FROM audio"
                    + " LEFT JOIN album_art ON audio.album_id = album_art.album_id"
                    + " WHERE is_music = 1 GROUP BY audio.album_id",
            "CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio WHERE is_music = 1 GROUP BY artist_id",
            "CREATE TABLE audio_genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)",
            "CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL,"
                    + " genre_id INTEGER NOT NULL, UNIQUE (audio_id, genre_id))",
            "CREATE VIEW genre_info AS SELECT _id, name FROM audio_genres"
                    + " WHERE _id IN (SELECT genre_id FROM audio_genres_map)",
            "CREATE VIEW genre_members AS SELECT " + SONG_COLUMNS + ", audio._id AS audio_id, genre_id"
                    + " FROM audio_genres_map JOIN audio ON audio_genres_map.audio_id = audio._id",
            "CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " name TEXT NOT NULL, date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " audio_id INTEGER NOT NULL, playlist_id INTEGER NOT NULL, play_order INTEGER NOT NULL)",
            "CREATE VIEW playlist_members AS SELECT " + SONG_COLUMNS.replace("audio._id AS _id", "audio_playlists_map._id AS _id")
                    + ", audio_id, playlist_id, play_order"
                    + " FROM audio_playlists_map JOIN audio ON audio_playlists_map.audio_id = audio._id",
    };

    private static final String[] ART_NAMES = {"AlbumArt.jpg", "cover.jpg", "folder.jpg", "cover.png", "folder.png"};

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Every URI answers null here, where a device's media provider gives the MIME type of the row
     * or directory, such as vnd.android.cursor.dir/audio for the song list.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    // ---- query -------------------------------------------------------------------------------------

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String key = null;
        switch (MATCHER.match(uri)) {
            case AUDIO: table = "audio"; break;
            case AUDIO_ID: table = "audio"; key = "_id = ?"; break;
            case ALBUMS: table = "album_info"; break;
            case ALBUMS_ID: table = "album_info"; key = "_id = ?"; break;
            case ARTISTS: table = "artist_info"; break;
            case ARTISTS_ID: table = "artist_info"; key = "_id = ?"; break;
            case ARTIST_ALBUMS:
                table = "album_info";
                key = "_id IN (SELECT album_id FROM audio WHERE artist_id = ?)";
                break;
            case GENRES: table = "genre_info"; break;
            case GENRES_ID: table = "genre_info"; key = "_id = ?"; break;
            case GENRE_MEMBERS: table = "genre_members"; key = "genre_id = ?"; break;
            case PLAYLISTS: table = "audio_playlists"; break;
            case PLAYLISTS_ID: table = "audio_playlists"; key = "_id = ?"; break;
            case PLAYLIST_MEMBERS: table = "playlist_members"; key = "playlist_id = ?"; break;
            case PLAYLIST_MEMBERS_ID:
                table = "playlist_members";
                key = "playlist_id = ? AND _id = ?";
                break;
            case ALBUMART_ID: table = "album_art"; key = "album_id = ?"; break;
            case IMAGES: table = "images"; break;
            case IMAGES_ID: table = "images"; key = "_id = ?"; break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String where = where(key, selection);
        String cols = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + cols + " FROM " + table
                + (where == null ? "" : " WHERE " + where)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        Cursor c = helper.getReadableDatabase().rawQuery(sql, concat(keyArgs(uri), selectionArgs));
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    // ---- insert ------------------------------------------------------------------------------------

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues(initial);
        long id;
        Uri result;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                id = insertSong(db, values);
                result = ContentUris.withAppendedId(uri, id);
                break;
            case GENRES:
                id = genreId(db, values.getAsString("name"));
                result = ContentUris.withAppendedId(uri, id);
                break;
            case GENRE_MEMBERS: {
                ContentValues row = new ContentValues();
                row.put("genre_id", Long.parseLong(keyArgs(uri)[0]));
                row.put("audio_id", values.getAsLong("audio_id"));
                id = db.insertWithOnConflict("audio_genres_map", null, row, SQLiteDatabase.CONFLICT_IGNORE);
                result = ContentUris.withAppendedId(uri, id);
                break;
            }
            case PLAYLISTS:
                if (!values.containsKey("date_added")) {
                    values.put("date_added", System.currentTimeMillis() / 1000);
                }
                if (!values.containsKey("date_modified")) {
                    values.put("date_modified", values.getAsLong("date_added"));
                }
                id = db.insertOrThrow("audio_playlists", null, values);
                result = ContentUris.withAppendedId(uri, id);
                break;
            case PLAYLIST_MEMBERS: {
                long playlistId = Long.parseLong(keyArgs(uri)[0]);
                values.put("playlist_id", playlistId);
                if (!values.containsKey("play_order")) {
                    values.put("play_order", count(db, "audio_playlists_map", "playlist_id = ?", playlistId));
                }
                id = db.insertOrThrow("audio_playlists_map", null, values);
                result = ContentUris.withAppendedId(uri, id);
                break;
            }
            case IMAGES:
                id = db.insertOrThrow("images", null, values);
                result = ContentUris.withAppendedId(uri, id);
                break;
            case ALBUMART: {
                id = values.getAsLong("album_id");
                db.insertWithOnConflict("album_art", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                result = ContentUris.withAppendedId(uri, id);
                break;
            }
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        notifyChange(uri);
        return result;
    }

    /** What the scanner does for one file: fills in what the caller left out, assigns artist and album ids. */
    private long insertSong(SQLiteDatabase db, ContentValues values) {
        // No tag is read from the file: values the caller leaves out come only from its path,
        // length and modification time, and duration, track and year stay empty unless given. A
        // device's scanner takes title, artist, album and duration from the file's own metadata.
        File file = new File(values.getAsString("_data"));
        String name = file.getName();
        if (!values.containsKey("title")) {
            int dot = name.lastIndexOf('.');
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
        if (!values.containsKey("_display_name")) {
            values.put("_display_name", name);
        }
        if (!values.containsKey("_size")) {
            values.put("_size", file.length());
        }
        if (!values.containsKey("date_added")) {
            values.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (!values.containsKey("date_modified")) {
            values.put("date_modified", file.lastModified() / 1000);
        }
        if (!values.containsKey("artist")) {
            values.put("artist", "<unknown>");
        }
        if (!values.containsKey("album")) {
            File folder = file.getParentFile();
            values.put("album", folder != null ? folder.getName() : "<unknown>");
        }
        String genre = values.getAsString("genre");
        values.remove("genre");
        resolveNames(db, values);
        long id = db.insertOrThrow("audio_meta", null, values);
        if (genre != null && !genre.isEmpty()) {
            ContentValues row = new ContentValues();
            row.put("audio_id", id);
            row.put("genre_id", genreId(db, genre));
            db.insertWithOnConflict("audio_genres_map", null, row, SQLiteDatabase.CONFLICT_IGNORE);
        }
        findFolderArt(db, values.getAsLong("album_id"), file.getParentFile());
        return id;
    }

    /** Turns artist and album names into their ids (new names get new ids) and keys the title. */
    private void resolveNames(SQLiteDatabase db, ContentValues values) {
        if (values.containsKey("artist")) {
            values.put("artist_id", nameId(db, "artists", "artist", values.getAsString("artist")));
            values.remove("artist");
        }
        if (values.containsKey("album")) {
            values.put("album_id", nameId(db, "albums", "album", values.getAsString("album")));
            values.remove("album");
        }
        if (values.containsKey("title")) {
            // This key is only the title in lower case; on a device it is the collation key from
            // MediaStore.Audio.keyFor, which also drops a leading "the", "an" or "a". So "The
            // Band" keys as "the band" here, and sorting by title_key follows plain text order.
            values.put("title_key", values.getAsString("title").toLowerCase(Locale.ROOT));
        }
    }

    private static long nameId(SQLiteDatabase db, String table, String column, String name) {
        if (name == null || name.trim().isEmpty()) {
            name = "<unknown>";
        }
        // Artist and album keys are the trimmed, lowercased name, unlike the
        // MediaStore.Audio.keyFor keys a device stores. So "Abba" and " ABBA " share one id,
        // because both key as "abba".
        String key = name.trim().toLowerCase(Locale.ROOT);
        try (Cursor c = db.rawQuery("SELECT " + column + "_id FROM " + table + " WHERE " + column + "_key = ?",
                new String[]{key})) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues row = new ContentValues();
        row.put(column + "_key", key);
        row.put(column, name);
        return db.insertOrThrow(table, null, row);
    }

    private static long genreId(SQLiteDatabase db, String name) {
        try (Cursor c = db.rawQuery("SELECT _id FROM audio_genres WHERE name = ?", new String[]{name})) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues row = new ContentValues();
        row.put("name", name);
        return db.insertOrThrow("audio_genres", null, row);
    }

    /** A device takes an album's art from a picture file beside its songs when the album has none yet. */
    private static void findFolderArt(SQLiteDatabase db, long albumId, File folder) {
        if (folder == null || count(db, "album_art", "album_id = ?", albumId) > 0) {
            return;
        }
        for (String artName : ART_NAMES) {
            File art = new File(folder, artName);
            if (art.isFile()) {
                ContentValues row = new ContentValues();
                row.put("album_id", albumId);
                row.put("_data", art.getAbsolutePath());
                db.insert("album_art", null, row);
                return;
            }
        }
    }

    // ---- update ------------------------------------------------------------------------------------

    @Override
    public int update(Uri uri, ContentValues initial, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues(initial);
        String table;
        String view;
        String key = null;
        switch (MATCHER.match(uri)) {
            case AUDIO_ID:
                key = "_id = ?";
            case AUDIO:
                resolveNames(db, values);
                table = "audio_meta";
                view = "audio";
                break;
            case GENRES_ID:
                key = "_id = ?";
            case GENRES:
                table = "audio_genres";
                view = "audio_genres";
                break;
            case PLAYLISTS_ID:
                key = "_id = ?";
            case PLAYLISTS:
                table = "audio_playlists";
                view = "audio_playlists";
                break;
            case PLAYLIST_MEMBERS:
                key = "playlist_id = ?";
                table = "audio_playlists_map";
                view = "playlist_members";
                break;
            default:
                throw new UnsupportedOperationException("Cannot update " + uri);
        }
        int count = db.update(table, values, inView(table, view, key, selection), concat(keyArgs(uri), selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    // ---- delete ------------------------------------------------------------------------------------

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table;
        String view;
        String key = null;
        int match = MATCHER.match(uri);
        switch (match) {
            case AUDIO_ID:
                key = "_id = ?";
            case AUDIO:
                table = "audio_meta";
                view = "audio";
                break;
            case GENRES_ID:
                key = "_id = ?";
            case GENRES:
                table = "audio_genres";
                view = "audio_genres";
                break;
            case GENRE_MEMBERS:
                key = "genre_id = ?";
                table = "audio_genres_map";
                view = "genre_members";
                break;
            case PLAYLISTS_ID:
                key = "_id = ?";
            case PLAYLISTS:
                table = "audio_playlists";
                view = "audio_playlists";
                break;
            case PLAYLIST_MEMBERS:
                key = "playlist_id = ?";
                table = "audio_playlists_map";
                view = "playlist_members";
                break;
            case PLAYLIST_MEMBERS_ID:
                key = "playlist_id = ? AND _id = ?";
                table = "audio_playlists_map";
                view = "playlist_members";
                break;
            case ALBUMART_ID:
                key = "album_id = ?";
                table = "album_art";
                view = "album_art";
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete from " + uri);
        }
        String[] args = concat(keyArgs(uri), selectionArgs);
        int count;
        db.beginTransaction();
        try {
            if (match == GENRE_MEMBERS) {
                // a genre member's _id is its song's id
                count = db.delete(table, "genre_id = ? AND audio_id IN (SELECT _id FROM genre_members WHERE "
                        + where(key, selection) + ")", concat(keyArgs(uri), args));
            } else {
                count = db.delete(table, inView(table, view, key, selection), args);
            }
            // what refers to a deleted song or playlist goes with it
            db.execSQL("DELETE FROM audio_genres_map WHERE audio_id NOT IN (SELECT _id FROM audio_meta)");
            db.execSQL("DELETE FROM audio_playlists_map WHERE audio_id NOT IN (SELECT _id FROM audio_meta)"
                    + " OR playlist_id NOT IN (SELECT _id FROM audio_playlists)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** The scanner's call (MediaScannerConnection.scanFile, the path as arg): adds a file not yet in the store, answers its uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        String path = arg;
        Uri audio = Uri.parse("content://media/external/audio/media");
        Uri result;
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id FROM audio_meta WHERE _data = ?", new String[]{path})) {
            if (c.moveToFirst()) {
                result = ContentUris.withAppendedId(audio, c.getLong(0));
            } else {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                result = insert(audio, values);
            }
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, result);
        return out;
    }

    // ---- files -------------------------------------------------------------------------------------

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String sql;
        switch (MATCHER.match(uri)) {
            case AUDIO_ID: sql = "SELECT _data FROM audio_meta WHERE _id = ?"; break;
            case ALBUMART_ID: sql = "SELECT _data FROM album_art WHERE album_id = ?"; break;
            default: throw new FileNotFoundException("No file for " + uri);
        }
        String path = null;
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, new String[]{uri.getLastPathSegment()})) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** The URI's numbers, in order: they fill the key clause's placeholders. */
    private static String[] keyArgs(Uri uri) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String segment : uri.getPathSegments()) {
            if (segment.matches("\\d+")) {
                ids.add(segment);
            }
        }
        return ids.toArray(new String[0]);
    }

    /** The key clause joined with the caller's selection. */
    private static String where(String key, String selection) {
        boolean hasSelection = selection != null && !selection.trim().isEmpty();
        if (key == null) {
            return hasSelection ? selection : null;
        }
        return hasSelection ? key + " AND (" + selection + ")" : key;
    }

    /** Rows of the table whose _id is among the view's rows that match: selections name view columns. */
    private static String inView(String table, String view, String key, String selection) {
        String where = where(key, selection);
        if (table.equals(view)) {
            return where;
        }
        return "_id IN (SELECT _id FROM " + view + (where == null ? "" : " WHERE " + where) + ")";
    }

    private static String[] concat(String[] a, String[] b) {
        if (a == null) return b;
        if (b == null) return a;
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static long count(SQLiteDatabase db, String table, String where, long arg) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where,
                new String[]{String.valueOf(arg)})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }
}
