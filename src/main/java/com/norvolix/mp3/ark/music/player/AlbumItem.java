/*
 * Immutable value for one album row. Several getters alias the same field: getName, getTitle,
 * getAlbumName and getAlbumTitle all return name.
 */
package com.norvolix.mp3.ark.music.player;

/**
 * One album of the media library: its MediaStore id, name, artist, album-art path and number of
 * tracks. Callers read the same values under several getter names.
 */
public class AlbumItem {

    private final int index;
    /**
     * Boxed, so it may be null; getId and getAlbumId return the same object.
     */
    private final Long id;
    private final String name;
    private final String artist;
    private final String artPath;
    private final int trackCount;

    public AlbumItem(int index, Long id, String name, String artist, String artPath, int trackCount) {
        this.index = index;
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.artPath = artPath;
        this.trackCount = trackCount;
    }

    public Long getId() { return id; }
    public Long getAlbumId() { return id; }
    public String getName() { return name; }
    public String getTitle() { return name; }
    public String getAlbumName() { return name; }
    public String getAlbumTitle() { return name; }
    public String getArtist() { return artist; }
    public String getArtistName() { return artist; }
    public String getArtPath() { return artPath; }
    public String getAlbumArtPath() { return artPath; }
    /**
     * Returns the album-art path, not a track or folder path.
     */
    public String getPath() { return artPath; }
    public int getTrackCount() { return trackCount; }
}
