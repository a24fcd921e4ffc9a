/*
 * Stores a PositionListener given at construction and a two-element int array.
 */
package com.valvotro.moses.internal.util;

public class PositionTracker {

    private final int[] position = new int[2];
    private PositionListener listener;

    public PositionTracker(PositionListener listener) {
        this.listener = listener;
    }

    public interface PositionListener {

    }
}
