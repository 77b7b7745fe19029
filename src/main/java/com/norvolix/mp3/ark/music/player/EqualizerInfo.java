/*
 * Holds an equalizer's band level range, displayed band count and preset count for
 * EqualizerLevelApplier. The constructor loads fixed defaults first (−1500 to 1500, five bands,
 * ten presets) and then overwrites them from the equalizer. A null equalizer therefore keeps every
 * default, and a read that fails part way leaves a mix of read and default values.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.audiofx.Equalizer;

import com.crashlytics.android.Crashlytics;

public class EqualizerInfo
{

    public EqualizerInfo( Equalizer equalizer )
    {
        resetDefaults();
        readFromEqualizer( equalizer );
    }

    public int getMinLevel()
    {
        return minLevel;
    }

    public int getMaxLevel()
    {
        return maxLevel;
    }

    public int getDisplayBandCount()
    {
        return displayBandCount;
    }

    public int getPresetCount()
    {
        return presetCount;
    }

    public void resetDefaults()
    {
        minLevel = -1500;
        maxLevel = 1500;
        bandCount = 5;
        displayBandCount = 5;
        presetCount = 10;
    }

    public void readFromEqualizer( Equalizer equalizer )
    {
        try
        {
            if( equalizer != null )
            {
                // range[0] is the lowest and range[1] the highest band level, both in millibels.
                short range[] = equalizer.getBandLevelRange();
                bandCount = equalizer.getNumberOfBands();
                // At most five bands are shown.
                displayBandCount = bandCount > 5 ? 5 : bandCount;
                presetCount = equalizer.getNumberOfPresets();
                minLevel = range[0];
                maxLevel = range[1];
            }
        }
        catch( Exception ex )
        {
            // The failure is logged and swallowed, so callers always get usable, possibly default,
            // values.
            Crashlytics.logException( ex );
        }
    }

    private int minLevel;
    private int maxLevel;
    private int bandCount;
    private int displayBandCount;
    private int presetCount;
}
