/*
 * Adds nothing of its own: every call goes to BlurTransformation, built with the given context.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;

/**
 * The blurred album art behind the player screen: BlurTransformation under the name the player's
 * art loaders use.
 */
public class ArtTransformation extends BlurTransformation {

    public ArtTransformation(Context context) {
        super(context);
    }
}
