/*
 * Models one row of the share screen: a fixed track name and a status string that can change while
 * the transfer runs.
 */
package com.norvolix.mp3.ark.music.player;

/**
 * One status row of the share screen: a track name and the state of its transfer.
 */
class ShareItem {
    private final String trackName;
    /**
     * Only status is mutable. setStatus changes it in place, and ShareStatusAdapter shows the new
     * value the next time that row is bound.
     */
    private String status;

    ShareItem(String trackName, String status) {
        this.trackName = trackName;
        this.status = status;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
