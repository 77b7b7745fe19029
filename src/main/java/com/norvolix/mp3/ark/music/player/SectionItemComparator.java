/*
 * Orders IndexedTitle headers by ascending id for CompositeListAdapter.setItems. Equal ids compare
 * as 0, and the stored adapter takes no part in the comparison.
 */
package com.norvolix.mp3.ark.music.player;

import java.util.Comparator;

class SectionItemComparator implements Comparator {
    final CompositeListAdapter adapter;

    SectionItemComparator(CompositeListAdapter compositeListAdapter) {
        this.adapter = compositeListAdapter;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // An element that is not an IndexedTitle makes this cast throw ClassCastException.
        return compareBySortKey((IndexedTitle) obj, (IndexedTitle) obj2);
    }

    public int compareBySortKey(IndexedTitle indexedTitle, IndexedTitle indexedTitle2) {
        if (indexedTitle.id == indexedTitle2.id) {
            return 0;
        }
        return indexedTitle.id < indexedTitle2.id ? -1 : 1;
    }
}
