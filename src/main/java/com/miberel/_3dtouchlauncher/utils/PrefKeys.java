/*
 * Names the shared-preference keys; RECENT_APPS and DOCK_APPS hold RecentEntry lists.
 */
package com.miberel._3dtouchlauncher.utils;

public class PrefKeys {
    public static final String AD_CLICK_COUNT = "ad_banner_click_count";
    public static final String TOUCH_HINT_SHOWN = "touch_hint_shown";
    public static final String RECENT_APPS = "recent_apps";
    public static final String DOCK_APPS = "dock_apps";
}
