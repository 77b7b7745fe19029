/*
 * Pairs an id with a title; order is left at zero by the constructor.
 */
package com.norvolix.mp3.ark.music.player;

public class IndexedTitle
{
    int id;
    CharSequence title;
    int order;

    public IndexedTitle(int id, CharSequence title)
    {
        this.id = id;
        this.title = title;
    }

}
