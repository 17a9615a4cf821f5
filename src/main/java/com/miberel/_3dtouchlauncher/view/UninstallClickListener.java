/*
 * Opens the system uninstall screen for the app whose AppInfo is the clicked view's tag, sending
 * ACTION_DELETE with a URI such as package:com.example.app; views without a tag are ignored.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miberel._3dtouchlauncher.model.AppInfo;

class UninstallClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    UninstallClickListener(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        AppInfo info = (AppInfo) v.getTag();
        if (info != null) {
            Uri pkgUri = Uri.parse("package:" + info.packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, pkgUri);
            this.searchPage.getContext().startActivity(uninstallIntent);
        }
    }
}
