/*
 * Property adapter that exposes PauseBarDrawable's progress as a Float so an ObjectAnimator can
 * drive it. Each write goes through setProgress, which redraws the drawable.
 */
package com.norvolix.mp3.ark.music.player;

import android.util.Property;

final class ProgressProperty extends Property{

    ProgressProperty(Class c, String s) {
        super(c, s);
    }

    @Override
    public Object get(Object object) {
        return readProgress((PauseBarDrawable) object);
    }

    @Override
    public void set(Object object, Object value) {
        writeProgress((PauseBarDrawable) object, (Float) value);
    }

    public Float readProgress(PauseBarDrawable pauseBarDrawable) {
        return pauseBarDrawable.getProgress();
    }

    public void writeProgress(PauseBarDrawable pauseBarDrawable, Float value) {
        pauseBarDrawable.setProgress(value);
    }
}
