/*
 * A launcher shortcut that opens PreferenceActivity when tapped. Its icon is sized from the screen
 * utilities, taken from the shared icon cache and written back onto the AppInfo, so code reading
 * the info sees the same drawable. While the controller is editing, taps are ignored. Otherwise
 * the activity starts, an optional transition is applied, the controller is told of the launch and
 * the tap is logged.
 */
package com.miberel._3dtouchlauncher.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miberel._3dtouchlauncher.activity.PreferenceActivity;
import com.miberel._3dtouchlauncher.model.AppInfo;
import com.miberel._3dtouchlauncher.model.IconCache;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;
import com.miberel._3dtouchlauncher.utils.EventTracker;
import com.smartapp.proapp.premium.R;

public class SettingsShortcut extends ShortcutBase {
    public SettingsShortcut(Context context, AppInfo info) {
        super(context, info);
        loadIcons(context);
    }

    private void loadIcons(Context context) {
        iconWidth = ScreenUtils.getIconWidth();
        iconHeight = ScreenUtils.getIconHeight();
        this.icon = IconCache.getInstance().getIcon(R.drawable.abc_menu_hardkey_panel_mtrl_mult);
        this.info.icon = this.icon;
    }

    @Override
    public void onTap(int x, int y) {
        if (!this.controller.isEditing()) {
            Intent intent = new Intent();
            intent.setClass(this.context, PreferenceActivity.class);
            this.context.startActivity(intent);
            // The custom transition applies only when both animation ids are non-zero, and the
            // cast needs the context to be an Activity.
            if (this.enterAnim != 0 && this.exitAnim != 0) {
                ((Activity) this.context).overridePendingTransition(this.enterAnim, this.exitAnim);
            }
            this.controller.onShortcutLaunched(this);
            EventTracker.logEvent("SETTING_CLICK");
        }
    }
}
