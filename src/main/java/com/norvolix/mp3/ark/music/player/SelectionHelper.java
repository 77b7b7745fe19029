/*
 * Builds the MediaStore selection clause that keeps only audio whose duration is at least
 * AppSettings.shortClipMillis; each of the five public getters returns that same clause.
 */
package com.norvolix.mp3.ark.music.player;

import android.provider.MediaStore;

public class SelectionHelper {

    public static String getSelectionClause(){
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getFilterSelection() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getMemberSelection() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getTrackSelection() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getPlaylistSelection() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    /**
     * AppSettings.shortClipMillis is read on every call, so a changed setting applies to the next
     * query.
     */
    private static String getMinDurationSuffix() {
        // For example, a shortClipMillis of 30000 makes each getter return the clause duration
        // >=30000.
        return " >=" + AppSettings.shortClipMillis;
    }

}
