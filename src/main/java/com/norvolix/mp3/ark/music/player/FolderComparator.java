/*
 * Raw Comparator that casts both arguments to ListItem, so other element types throw
 * ClassCastException. Titles that differ only in case, such as "Rock" and "rock", compare as
 * equal.
 */
package com.norvolix.mp3.ark.music.player;

import java.util.Comparator;

/**
 * Orders the folder list's entries by title, ignoring case.
 */
class FolderComparator implements Comparator {
    final FolderFragment fragment;

    FolderComparator(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((ListItem) obj).getTitle().compareToIgnoreCase(((ListItem) obj2).getTitle());
    }
}
