package com.norvolix.mp3.ark.music.player;

/**
 * The name the equalizer screen uses for ThemeColors; its static fields are ThemeColors' own.
 */
public class ThemeSettings extends ThemeColors {
}
