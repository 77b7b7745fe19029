/*
 * Plain holder for one list row: a position index, a title, an id and an optional subtitle; only
 * title and subtitle have accessors, and subtitle stays null until set.
 */
package com.norvolix.mp3.ark.music.player;

public class ListItem {
    private String title;
    private String id;
    private String subtitle;
    private int index;


    public ListItem(int index, String title, String id){
        this.title = title;
        this.index = index;
        this.id = id;
    }

    public String getTitle(){
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
