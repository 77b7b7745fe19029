/*
 * Plain holder for a named media entry with an id, track and album counts and an index, readable
 * through getters.
 */
package com.norvolix.mp3.ark.music.player;

public class MediaItem
{
    String name;
    Long id;
    int trackCount;
    int albumCount;
    int index;

    /**
     * Leaves every field at its default, so getId returns null until it is set.
     */
    public MediaItem()
    {

    }

    public MediaItem(int index,long id, String name, int trackCount, int albumCount) {
        this.index = index;
        this.id = id;
        this.name = name;
        this.trackCount = trackCount;
        this.albumCount = albumCount;

    }

    public String getName()
    {
        return name;
    }
    public int getAlbumCount()
    {
        return albumCount;
    }
    public int getTrackCount()
    {
        return trackCount;
    }
    public Long getId()
    {
        return id;
    }
}
