/*
 * Lists four audio formats, each paired with a lowercase file-extension string.
 */
package com.norvolix.mp3.ark.music.player;

public enum AudioFormat {

    AAC("aac"), MP3("mp3"), AMR("amr"), WAV("wav");

    private String extension;

    AudioFormat(String extension) {
        this.extension = extension;
    }
}
