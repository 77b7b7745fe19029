/*
 * Property adapter that lets an animator read and write a PlayPauseView's colour as an Integer. It
 * casts the untyped arguments and passes them to the view's getColor and setColor.
 */
package com.norvolix.mp3.ark.music.player;

import android.util.Property;

final class PlayPauseColorProperty extends Property{

    PlayPauseColorProperty(Class c, String s) {
        super(c, s);
    }

    @Override
    public Object get(Object object) {
        return readColor((PlayPauseView) object);
    }

    @Override
    public void set(Object object, Object value) {
        writeColor((PlayPauseView) object, (Integer) value);
    }

    public Integer readColor(PlayPauseView playPauseView) {
        return playPauseView.getColor();
    }

    public void writeColor(PlayPauseView playPauseView, Integer value) {
        playPauseView.setColor(value);
    }
}
