package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * The bubble beside the list fast scrollers: shows the section (the adapters' getSections entry,
 * e.g. a first letter) the handle is at. The library's SectionTitleIndicator is abstract, so the
 * layouts name this class.
 */
public class LetterSectionIndicator extends SectionTitleIndicator<Object> {

    public LetterSectionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSection(Object section) {
        setTitleText(String.valueOf(section));
    }
}
