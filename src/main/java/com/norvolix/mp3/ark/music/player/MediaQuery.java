/*
 * Builds MediaStore audio cursors for the player's lists: whole categories, the members of one
 * album, artist, genre or playlist, a single track by id or by file path, and the albums of one
 * artist. Three dispatchers, query, queryTracks and querySongs, pick a create method from a type
 * string matched case-insensitively, and the alias methods at the end only forward to those three.
 * The three dispatchers and createPathCursor swap in getDefaultContext when handed a null context.
 * Track selections and sort order come from SelectionHelper and SortOrderBuilder, so those shared
 * helpers shape what most lists show. Callers own every returned cursor and must close it.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

public class MediaQuery {

    /**
     * Takes plural category names. "folders" gets the same full track cursor as "tracks". An
     * unknown name is logged and yields null. A SecurityException also yields null: it is reported
     * to Crashlytics and the user is sent to this app's details page in system settings.
     */
    public static Cursor query(Context context, final String cursorType){
        Cursor nowPlayingCursor = null;

        //Default Context
        if(context==null)
            context = getDefaultContext();

        //Create the appropriate cursor
        try{
            // Lower-casing first means "Albums" and "ALBUMS" both reach the "albums" case.
            switch (cursorType.toLowerCase()){
                case "tracks":
                    nowPlayingCursor = createTracksCursor(context);
                    break;
                case "folders":
                    nowPlayingCursor = createTracksCursor(context);
                    break;
                case "albums":
                    nowPlayingCursor = createAlbumsCursor(context);
                    break;
                case "artists":
                    nowPlayingCursor = createArtistsCursor(context);
                    break;
                case "genres":
                    nowPlayingCursor = createGenresCursor(context);
                    break;
                case "playlists":
                    nowPlayingCursor = createPlaylistsCursor(context);
                    break;
                case "recentlyadded":
                    nowPlayingCursor = createRecentlyAddedCursor(context);
                    break;
                default:
                    Log.d("CURSOR_FACTORY", "default case: should not have come here.");
            }
        }catch (SecurityException e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);

            //go to our app info page
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // The context may be an application context or a service rather than an activity, and
            // starting an activity from such a context without FLAG_ACTIVITY_NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Null after an unknown type or a caught SecurityException, so callers must check the
        // result before using it.
        return nowPlayingCursor;
    }

    /**
     * itemType is matched case-insensitively. Unlike query, a SecurityException is not
     * caught here and reaches the caller.
     */
    public static Cursor queryTracks(Context context, final Long itemId, final String itemType){
        Cursor itemCursor = null;

        //Default Context
        if(context==null)
            context = getDefaultContext();

        //Create the appropriate cursor
        switch (itemType.toLowerCase()){
            // These cases are singular, unlike the plural names that query takes. For example,
            // "tracks" here falls to the default case and returns null.
            case "track":
                itemCursor = createTrackCursor(context, itemId);
                break;
            case "album":
                itemCursor = createAlbumTracksCursor(context, itemId);
                break;
            case "artist":
                itemCursor = createArtistTracksCursor(context, itemId);
                break;
            case "genre":
                itemCursor = createGenreMembersCursor(context, itemId);
                break;
            case "playlist":
                itemCursor = createPlaylistMembersCursor(context, itemId);
                break;
            default:
                Log.d("CURSOR_FACTORY", "default case: should not have come here.");
        }

        return itemCursor;
    }

    /**
     * Dispatches like queryTracks, but has no "track" case and each branch returns a detail cursor
     * that adds album, artist, file path and duration columns. An unknown type or "track" is
     * logged and yields null. A SecurityException is not caught here either.
     */
    public static Cursor querySongs(Context context, final Long parentId, final String parentType){
        Cursor childCursor = null;

        //Default Context
        if(context==null)
            context = getDefaultContext();

        //Create the appropriate cursor
        switch (parentType.toLowerCase()){
            case "album":
                childCursor = createAlbumTracksDetailCursor(context,parentId);
                break;
            case "artist":
                childCursor = createArtistTracksDetailCursor(context, parentId);
                break;
            case "genre":
                childCursor = createGenreTracksCursor(context, parentId);
                break;
            case "playlist":
                childCursor = createPlaylistTracksCursor(context,parentId);
                break;
            default:
                Log.d("CURSOR_FACTORY", "default case: should not have come here.");
        }

        return childCursor;
    }

    /**
     * Returns every column of the external audio table, because the projection is null. Rows are
     * limited by the shared track selection and ordered by whatever clause SortOrderBuilder
     * builds, and that clause is logged.
     */
    public static Cursor createTracksCursor(Context context){
        //global filter - tracks only
        String selection = SelectionHelper.getTrackSelection();

        //sort order
        String sortOrder = SortOrderBuilder.buildOrderClause();
        Log.d("SoryBy", "SortBy Param is " + sortOrder);

        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);
    }

    /**
     * One row per album with its id, name, artist, song count and album art. Rows are sorted by
     * name ignoring case, so "abba" and "ABBA Gold" sit together instead of the lowercase name
     * falling after every uppercase one.
     */
    public static Cursor createAlbumsCursor(Context context) {

        //What the output cursor will return
        String[] projection = new String[] {
                BaseColumns._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,    //NUMSONGS
                MediaStore.Audio.Albums.ALBUM_ART
        };

        //return the cursor
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC");
    }

    /**
     * One row per artist with its track and album counts, sorted by name ignoring case. No shared
     * selection filter is applied, unlike the track lists.
     */
    public static Cursor createArtistsCursor(Context context) {

        //What the output cursor will return
        String[] projection = new String[] {
                BaseColumns._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
        };

        //return the cursor
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE ASC");

    }

    /**
     * Only the genre id and name are returned. No selection is applied, so every genre row that
     * MediaStore holds comes back, sorted by name ignoring case.
     */
    public static Cursor createGenresCursor(Context context){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME
        };

        //return the cursor
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Genres.NAME + " COLLATE NOCASE ASC");
    }

    /**
     * Playlist id, name and file path, ordered by DATE_MODIFIED. SQL sorts ascending by default,
     * so the most recently changed playlist comes last.
     */
    public static Cursor createPlaylistsCursor(Context context){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATA
        };

        //return the cursor
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Playlists.DATE_MODIFIED);
    }

    /**
     * Same filter and full columns as createTracksCursor, but ordered by DATE_ADDED descending,
     * newest first, and not by SortOrderBuilder's clause.
     */
    public static Cursor createRecentlyAddedCursor(Context context) {

        String selection = SelectionHelper.getTrackSelection();

        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, selection, null, MediaStore.Audio.Media.DATE_ADDED + " COLLATE NOCASE DESC");
    }

    /**
     * Fetches the one track whose _ID matches itemId, with its path, artist, album, album id,
     * duration, title, id and artist id. For example, itemId 57 gives the selection _id LIKE "57".
     * No track filter is applied, so a track that is left out of the lists can still be fetched by
     * its id.
     */
    public static Cursor createTrackCursor(Context context, final Long itemId){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST_ID
        };

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media._ID + " LIKE " + "\"" + itemId + "\"", null, null);
    }

    public static Cursor createAlbumTracksCursor(Context context, final Long itemId){
        //add onto the global selection the filter for this album
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE +
                " != ''";
        String albumFilter = " AND " + MediaStore.Audio.Media.ALBUM_ID + "=" + itemId;
        String globalFilter = " AND " + SelectionHelper.getFilterSelection();
        // For example, itemId 42 gives is_music=1 AND title != '' AND album_id=42 AND the shared
        // filter, so only titled music tracks from that album that pass the global filter remain.
        selection = selection + albumFilter + globalFilter;

        //what the cursor will return -  all about the tracks
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM
        };

        // Sorted by track number, then by TITLE_KEY, MediaStore's normalized title key, so tracks
        // with equal numbers fall back to title order.
        return context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);


    }

    public static Cursor createArtistTracksCursor(Context context, final Long itemId) {
        //add onto the global selection the filter for this artist
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE +
                " != ''";
        String albumFilter = " AND " + MediaStore.Audio.Media.ARTIST_ID + "=" + itemId;
        String globalFilter = " AND " + SelectionHelper.getFilterSelection();
        // Built the same way as the album variant but on ARTIST_ID. For example, artist 7 adds AND
        // artist_id=7 before the shared filter.
        selection = selection + albumFilter + globalFilter;

        //what the cursor will return -  all about the tracks
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST
        };

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);

    }

    /**
     * The genre is chosen by the members URI built from itemId, not by the selection, which
     * carries only the shared member filter. No sort order is given, so rows come back in the
     * provider's default order.
     */
    public static Cursor createGenreMembersCursor(Context context, final Long itemId){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Genres.Members._ID,
                MediaStore.Audio.Genres.Members.TITLE
        };

        //create the uri through which we need to query
        final Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri("external", itemId);

        //add global filter to the selection
        String selection = SelectionHelper.getMemberSelection();

        //query
        return context.getApplicationContext().getContentResolver().query(genreUri, projection, selection, null, null);
    }

    /**
     * Returns AUDIO_ID, the track's own media id, rather than the member row id, so the first
     * column matches the ids used by createTrackCursor. The playlist is picked by both the URI and
     * a PLAYLIST_ID clause. Rows follow PLAY_ORDER, and no shared track filter is applied, unlike
     * createPlaylistTracksCursor.
     */
    public static Cursor createPlaylistMembersCursor(Context context, final Long itemId){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER
        };

        //Get the appropriate URI
        final Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", itemId);

        //Selection criterion
        final String selection = MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = " + itemId;

        //query
        return context.getApplicationContext().getContentResolver().query(playlistUri, projection, selection, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    public static Cursor createAlbumTracksDetailCursor(Context context, final Long albumId){
        //add onto the global selection the filter for this album
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE +
                " != ''";
        String albumFilter = " AND " + MediaStore.Audio.Media.ALBUM_ID + "=" + albumId;
        String globalFilter = " AND " + SelectionHelper.getFilterSelection();
        // Same album filter as createAlbumTracksCursor. Only the projection differs: it adds
        // artist, file path and duration.
        selection = selection + albumFilter + globalFilter;

        //what the cursor will return -  all about the tracks
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION
        };

        //Uri
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        //query
        return context.getContentResolver().query(contentUri, projection, selection, null, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
    }

    public static Cursor createArtistTracksDetailCursor(Context context, final Long artistId){
        //add onto the global selection the filter for this artist
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE +
                " != ''";
        String artistFilter = " AND " + MediaStore.Audio.Media.ARTIST_ID + "=" + artistId;
        String globalFilter = " AND " + SelectionHelper.getFilterSelection();
        // Same artist filter as createArtistTracksCursor, with the wider detail projection below.
        selection = selection + artistFilter + globalFilter;

        //what the cursor will return -  all about the tracks
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION
        };

        //Uri
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        //query
        return context.getContentResolver().query(contentUri, projection, selection, null, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
    }

    /**
     * Like createGenreMembersCursor, but returns AUDIO_ID, the track's media id, together with
     * album, artist, path and duration.
     */
    public static Cursor createGenreTracksCursor(Context context, final Long genreId){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Genres.Members.AUDIO_ID,
                MediaStore.Audio.Genres.Members.TITLE,
                MediaStore.Audio.Genres.Members.ALBUM,
                MediaStore.Audio.Genres.Members.ARTIST,
                MediaStore.Audio.Genres.Members.DATA,
                MediaStore.Audio.Genres.Members.DURATION
        };

        //create the uri through which we need to query
        final Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);

        //add global filter to the selection
        String selection = SelectionHelper.getMemberSelection();

        //query
        return context.getContentResolver().query(genreUri, projection, selection, null, null);
    }

    /**
     * For example, playlist 12 selects playlist_id = 12 AND the shared playlist filter. Rows are
     * ordered by PLAY_ORDER, so they follow the playlist's saved order.
     */
    public static Cursor createPlaylistTracksCursor(Context context, final Long playlistId){
        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.DURATION,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER
        };

        //Get the appropriate URI
        final Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        //Selection criterion
        String selection = MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = " + playlistId
                + " AND " + SelectionHelper.getPlaylistSelection();

        //query
        return context.getContentResolver().query(playlistUri, projection, selection, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    public static Context getDefaultContext() {
        Context defaultContext = MainActivity.context;

        // Falls back from MainActivity.context to PlayHelperFunctions.context. If both are null,
        // it logs and still returns null.
        if(defaultContext == null)
            defaultContext = PlayHelperFunctions.context;

        if(defaultContext==null)
            Log.d("CURSOR_FACTOR", "Context reference is NULL");

        return defaultContext;
    }

    /**
     * The path is matched whole, as a bound argument, so quotes, % and _ in it are plain
     * characters. Any exception is reported and null is returned.
     */
    public static Cursor createPathCursor(Context ctx,final String path){
       Cursor resultCursor = null;

        //default context
        if(ctx==null){
            ctx = getDefaultContext();
        }

        //What the output cursor will return
        String[] projection = new String[] {
                MediaStore.Audio.Media.DATA,        //0 - path string
                MediaStore.Audio.Media.ARTIST,      //1 - artist
                MediaStore.Audio.Media.ALBUM,       //2 - album
                MediaStore.Audio.Media.ALBUM_ID,    //3 - albumId
                MediaStore.Audio.Media.DURATION,    //4 - duration
                MediaStore.Audio.Media.TITLE,       //5 - title
                MediaStore.Audio.Media._ID         //6 - id
        };

        //query
        try {
            resultCursor =  ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Audio.Media.DATA + " = ?", new String[]{ path }, null);
        } catch (Exception e){
            com.crashlytics.android.Crashlytics.logException(e);
        }

        //return cursor
        return resultCursor;
    }

    /**
     * Same columns and sort as createAlbumsCursor, but the Artists.Albums URI scopes the rows to
     * one artist. The context is used as given, with no null fallback.
     */
    public static Cursor queryArtistAlbums(Context context, Long artistId) {

        //What the output cursor will return
        String[] projection = new String[] {
                BaseColumns._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,    //NUMSONGS
                MediaStore.Audio.Albums.ALBUM_ART
        };

        //Create the Uri
        final Uri artistAlbumsUri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);

        //return the cursor
        return context.getApplicationContext().getContentResolver().query(artistAlbumsUri, projection,
                null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC");
    }

    // Other names callers use for query, queryTracks and querySongs.
    public static Cursor queryCategory(Context context, String type) { return query(context, type); }
    /**
     * Like queryCategory above, these four forward to query, so they take plural category names
     * and share query's null results.
     */
    public static Cursor queryByType(Context context, String type) { return query(context, type); }
    public static Cursor queryItems(Context context, String type) { return query(context, type); }
    public static Cursor getSongsCursor(Context context, String type) { return query(context, type); }
    public static Cursor querySongsByCategory(Context context, String type) { return query(context, type); }
    /**
     * These four reach queryTracks, so their type must be singular: "album", not "albums".
     */
    public static Cursor getTrackCursor(Context context, Long id, String type) { return queryTracks(context, id, type); }
    public static Cursor queryByIdAndType(Context context, Long id, String type) { return queryTracks(context, id, type); }
    public static Cursor getSongsCursorById(Context context, Long id, String type) { return queryTracks(context, id, type); }
    public static Cursor queryMediaById(Context context, Long id, String type) { return queryTracks(context, id, type); }
    /**
     * Only this alias reaches querySongs and its detail cursors.
     */
    public static Cursor queryMediaCursor(Context context, Long id, String type) { return querySongs(context, id, type); }
}
