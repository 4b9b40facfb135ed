/*
 * Holds two arrays of attribute ids, one with four entries and one with one.
 */
package app.ui;

// Styleable attribute id arrays.
public final class StyleAttrs {
    public static final int[] listAttrs = new int[]{2130969239, 2130969241, 2130969477, 2130969478};
    public static final int[] titleAttrs = new int[]{2130969240};
}
