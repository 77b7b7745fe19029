/*
 * A plain mutable record of one song's play statistics: id, title, artist, album, play count,
 * last-played time, file path and a preset string. Values are set through setters after the empty
 * constructor. Some getters differ in name from their fields; for example, getSongName returns
 * title and getArtistName returns artist.
 */
package com.norvolix.mp3.ark.music.player;

public class PlayCountRecord {
    private long id;

    private String title;
    private String artist;
    private String album;
    private long playCount;
    private long lastPlayed;

    private String path;
    private String preset;

    public PlayCountRecord(){

    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    public String getSongName() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumName() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTimestamp(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    /**
     * Reads the same id field as getId. Likewise setSongId and setId write that one field, so a
     * value set through one pair is read back through the other.
     */
    public long getSongId() {
        return id;
    }

    public void setSongId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPreset() {
        return preset;
    }
}
