/*
 * Three constructors forward to SectionTitleIndicator, so the view can be created in code or
 * inflated from XML, with or without a default style attribute.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * The section indicator the list layouts name beside their fast scroller (recyclerviewfastscroller's
 * SectionTitleIndicator is abstract): it shows the section the adapter's SectionIndexer gives for
 * the scrolled-to row as its title.
 */
public class TitleSectionIndicator extends SectionTitleIndicator<Object> {

    public TitleSectionIndicator(Context context) {
        super(context);
    }

    public TitleSectionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleSectionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(Object section) {
        // String.valueOf turns a null section into the text "null" instead of throwing; any other
        // section shows its toString().
        setTitleText(String.valueOf(section));
    }
}
