/*
 * Searches both on submit and on each text change, but only for queries of two or more characters.
 * Both methods return true, marking the event handled.
 */
package com.norvolix.mp3.ark.music.player;

class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {

    final SearchResultTestActivity activity;

    SearchQueryListener(SearchResultTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        if (s.length() > 1) activity.search(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (s.length() > 1) activity.search(s);
        return true;
    }

}
