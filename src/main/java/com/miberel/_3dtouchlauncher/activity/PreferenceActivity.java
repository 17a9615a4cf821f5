/*
 * Shows the launcher's settings screen, built from the preferences XML resource when the activity
 * is created.
 */
package com.miberel._3dtouchlauncher.activity;

import android.os.Bundle;

import com.touch3d.applelauncher.macbook.R;

/** The launcher's settings: its one entry opens the system's choice of the default home app. */
public class PreferenceActivity extends android.preference.PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
