/*
 * Holds the plain fields of one home-grid app and maps each app to the PNG file in which its drawn
 * icon is kept.
 */
package com.miberel._3dtouchlauncher.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** One app of the home grid: a launchable activity, or the launcher's own Settings entry. */
public class AppInfo {
    /**
     * TYPE_SETTINGS marks the entry AppRepository adds for the launcher's own settings; Workspace
     * draws that entry with a SettingsShortcut.
     */
    public static final int TYPE_SETTINGS = 1;
    public static final int TYPE_NON_LAUNCHABLE = 2;
    public static final int STATE_READ_ONLY = 1;
    public static final int STATE_LOCKED = 2;

    public String title;
    public String packageName;
    public String className;
    public Bitmap icon;
    public int type;
    public int state;

    /**
     * One file per activity in the app's private files folder, named package, underscore, class:
     * a.b with class a.b.Main gives a.b_a.b.Main.png.
     */
    static File iconFile(Context context, AppInfo info) {
        return new File(context.getFilesDir(), info.packageName + "_" + info.className + ".png");
    }

    /** The icon that AppRepository.createIcon stored for this app, or null before that. */
    public static Bitmap loadStoredIcon(Context context, AppInfo info) {
        File file = iconFile(context, info);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
