package com.norvolix.mp3.ark.music.player;

public class SoundFile
{

    /**
     * Checked exception with no message or fields.
     */
    public static class InvalidInputException extends Exception
    {
    }
}
