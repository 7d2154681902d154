/*
 * Shared constants with no behavior; changing either affects every reader at once.
 */
package com.lorvatia.core.utils;

/**
 * Layout of the stacked swipe cards: how many show and how much each lower card shrinks.
 */
public class CardConfig {
    public static final int MAX_SHOW_COUNT = 3;
    public static final float SCALE_GAP = 0.05f;
}
