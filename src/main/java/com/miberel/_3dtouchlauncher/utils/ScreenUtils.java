/*
 * Reads the display metrics through the application context on every call, so the sizes follow the
 * current screen size and orientation.
 */
package com.miberel._3dtouchlauncher.utils;

import android.util.DisplayMetrics;

import com.miberel._3dtouchlauncher.app.LaucherApplication;

/**
 * Sizes of the home grid and the pop-up, all in pixels and derived from the display: four cells
 * a row on the home screen and four in the dock.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics() {
        return LaucherApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getCellWidth() {
        return getScreenWidth() / 4;
    }

    public static int getCellHeight() {
        // A quarter taller than wide: a 270 px cell gives 337 px, with integer division dropping
        // the fraction.
        return getCellWidth() * 5 / 4;
    }

    public static int getDockCellWidth() {
        return getScreenWidth() / 4;
    }

    public static int getIconWidth() {
        // Two thirds of the cell: 270 px gives 180 px, leaving 90 px for getCellPadding.
        return getCellWidth() * 2 / 3;
    }

    public static int getIconHeight() {
        return getIconWidth();
    }

    public static int getCellPadding() {
        return getCellWidth() - getIconWidth();
    }

    public static int getPopupWidth() {
        // A 1080 px wide screen gives a 648 px pop-up.
        return getScreenWidth() * 3 / 5;
    }

    public static int getPopupItemHeight() {
        // With a 180 px icon, pop-up items are 135 px high and the overlap is 45 px.
        return getIconHeight() * 3 / 4;
    }

    public static int getPopupOverlap() {
        return getIconHeight() / 4;
    }
}
