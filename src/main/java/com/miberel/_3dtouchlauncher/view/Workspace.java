/*
 * Draws every app cell itself and turns raw touches into taps and long presses through a
 * GestureDetector. On construction it reads all apps from AppRepository, wraps each in a
 * ShortcutBase, and rebuilds the dock from the DOCK_APPS preference. Cell positions are worked out
 * again whenever the size or the dock changes. join must be called before any launch, because
 * onShortcutLaunched tells the SearchPage to reload its recent apps. A long press snapshots the
 * view, darkens it and hands it to the Touch3DLayer as its background.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.miberel._3dtouchlauncher.model.AppInfo;
import com.miberel._3dtouchlauncher.model.AppRepository;
import com.miberel._3dtouchlauncher.model.RecentEntry;
import com.miberel._3dtouchlauncher.utils.PrefKeys;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the apps in a grid of four columns and, along the bottom, a dock of up to four
 * pinned apps. A tap launches a cell's app; a long press opens the Touch3DLayer on it.
 */
public class Workspace extends View {
    static final int COLUMNS = 4;

    /**
     * Grid cells in app order; the index alone decides each cell's row and column in layoutCells.
     */
    private final List<ShortcutBase> shortcuts = new ArrayList<>();
    /**
     * Rebuilt from the preference on each change, never edited in place.
     */
    private final List<ShortcutBase> dock = new ArrayList<>();
    private final Paint dockPaint = new Paint();
    private final GestureDetector gestureDetector;
    private SearchPage searchPage;
    private Touch3DLayer layer;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent white strip is drawn behind the dock.
        dockPaint.setColor(0x55FFFFFF);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view receives the
                // rest of the gesture and taps and long presses are recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ShortcutBase shortcut = findShortcut(e);
                if (shortcut != null) {
                    shortcut.onTap((int) e.getX(), (int) e.getY());
                }
                // A tap outside every cell is not handled.
                return shortcut != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ShortcutBase shortcut = findShortcut(e);
                if (shortcut != null) {
                    showLayer(shortcut);
                }
            }
        });
        // loadApps queries the package manager again, so a new Workspace sees the apps installed
        // now.
        for (AppInfo info : AppRepository.getInstance().loadApps()) {
            shortcuts.add(newShortcut(info));
        }
        loadDock();
    }

    public void join(SearchPage searchPage, Touch3DLayer layer) {
        this.searchPage = searchPage;
        this.layer = layer;
        layer.setWorkspace(this);
    }

    private ShortcutBase newShortcut(AppInfo info) {
        // The Settings entry gets a SettingsShortcut; every shortcut gets this view as controller
        // before use.
        ShortcutBase shortcut = info.type == AppInfo.TYPE_SETTINGS
                ? new SettingsShortcut(getContext(), info) : new ShortcutBase(getContext(), info);
        shortcut.controller = this;
        return shortcut;
    }

    private void loadDock() {
        dock.clear();
        // At most four pins are read; a pin whose app findApp no longer knows is skipped here but
        // stays in the preference.
        for (RecentEntry entry : RecentEntry.load(getContext(), PrefKeys.DOCK_APPS, COLUMNS)) {
            AppInfo info = AppRepository.getInstance().findApp(entry.packageName, entry.className);
            if (info != null) {
                dock.add(newShortcut(info));
            }
        }
        // Laid out at once, so a pin added at run time is placed without waiting for a size
        // change; during construction the size is still 0 and onSizeChanged redoes it.
        layoutCells();
        invalidate();
    }

    /** Pins the app first in the dock; the dock keeps its four newest pins. */
    public void addToDock(AppInfo info) {
        RecentEntry.push(getContext(), PrefKeys.DOCK_APPS, info, COLUMNS);
        loadDock();
    }

    public List<ShortcutBase> getShortcuts() {
        return shortcuts;
    }

    public List<ShortcutBase> getDock() {
        return dock;
    }

    public boolean isEditing() {
        return false;
    }

    public void onShortcutLaunched(ShortcutBase shortcut) {
        // Integer.MAX_VALUE means the stored recent list is never cut on push.
        RecentEntry.push(getContext(), PrefKeys.RECENT_APPS, shortcut.getInfo(), Integer.MAX_VALUE);
        searchPage.reloadRecentApps();
    }

    private void layoutCells() {
        int cellWidth = ScreenUtils.getCellWidth();
        int cellHeight = ScreenUtils.getCellHeight();
        // Rows start half the padding down: 45 px with 270 px cells.
        int top = ScreenUtils.getCellPadding() / 2;
        for (int i = 0; i < shortcuts.size(); i++) {
            // Row-major: index 5 with 270 px cells lands in column 1, row 1, at x 270 and y 45 +
            // 337.
            shortcuts.get(i).setCell(i % COLUMNS * cellWidth, top + i / COLUMNS * cellHeight, cellWidth, cellHeight);
        }
        int dockCellWidth = ScreenUtils.getDockCellWidth();
        // Centres the dock: three pins of 270 px on a 1080 px view leave 270 px, so the first
        // starts at 135.
        int left = (getWidth() - dock.size() * dockCellWidth) / 2;
        for (int i = 0; i < dock.size(); i++) {
            // Dock cells are square, as high as a grid cell is wide, along the bottom edge.
            dock.get(i).setCell(left + i * dockCellWidth, getHeight() - cellWidth, dockCellWidth, cellWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ShortcutBase shortcut : shortcuts) {
            // Each cell is clipped to its own rect, passed as a copy.
            shortcut.drawCell(canvas, new Rect(shortcut.getCellRect()), true);
        }
        // The strip is drawn after the grid, so it covers grid cells that reach the bottom; dock
        // icons go on top without titles.
        canvas.drawRect(0, getHeight() - ScreenUtils.getCellWidth(), getWidth(), getHeight(), dockPaint);
        for (ShortcutBase shortcut : dock) {
            shortcut.drawCell(canvas, new Rect(shortcut.getCellRect()), false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private ShortcutBase findShortcut(MotionEvent e) {
        // Dock first, so where a dock cell overlaps a grid cell the dock cell is found.
        List<ShortcutBase> all = new ArrayList<>(dock);
        all.addAll(shortcuts);
        for (ShortcutBase shortcut : all) {
            if (shortcut.getCellRect().contains((int) e.getX(), (int) e.getY())) {
                return shortcut;
            }
        }
        return null;
    }

    /** Hands the layer a dimmed snapshot of the screen, then shows it on the shortcut. */
    private void showLayer(ShortcutBase shortcut) {
        Bitmap snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        // Renders the whole view, dock included, into the bitmap, then overlays black at 0x99
        // alpha to darken it.
        draw(canvas);
        canvas.drawColor(0x99000000);
        layer.setBackgroundImage(new BitmapDrawable(getResources(), snapshot));
        // The background is set before the layer is shown, so the layer always appears with the
        // new snapshot.
        layer.showLayer(shortcut);
    }
}
