/*
 * Holds one library song as strings fixed in the constructor, with album and artist ids filled in
 * later through setters. Several getters are aliases that return the same field.
 */
package com.norvolix.mp3.ark.music.player;

/**
 * One song of the media library: its MediaStore id (as text), title, artist, the details line
 * (its duration text), file path and album/artist ids. Lists hold these and compare them by
 * identity.
 */
public class Track {

    private final int index;
    private final String id;
    private final String title;
    private final String artist;
    private final String details;
    private final String path;
    /**
     * Unlike the other fields these two can change, and they stay null until their setters are
     * called, so readers must allow for a missing id.
     */
    private String albumId;
    private String artistId;

    public Track(int index, String id, String title, String artist, String details, String path) {
        this.index = index;
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.details = details;
        this.path = path;
    }

    public String getId() { return id; }
    /**
     * getSongId, getName and getFilePath return the same fields as getId, getTitle and getPath, so
     * either name gives the same value.
     */
    public String getSongId() { return id; }
    public String getTitle() { return title; }
    public String getName() { return title; }
    public String getArtist() { return artist; }
    public String getDetails() { return details; }
    /** The third text line of a track row; no album name is loaded, so it is the details line. */
    public String getAlbum() { return details; }
    public String getPath() { return path; }
    public String getFilePath() { return path; }
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getArtistId() { return artistId; }
    public void setArtistId(String artistId) { this.artistId = artistId; }
}
