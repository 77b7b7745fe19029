/*
 * Background task that records one play of the current song in the song-info database, taking the
 * song's identity from the static NowPlaying fields. If the song already has a record, its count
 * goes up by one. Otherwise a new record is inserted with a count of 1, the current time and the
 * song's path, album and title.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class PlayCountTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    public PlayCountTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        final String TAG="Count";
        // The shared database handle is created on first use, so the task works even if nothing
        // has opened the database yet.
        if(PlayHelperFunctions.songInfoDatabase == null) {
            PlayHelperFunctions.songInfoDatabase = SongInfoDatabase.getInstance(context);
        }
        if(PlayHelperFunctions.songInfoDatabase.hasSongInfo(NowPlaying.songId)){
            PlayCountRecord playCountRecord = PlayHelperFunctions.songInfoDatabase.getSongInfo(NowPlaying.songId);
            long count = playCountRecord.getPlayCount();
            Log.d(TAG, "Old Count is " + count);
            // Writes the stored count plus one; for example, a stored 5 becomes 6.
            PlayHelperFunctions.songInfoDatabase.updateSongInfo(playCountRecord.getId(), playCountRecord.getPlayCount() + 1, null);
            Log.d(TAG, "Number of times " + NowPlaying.title + " is played is " + (count + 1));
        }else {
            PlayCountRecord playCountRecord = new PlayCountRecord();
            playCountRecord.setId(NowPlaying.songId);
            playCountRecord.setTimestamp(System.currentTimeMillis());
            playCountRecord.setPath(NowPlaying.path);
            playCountRecord.setAlbum(NowPlaying.album);
            playCountRecord.setPlayCount(1);
            playCountRecord.setTitle(NowPlaying.title);
            PlayHelperFunctions.songInfoDatabase.insertSongInfo(playCountRecord);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

}
