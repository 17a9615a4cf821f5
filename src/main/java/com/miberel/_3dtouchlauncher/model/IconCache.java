/*
 * Decodes bitmaps from the app's resources on demand and keeps each one keyed by resource id for
 * the life of the process, so repeated requests for the same drawable get the same bitmap.
 */
package com.miberel._3dtouchlauncher.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.miberel._3dtouchlauncher.app.LaucherApplication;

/** Bitmaps decoded from the app's drawables, each decoded once. */
public class IconCache {
    private static IconCache instance;
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public static IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public Bitmap getIcon(int resId) {
        Bitmap icon = icons.get(resId);
        if (icon == null) {
            // A null decode result is put in the array but reads back as a miss, so the next call
            // decodes again.
            icon = BitmapFactory.decodeResource(LaucherApplication.getAppContext().getResources(), resId);
            icons.put(resId, icon);
        }
        return icon;
    }
}
