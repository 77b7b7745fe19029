/*
 * Keeps the current theme as static ints that views read when they are bound or built. applyTheme
 * checks the index, writes it to every index alias, and copies one column of each colour table
 * into every colour alias, so all the names always agree. The static initializer applies
 * currentTheme when the class loads, so the gloss colours are in place before any saved theme is
 * restored. A later applyTheme affects only reads made after it; views already drawn keep their
 * colours until rebound or recreated.
 */
package com.norvolix.mp3.ark.music.player;

/**
 * The app's theme: its index and the colours every screen reads. Index 0 is dark, 1 light, 2 the
 * gloss theme (see-through colours over the wallpaper AppSettings.wallpaperResId) and 3 black.
 * The index is saved and restored by MusicUtils.savePreferences/loadPreferences ("currentTheme").
 * Callers read the same values under several names; applyTheme sets them all.
 */
public class ThemeColors {

    /**
     * Starts at 2, so the gloss theme is used until another index is applied.
     */
    public static int currentTheme = 2;
    public static int themeType, themeStyle, themeMode, mode, theme, themeId, themeIndex, backgroundMode;

    public static int backgroundColor, background, selectedBackground;
    public static int cardColor;
    public static int altCardColor, cardColorAlt, alternateCardColor, alternateBackgroundColor, altBackgroundColor;
    public static int textColor, primaryText, primaryTextColor, titleTextColor, titleColor, labelColor;
    public static int secondaryText, secondaryTextColor, subtitleTextColor, subtitleColor, hintColor;
    public static int accentColor, handleColor;

    //                                      dark        light       gloss       black
    private static final int[] BACKGROUND = {0xFF212121, 0xFFF5F5F5, 0x00000000, 0xFF000000};
    private static final int[] CARD =       {0xFF2C2C2C, 0xFFFFFFFF, 0x55000000, 0xFF000000};
    private static final int[] ALT_CARD =   {0xFF333333, 0xFFECECEC, 0x33000000, 0xFF121212};
    private static final int[] TEXT =       {0xFFFFFFFF, 0xFF212121, 0xFFFFFFFF, 0xFFFFFFFF};
    private static final int[] SECONDARY =  {0xFFB0B0B0, 0xFF6E6E6E, 0xFFDDDDDD, 0xFF9E9E9E};
    private static final int[] ACCENT =     {0xFF26C6DA, 0xFF3949AB, 0xFFFFC107, 0xFF26C6DA};

    static {
        applyTheme(currentTheme);
    }

    /** Sets the theme index (any value outside 0-3 gives the gloss theme) and its colours. */
    public static void applyTheme(int index) {
        // Example: applyTheme(7) and applyTheme(-1) both become 2, so no table index can go out of
        // bounds.
        if (index < 0 || index > 3) index = 2;
        currentTheme = themeType = themeStyle = themeMode = mode = theme = themeId = themeIndex = backgroundMode = index;
        backgroundColor = background = BACKGROUND[index];
        // The selected background is the card colour of the same theme, not a separate table.
        selectedBackground = CARD[index];
        cardColor = CARD[index];
        altCardColor = cardColorAlt = alternateCardColor = alternateBackgroundColor = altBackgroundColor = ALT_CARD[index];
        textColor = primaryText = primaryTextColor = titleTextColor = titleColor = labelColor = TEXT[index];
        secondaryText = secondaryTextColor = subtitleTextColor = subtitleColor = hintColor = SECONDARY[index];
        accentColor = handleColor = ACCENT[index];
    }

    /**
     * Another name for applyTheme, with the same bounds check.
     */
    public static void setTheme(int index) {
        applyTheme(index);
    }
}
