/*
 * Creates, toggles and releases the Android audio effects (equalizer, bass boost, virtualizer,
 * preset reverb) attached to one audio session. Construction first decides which optional effects
 * the device offers: on API 18 and up it queries the platform's effect list, and below that it
 * assumes all of them, with preset reverb further vetoed by AppSettings.presetReverbDisabled. The
 * resulting flags decide which effects initEffects creates and which ones enableAllEffects and
 * disableAllEffects touch, so they must be settled before initEffects runs. The equalizer is
 * always created and feeds EqualizerInfo and EqualizerLevelApplier. Failures are logged, mostly to
 * Crashlytics, and never thrown to callers.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class AudioEffectManager
{

    /**
     * The steps run in a fixed order: flags cleared, flags detected, flags logged, then effects
     * built from them. If the equalizer could not be built, getEqualizer() is null here and
     * EqualizerInfo keeps its defaults.
     */
    public AudioEffectManager( int audioSessionId )
    {
        // All flags start false, so on API 18 and up an effect type absent from the query stays
        // unsupported.
        bassBoostSupported = false;
        virtualizerSupported = false;
        presetReverbSupported = false;
        initialized = false;
        enabled = false;
        // Only one of these two calls changes flags, since they test opposite sides of the same
        // API level.
        detectAvailableEffects();
        resetFlagsForLegacy();
        logAvailableEffects();
        initEffects( audioSessionId, false );
        equalizerInfo = new EqualizerInfo( getEqualizer() );
        equalizerLevelApplier = new EqualizerLevelApplier( equalizerInfo );
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Only stores the flag; the effect objects are switched by enableAllEffects and
     * disableAllEffects.
     */
    public void setEnabled( boolean flag )
    {
        enabled = flag;
    }

    public EqualizerInfo getEqualizerInfo()
    {
        return equalizerInfo;
    }

    public EqualizerLevelApplier getLevelApplier()
    {
        return equalizerLevelApplier;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public PresetReverb getPresetReverb()
    {
        return presetReverb;
    }

    public Equalizer getEqualizer()
    {
        return equalizer;
    }

    public BassBoost getBassBoost()
    {
        return bassBoost;
    }

    public Virtualizer getVirtualizer()
    {
        return virtualizer;
    }

    public boolean isBassBoostSupported()
    {
        return bassBoostSupported;
    }

    public boolean isVirtualizerSupported()
    {
        return virtualizerSupported;
    }

    public boolean isPresetReverbSupported()
    {
        return presetReverbSupported;
    }

    /**
     * The new value takes effect on the next initEffects, enableAllEffects or disableAllEffects
     * call; an existing reverb object is left as it is.
     */
    public void setPresetReverbSupported( boolean isSupported )
    {
        presetReverbSupported = isSupported;
    }

    /**
     * Each effect field is nulled after release, so calling this twice is harmless. If one release
     * throws, the remaining effects are skipped and initialized keeps its old value.
     */
    public void releaseResources()
    {
        try
        {
            if( equalizer != null )
            {
                equalizer.release();
                equalizer = null;
            }
            if( bassBoost != null )
            {
                bassBoost.release();
                bassBoost = null;
            }
            if( virtualizer != null )
            {
                virtualizer.release();
                virtualizer = null;
            }
            if( presetReverb != null )
            {
                presetReverb.release();
                presetReverb = null;
            }
            initialized = false;
        }
        catch( Exception e )
        {
            Log.e( "PH ReleaseResources", "Exception inside releaseEqualizerResources() of PlayHelper" );
            e.printStackTrace();
        }
    }

    /**
     * Passing true skips the release step, so the caller must already have released any previous
     * effects. If a constructor throws, the effects created before it remain but initialized is
     * not set to true.
     */
    public void initEffects( int audioSessionId, boolean skipResourceRelease )
    {
        try
        {
            if( !skipResourceRelease )
            {
                releaseResources();
            }
            // The first argument is the effect priority; all four effects use the same value.
            equalizer = new Equalizer( 1, audioSessionId );
            if( bassBoostSupported )
            {
                bassBoost = new BassBoost( 1, audioSessionId );
            }
            if( virtualizerSupported )
            {
                virtualizer = new Virtualizer( 1, audioSessionId );
            }
            if( presetReverbSupported )
            {
                presetReverb = new PresetReverb( 1, audioSessionId );
            }
            initialized = true;
        }
        catch( Exception ex )
        {
            Crashlytics.log( (new StringBuilder()).append( "Exception while initializing Audio FX Resources " ).append( ex ).toString() );
        }
    }

    public void detectAvailableEffects()
    {
        try
        {
            // Below this level the flags are set by resetFlagsForLegacy instead.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
            {
                android.media.audiofx.AudioEffect.Descriptor allEffects[] = AudioEffect.queryEffects();
                int effectCount = allEffects.length;
                for( int index = 0; index < effectCount; index++ )
                {
                    android.media.audiofx.AudioEffect.Descriptor effect = allEffects[index];
                    Log.d( "AvailEffects ", (new StringBuilder()).append( "Effect is " ).append( effect.name ).append( "  and type is " ).append( effect.type.toString() ).toString() );
                    // Descriptors are matched by type UUID against the platform constants; the
                    // equalizer is not checked because it is always created.
                    if( effect.type.equals( AudioEffect.EFFECT_TYPE_BASS_BOOST ) )
                    {
                        bassBoostSupported = true;
                    }
                    else if( effect.type.equals( AudioEffect.EFFECT_TYPE_VIRTUALIZER ) )
                    {
                        virtualizerSupported = true;
                    }
                    else if( effect.type.equals( AudioEffect.EFFECT_TYPE_PRESET_REVERB ) )
                    {
                        // The app setting overrides the device: a listed reverb is still marked
                        // unsupported when the setting disables it.
                        if( AppSettings.presetReverbDisabled )
                        {
                            presetReverbSupported = false;
                        }
                        else
                        {
                            presetReverbSupported = true;
                        }
                    }
                }

            }
        }
        catch( Exception e )
        {
            Crashlytics.log( (new StringBuilder()).append( "Exception while setFlagForAvailabeEffects " ).append( e ).toString() );
        }
    }

    public void resetFlagsForLegacy()
    {
        try
        {
            // Older versions are not probed, so bass boost and virtualizer are assumed present and
            // their creation is left to fail inside initEffects.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 )
            {
                bassBoostSupported = true;
                virtualizerSupported = true;
                if( AppSettings.presetReverbDisabled )
                {
                    presetReverbSupported = false;
                }
                else
                {
                    presetReverbSupported = true;
                }
            }
        }
        catch( Exception e )
        {
            Crashlytics.log( (new StringBuilder()).append( "Exception while resetting Flags for Pre Jelly Bean . " ).append( e ).toString() );
        }
    }

    /**
     * The equalizer is enabled without a null check, so after a failed initEffects the exception
     * is logged and none of the other effects are enabled.
     */
    public void enableAllEffects()
    {
        try
        {
            equalizer.setEnabled( true );
            if( bassBoostSupported )
            {
                bassBoost.setEnabled( true );
            }
            if( virtualizerSupported )
            {
                virtualizer.setEnabled( true );
            }
            if( presetReverbSupported )
            {
                presetReverb.setEnabled( true );
            }
        }
        catch( Exception e )
        {
            Crashlytics.log( (new StringBuilder()).append( "Exception while enabling All Effects " ).append( e ).toString() );
            Crashlytics.logException( e );
            e.printStackTrace();
        }
    }

    /**
     * Mirrors enableAllEffects with false; a failure here is only logged as a message, not as an
     * exception.
     */
    public void disableAllEffects()
    {
        try
        {
            equalizer.setEnabled( false );
            if( bassBoostSupported )
            {
                bassBoost.setEnabled( false );
            }
            if( virtualizerSupported )
            {
                virtualizer.setEnabled( false );
            }
            if( presetReverbSupported )
            {
                presetReverb.setEnabled( false );
            }
        }
        catch( Exception e )
        {
            Crashlytics.log( (new StringBuilder()).append( "Exception while disabling all effects " ).append( e ).toString() );
        }
    }

    private void logAvailableEffects()
    {
        Log.d( "AvailEffects", (new StringBuilder()).append( "IS Bass Boost Supported  ---->" ).append( bassBoostSupported ).toString() );
        Log.d( "AvailEffects", (new StringBuilder()).append( " Is virtualizer supported  --->" ).append( virtualizerSupported ).toString() );
        Log.d( "AvailEffects", (new StringBuilder()).append( " Is PresetReverb Supported ---->" ).append( presetReverbSupported ).toString() );
    }

    /**
     * The three support flags decide which optional effects exist and are toggled.
     */
    private boolean bassBoostSupported;
    private boolean virtualizerSupported;
    private boolean presetReverbSupported;
    /**
     * True after a successful initEffects; releaseResources sets it back to false.
     */
    private boolean initialized;
    /**
     * App-level on/off state, separate from the enabled state of the effect objects.
     */
    private boolean enabled;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;
    /**
     * Built once in the constructor from the first equalizer; later initEffects calls do not
     * rebuild it.
     */
    private EqualizerInfo equalizerInfo;
    private EqualizerLevelApplier equalizerLevelApplier;
}
