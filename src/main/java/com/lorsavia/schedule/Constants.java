package com.lorsavia.schedule;

/**
 * Sizes shared by the moment lists.
 */
public class Constants {
    /** Width in pixels of the picture grid of a moment in the feed. */
    public static final int MOMENT_NINE_GRID_WIDTH = 600;
}
