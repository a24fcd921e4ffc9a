package com.valvotro.android.lib.player;

import android.graphics.Rect;

/**
 * Holds a text region and its string; either may be null as passed.
 */
public final class TimedText {

    private Rect rect = null;
    private String text = null;

    /**
     * Constructor
     *
     * @param rect region of timed text
     * @param text Text string
     */
    public TimedText(Rect rect, String text) {
        this.rect = rect;
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

}
