/*
 * Handles taps on search results, using the AppInfo stored as the clicked view's tag to choose
 * what to open. A settings entry opens PreferenceActivity. Any other launchable entry is logged as
 * an app search and started by explicit package and class name in a new task.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Intent;
import android.view.View;

import com.miberel._3dtouchlauncher.activity.PreferenceActivity;
import com.miberel._3dtouchlauncher.model.AppInfo;
import com.miberel._3dtouchlauncher.utils.EventTracker;

class LaunchClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    LaunchClickListener(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        AppInfo info = (AppInfo) v.getTag();
        // A missing tag or a non-launchable entry makes the click do nothing.
        if (info != null && info.type != AppInfo.TYPE_NON_LAUNCHABLE) {
            if (info.type == AppInfo.TYPE_SETTINGS) {
                intent = new Intent(this.searchPage.getContext(), PreferenceActivity.class);
                this.searchPage.getContext().startActivity(intent);
                return;
            }
            EventTracker.logEvent("APP_SEARCH");
            intent = new Intent();
            intent.setClassName(info.packageName, info.className);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.searchPage.getContext().startActivity(intent);
        }
    }
}
