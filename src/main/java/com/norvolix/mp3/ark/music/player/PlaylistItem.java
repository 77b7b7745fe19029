/*
 * Plain holder for one playlist row: its list index, its id and its name, with getters for the
 * name and the id.
 */
package com.norvolix.mp3.ark.music.player;

public class PlaylistItem {
    private Long id;
    private String name;
    private int index;

    public PlaylistItem(int _index, Long _id, String _name) {
        id = _id;
        name = _name;
        index = _index;
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

}
