// Stands in for the concrete section indicator the list layouts name beside their fast scroller
// (the served recyclerviewfastscroller 0.1.3 SectionTitleIndicator is abstract): it shows the
// section the adapter's SectionIndexer gives for the scrolled-to row as its title.
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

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
        setTitleText(String.valueOf(section));
    }
}
