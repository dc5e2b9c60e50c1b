package com.aldavo.percentagechartview.color;

/**
 * Picks a color for a percentage, so that the chart can change color as the progress moves.
 */
public interface ColorStrategy {

    /**
     * Returns the color for the given percentage (0 to 100), or -1 when the strategy has no color
     * for it.
     */
    int colorAt(float percentage);
}
