/*
 * A value holder whose three public final fields are set once in the constructor and then read
 * directly, with no getters.
 */
package com.mobitech.ilauncher;

import android.content.Intent;

/** One action of the quick-action pop-up: its icon, its label and the intent it starts. */
public class ItemInfo {
    public final int iconRes;
    public final String label;
    public final Intent intent;

    public ItemInfo(int iconRes, String label, Intent intent) {
        this.iconRes = iconRes;
        this.label = label;
        this.intent = intent;
    }
}
