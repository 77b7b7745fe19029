package com.norvolix.mp3.ark.music.player;

import android.provider.MediaStore;

public class SelectionHelper {

    /**
     * All four methods build the same raw selection text compared against the millisecond duration
     * column. For example, minDuration 30000 gives "duration >=30000".
     */
    public static String getDurationClause(){
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getDurationFilter() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getDurationCriteria() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    public static String getDurationSelection() {
        return MediaStore.Audio.Media.DURATION + getMinDurationSuffix();
    }

    /**
     * AppSettings.minDuration is read on every call, so a changed setting applies to the next
     * query.
     */
    private static String getMinDurationSuffix() {
        return " >=" + AppSettings.minDuration;
    }

}
