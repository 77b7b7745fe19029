/*
 * Turns a list of per-band percentages into equalizer band levels, using the range and band count
 * held in EqualizerInfo.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.audiofx.Equalizer;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class EqualizerLevelApplier
{

    public EqualizerLevelApplier()
    {
    }

    public EqualizerLevelApplier( EqualizerInfo info )
    {
        this.info = info;
    }

    /**
     * The levels list must hold an Integer for each displayed band; entries beyond
     * displayBandCount are ignored, and a null or empty list changes nothing.
     */
    public void applyLevels( ArrayList levels, Equalizer equalizer )
    {
        int minLevel = info.getMinLevel();
        if( levels != null && levels.size() != 0 )
        {
            int i = 0;
            do
            {
                if( i >= info.getDisplayBandCount() )
                {
                    break;
                }
                // Levels are percentages of the equalizer's band level range.
                int delta = info.getMaxLevel() - minLevel;
                // Linear mapping with integer division: with −1500..1500, 50 gives −1500 +
                // 3000·50/100 = 0, 75 gives 750, and 33 gives −1500 + 99000/100 = −510.
                int level = minLevel + ( delta * ( (Integer)levels.get( i ) ).intValue() ) / 100;
                short band = (short)i;
                short bandLevel = (short)level;
                try
                {
                    equalizer.setBandLevel( band, bandLevel );
                }
                catch( Exception e )
                {
                    // A band that fails is logged, and the loop continues with the next band.
                    e.printStackTrace();
                    Crashlytics.logException( e );
                }
                i++;
            } while( true );
        }
    }

    EqualizerInfo info;
}
