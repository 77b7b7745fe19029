/*
 * Builds the songs ORDER BY text from AppSettings: a MediaStore column with case-insensitive
 * collation, followed by a direction. For example, "Artist" with "DESC" yields the ARTIST column,
 * then " COLLATE NOCASE ", then "DESC".
 */
package com.norvolix.mp3.ark.music.player;

import android.provider.MediaStore;
import android.util.Log;

public class SortOrderBuilder {

    public static String buildOrderClause() {
        String orderByColumn = getSortColumn();
        String sortDirection = getSortDirection();
        String finalParam = orderByColumn + sortDirection;
        Log.d("SortByFinal", "THe Param is " + finalParam);
        return finalParam;
    }

    private static String getSortDirection() {
        // Any value other than "ASC" or "DESC" falls back to ascending; a null setting throws
        // NullPointerException in the String switch.
        switch (AppSettings.sortOrderForSongs) {
            case "ASC":
                return "ASC";
            case "DESC":
                return "DESC";
            default:
                return "ASC";
        }
    }

    private static String getSortColumn() {
        final String choiceString = AppSettings.sortParamForSongs;
        String sortC = null;
        Log.d("SortByChoice", "choice is " + AppSettings.sortParamForSongs);
        // Any unmatched choice, as well as "Title", sorts by title.
        switch (choiceString) {
            case "Album":
                sortC = MediaStore.Audio.Media.ALBUM;
                break;
            case "Artist":
                sortC = MediaStore.Audio.Media.ARTIST;
                break;
            case "Duration":
                sortC = MediaStore.Audio.Media.DURATION;
                break;
            case "Title":
            default:
                sortC = MediaStore.Audio.Media.TITLE;
                break;
        }
        // The trailing space separates the column from the direction that buildOrderClause
        // appends.
        sortC += " COLLATE NOCASE ";
        return sortC;


    }
}
