/*
 * Lists the apps the home screen shows by asking the package manager for launcher activities,
 * keeps the last list in memory, and answers lookups and title searches from it. findApp and
 * search call loadApps only when nothing has been loaded yet, while loadApps always replaces the
 * kept list. createIcon renders an app's activity icon at the grid's icon size, sets it on the
 * AppInfo and writes it as a PNG, so later processes read it back through AppInfo.loadStoredIcon
 * instead of drawing it again.
 */
package com.miberel._3dtouchlauncher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.miberel._3dtouchlauncher.activity.PreferenceActivity;
import com.miberel._3dtouchlauncher.app.LaucherApplication;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;
import com.touch3d.applelauncher.macbook.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The installed launchable apps, the launcher itself left out, plus its own Settings entry. */
public class AppRepository {
    private static AppRepository instance;
    /**
     * Null until the first loadApps; after that it is the last loaded list, the same object
     * loadApps returned to its caller.
     */
    private List<AppInfo> apps;

    public static AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /** Reads the apps from the package manager again, sorted by title. */
    public List<AppInfo> loadApps() {
        Context context = LaucherApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            // The launcher's own launcher activities are skipped; it appears only as the single
            // Settings entry added below.
            if (!ri.activityInfo.packageName.equals(context.getPackageName())) {
                list.add(newApp(ri.loadLabel(pm).toString(), ri.activityInfo.packageName, ri.activityInfo.name));
            }
        }
        // Points at PreferenceActivity in this package and is marked TYPE_SETTINGS so that
        // Workspace draws it as a SettingsShortcut.
        AppInfo settings = newApp(context.getString(R.string.settings_title), context.getPackageName(),
                PreferenceActivity.class.getName());
        settings.type = AppInfo.TYPE_SETTINGS;
        list.add(settings);
        // Sorted by title ignoring case, so "camera" comes before "Clock"; the Settings entry
        // sorts among the apps by its own title.
        list.sort((a, b) -> a.title.compareToIgnoreCase(b.title));
        apps = list;
        return list;
    }

    private static AppInfo newApp(String title, String packageName, String className) {
        AppInfo info = new AppInfo();
        info.title = title;
        info.packageName = packageName;
        info.className = className;
        return info;
    }

    private List<AppInfo> getApps() {
        // The first lookup made before any loadApps triggers the package query.
        return apps != null ? apps : loadApps();
    }

    public AppInfo findApp(String packageName, String className) {
        for (AppInfo info : getApps()) {
            // Both names must match exactly; null comes back for an app that is no longer listed,
            // which loadDock uses to drop the pin.
            if (info.packageName.equals(packageName) && info.className.equals(className)) {
                return info;
            }
        }
        return null;
    }

    /** The apps whose title holds the text, in any case. */
    public List<AppInfo> search(String text) {
        // Both sides are lowered with the root locale, so "CAM" matches "Camera"; an empty text
        // matches every app.
        String query = text.toLowerCase(Locale.ROOT);
        List<AppInfo> found = new ArrayList<>();
        for (AppInfo info : getApps()) {
            if (info.title.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(info);
            }
        }
        return found;
    }

    /** Draws the app's icon at icon size, keeps it on the app and stores it for loadStoredIcon. */
    public Bitmap createIcon(AppInfo info) {
        Context context = LaucherApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        Drawable drawable;
        try {
            drawable = pm.getActivityIcon(new ComponentName(info.packageName, info.className));
        } catch (PackageManager.NameNotFoundException e) {
            // An activity that has been removed since loading falls back to the system's default
            // icon.
            drawable = pm.getDefaultActivityIcon();
        }
        // Square, at icon size: a 1080 px wide screen gives 270 px cells and a 180 x 180 bitmap.
        Bitmap icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(), ScreenUtils.getIconHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        drawable.draw(new Canvas(icon));
        // A failed write is only logged; the icon is still set on the AppInfo and returned, so
        // only this process keeps it.
        try (FileOutputStream out = new FileOutputStream(AppInfo.iconFile(context, info))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("AppRepository", "icon not stored", e);
        }
        info.icon = icon;
        return icon;
    }
}
