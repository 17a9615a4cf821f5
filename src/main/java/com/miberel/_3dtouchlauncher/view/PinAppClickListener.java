/*
 * Reads the AppInfo from the clicked view's tag and passes it to the Workspace found in the same
 * window.
 */
package com.miberel._3dtouchlauncher.view;

import android.view.View;

import com.miberel._3dtouchlauncher.model.AppInfo;
import com.touch3d.applelauncher.macbook.R;

/** Pins the tagged app to the home screen's dock. */
class PinAppClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    PinAppClickListener(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        // The Workspace is found by id from the root view, so the search page needs no direct link
        // to it; the tag must hold an AppInfo for the cast.
        Workspace workspace = (Workspace) searchPage.getRootView().findViewById(R.id.workspace);
        workspace.addToDock((AppInfo) v.getTag());
    }
}
