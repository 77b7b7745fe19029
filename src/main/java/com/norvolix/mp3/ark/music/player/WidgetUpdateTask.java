/*
 * Queries MediaStore off the main thread in doInBackground and applies the built RemoteViews to
 * each widget on the main thread in onPostExecute. NowPlaying's static fields act as shared state.
 * When both path and title are null, preferences are loaded before the query reads
 * NowPlaying.songId, and the matching row fills title, path and album so later runs skip the
 * query.
 */
package com.norvolix.mp3.ark.music.player;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.RemoteViews;

/**
 * Draws the widgets the system asks to update (MyWidgetProvider.onUpdate). With the app not
 * running, the saved song's title and path are read first.
 */
class WidgetUpdateTask extends AsyncTask<Void, Void, RemoteViews> {

    private final Context context;
    private final int count;
    private final int[] appWidgetIds;
    private final AppWidgetManager manager;

    WidgetUpdateTask(Context context, int count, int[] appWidgetIds, AppWidgetManager manager) {
        // Keeping the application context avoids holding the caller's shorter-lived context while
        // the task runs.
        this.context = context.getApplicationContext();
        this.count = count;
        this.appWidgetIds = appWidgetIds;
        this.manager = manager;
    }

    @Override
    protected RemoteViews doInBackground(Void... params) {
        if (NowPlaying.path == null && NowPlaying.title == null) {
            MusicUtils.loadPreferences(context);
            Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM},
                    MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(NowPlaying.songId)}, null);
            // If no row matches, the fields stay null and the next update runs the lookup again.
            if (c != null && c.moveToFirst()) {
                NowPlaying.title = c.getString(0);
                NowPlaying.path = c.getString(1);
                NowPlaying.album = c.getString(2);
            }
            MusicUtils.closeCursor(c);
        }
        return MyWidgetProvider.buildWidgetViews(context);
    }

    @Override
    protected void onPostExecute(RemoteViews views) {
        // count bounds the loop, so it must not exceed appWidgetIds.length. Every widget receives
        // the same views object.
        for (int i = 0; i < count; i++) {
            manager.updateAppWidget(appWidgetIds[i], views);
        }
    }
}
