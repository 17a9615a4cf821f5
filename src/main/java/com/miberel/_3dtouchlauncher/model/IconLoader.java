/*
 * Supplies fixed style values for the quick-action pop-up; every getter returns a constant, so the
 * look never changes at run time.
 */
package com.miberel._3dtouchlauncher.model;

/** The quick-action pop-up's look: a titled, divided white card with dark text. */
public class IconLoader {
    private static final IconLoader instance = new IconLoader();

    public static IconLoader getInstance() {
        return instance;
    }

    /** 1 shows the app's title above the actions. */
    public int getTitleMode() {
        return 1;
    }

    /** 1 puts a divider under the title. */
    public int getTitleDivider() {
        return 1;
    }

    /** 1 puts a divider between the actions. */
    public int getItemDivider() {
        return 1;
    }

    /**
     * Colours are #AARRGGBB strings: 33 alpha makes the dividers a faint black, F2 makes the card
     * almost opaque white.
     */
    public String getDividerColor() {
        return "#33000000";
    }

    public String getBackgroundColor() {
        return "#F2FFFFFF";
    }

    public String getTextColor() {
        return "#FF000000";
    }

    /**
     * The compact pair is a near-opaque dark grey card with white text.
     */
    public String getCompactBackgroundColor() {
        return "#F2303030";
    }

    public String getCompactTextColor() {
        return "#FFFFFFFF";
    }

    /** The corner radius in pixels on a screen 1080 px wide. */
    public int getCornerRadius() {
        return 30;
    }
}
