/*
 * Wraps the app's default SharedPreferences with typed getters and savers, and stores string and
 * integer lists as one string joined with a fixed separator. The put and save methods write
 * through apply, so the write returns before it reaches disk, while the getters read the in-memory
 * values at once. A list saved with putStringList or putIntList is read back by splitting on the
 * same separator.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceStore {

    private SharedPreferences prefs;
    private String emptyString = "";

    public PreferenceStore(Context context) {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public ArrayList getIntList(String key){
        String joinedUp = prefs.getString(key, emptyString);
        String[] wasJoined = TextUtils.split(joinedUp, "‚‗‚");
        ArrayList toReturn = new ArrayList(Arrays.asList(wasJoined));
        ArrayList intList = new ArrayList();
        for(Object i : toReturn){
            // Each piece goes through Integer.parseInt, so any non-numeric piece throws
            // NumberFormatException.
            intList.add(Integer.parseInt((String) i));
        }
        return intList;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, emptyString);
    }

    public ArrayList getStringList(String key){
        String joinedUp = prefs.getString(key, emptyString);
        String[] wasJoined = TextUtils.split(joinedUp, "‚‗‚");
        ArrayList toReturn = new ArrayList(Arrays.asList(wasJoined));
        return toReturn;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putIntList(String key, ArrayList newList){
        // toArray into an Integer[] needs every element to be an Integer, or it throws
        // ArrayStoreException; [3, 7] is stored as 3, the separator, 7.
        Integer[] wasSplit = (Integer[]) newList.toArray(new Integer[newList.size()]);
        String toPut = TextUtils.join("‚‗‚", wasSplit);
        prefs.edit().putString(key, toPut).apply();
    }

    public void save(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putStringList(String key, ArrayList newList){
        String[] wasSplit = (String[]) newList.toArray(new String[newList.size()]);
        // A string that itself contains the separator comes back split into extra elements when
        // read.
        String toPut = TextUtils.join("‚‗‚", wasSplit);
        prefs.edit().putString(key, toPut).apply();
    }

    public void save(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void save(String key, ArrayList newList) {
        putStringList(key, newList);
    }

    public void saveIntList(String key, ArrayList newList) {
        putIntList(key, newList);
    }
}
