/*
 * Turns one shortcut's AppInfo into the ItemInfo rows the pop-up lists, in display order. Both
 * intents share one package: URI built from the app's package name.
 */
package com.mobitech.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.miberel._3dtouchlauncher.model.AppInfo;
import com.miberel._3dtouchlauncher.view.ShortcutBase;
import com.touch3d.applelauncher.macbook.R;

import java.util.ArrayList;

/** The quick actions of a shortcut's app: its details page and, but for Settings, its uninstall. */
public class ItemStore {
    public static ArrayList<ItemInfo> loadItems(Context context, ShortcutBase shortcut) {
        AppInfo info = shortcut.getInfo();
        // Example: package com.example.camera gives package:com.example.camera, which is the data
        // QuickActionsTest expects on the ACTION_DELETE intent.
        Uri pkgUri = Uri.parse("package:" + info.packageName);
        ArrayList<ItemInfo> items = new ArrayList<>();
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkgUri);
        // NEW_TASK lets the intent start from any Context; starting an activity from a
        // non-activity context without it throws.
        details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        items.add(new ItemInfo(R.drawable.ic_action_info, context.getString(R.string.action_app_info), details));
        // A settings-type entry gets only the details row, so the list has size 1 for it and size
        // 2 for every other app.
        if (info.type != AppInfo.TYPE_SETTINGS) {
            Intent uninstall = new Intent(Intent.ACTION_DELETE, pkgUri);
            uninstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            items.add(new ItemInfo(R.drawable.ic_action_uninstall, context.getString(R.string.action_uninstall), uninstall));
        }
        return items;
    }
}
