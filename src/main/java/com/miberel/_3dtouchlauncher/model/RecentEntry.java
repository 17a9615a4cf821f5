/*
 * Parses and rewrites the comma-joined preference string. load turns it into entries up to a
 * limit; push edits it as a list of strings and writes it back, so the stored order is the only
 * ordering kept.
 */
package com.miberel._3dtouchlauncher.model;

import android.content.Context;
import android.text.TextUtils;

import com.miberel._3dtouchlauncher.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An app named by package and class, kept newest first in a preference as "package/class"
 * entries joined by commas: the recent launches, and the dock's pinned apps.
 */
public class RecentEntry {
    public final String packageName;
    public final String className;

    RecentEntry(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public static List<RecentEntry> loadRecent(Context context, int max) {
        return load(context, PrefKeys.RECENT_APPS, max);
    }

    public static List<RecentEntry> load(Context context, String key, int max) {
        List<RecentEntry> entries = new ArrayList<>();
        // An unset key gives "", which splits into a single empty item that the slash test skips,
        // so the result is empty.
        for (String item : Preferences.getString(context, key, "").split(",")) {
            int slash = item.indexOf('/');
            // Items with no slash, or with a slash first, are skipped; once max entries are kept
            // the rest of the string is still read but ignored.
            if (slash > 0 && entries.size() < max) {
                entries.add(new RecentEntry(item.substring(0, slash), item.substring(slash + 1)));
            }
        }
        return entries;
    }

    /** Puts the app first under key, dropping its older entry, and keeps at most max entries. */
    public static void push(Context context, String key, AppInfo info, int max) {
        List<String> items = new ArrayList<>(Arrays.asList(Preferences.getString(context, key, "").split(",")));
        String entry = info.packageName + "/" + info.className;
        // Drops the single empty item left by an unset key, so the first push stores just
        // "package/class" with no stray comma.
        items.remove("");
        // Removes the first equal item, the app's older place, so the app appears once.
        items.remove(entry);
        items.add(0, entry);
        // With max 4 and a stored list a,b,c,d: pushing c gives c,a,b,d; pushing e gives
        // e,a,b,c,d, cut to e,a,b,c.
        Preferences.putString(context, key, TextUtils.join(",", items.subList(0, Math.min(max, items.size()))));
    }
}
