/*
 * Keeps one grid cell's geometry and bitmap and paints it onto the Workspace's canvas. It is not a
 * View, so the Workspace places it with setCell, draws it with drawCell and routes taps to onTap.
 * The icon is fetched on first draw: from the AppInfo, then the stored PNG, then drawn anew
 * through AppRepository. A launch reports back to the owning Workspace, which records it as
 * recent.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.miberel._3dtouchlauncher.model.AppInfo;
import com.miberel._3dtouchlauncher.model.AppRepository;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;

/** A cell of the home screen: one app's icon with its title below, drawn by the Workspace. */
public class ShortcutBase {
    protected Context context;
    protected AppInfo info;
    protected Bitmap icon;
    protected int iconWidth;
    protected int iconHeight;
    protected int enterAnim;
    protected int exitAnim;
    /**
     * Set by Workspace.newShortcut before the cell is used; onTap calls it.
     */
    protected Workspace controller;
    private final Rect cellRect = new Rect();
    private final Rect iconRect = new Rect();
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public ShortcutBase(Context context, AppInfo info) {
        this.context = context;
        this.info = info;
        iconWidth = ScreenUtils.getIconWidth();
        iconHeight = ScreenUtils.getIconHeight();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the title follows the user's font size setting.
        titlePaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Copies the loaded icon and the placement; the title paint is set up fresh by the other
     * constructor, and the rects' values are copied, not shared.
     */
    public ShortcutBase(ShortcutBase other) {
        this(other.context, other.info);
        icon = other.icon;
        iconWidth = other.iconWidth;
        iconHeight = other.iconHeight;
        enterAnim = other.enterAnim;
        exitAnim = other.exitAnim;
        controller = other.controller;
        cellRect.set(other.cellRect);
        iconRect.set(other.iconRect);
    }

    public AppInfo getInfo() {
        return info;
    }

    public Rect getIconRect() {
        return iconRect;
    }

    public Rect getCellRect() {
        return cellRect;
    }

    /** Places the cell, with its icon centred at the top. */
    void setCell(int left, int top, int width, int height) {
        cellRect.set(left, top, left + width, top + height);
        // A 270 px cell at left 0 with a 180 px icon gives iconLeft 45 and iconTop 45 below the
        // cell's top.
        int iconLeft = left + (width - iconWidth) / 2;
        int iconTop = top + ScreenUtils.getCellPadding() / 2;
        iconRect.set(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
    }

    /** Draws the icon, and the title under it when withTitle is set, inside clip. */
    public void drawCell(Canvas canvas, Rect clip, boolean withTitle) {
        if (icon == null) {
            // Kept on the cell after the first draw, so later frames skip the file and the
            // drawing.
            icon = info.icon != null ? info.icon : AppInfo.loadStoredIcon(context, info);
        }
        if (icon == null) {
            icon = AppRepository.getInstance().createIcon(info);
        }
        canvas.save();
        // The clip keeps a long title or a large icon inside the given rect.
        canvas.clipRect(clip);
        canvas.drawBitmap(icon, null, iconRect, null);
        if (withTitle) {
            // Cut with an ellipsis to the cell's width, measured with the same paint used to draw
            // it.
            CharSequence title = TextUtils.ellipsize(info.title, titlePaint, cellRect.width(), TextUtils.TruncateAt.END);
            // Centred on the cell; the baseline sits one ascent below the icon, so the tops of the
            // letters meet the icon's bottom.
            canvas.drawText(title, 0, title.length(), cellRect.exactCenterX(),
                    iconRect.bottom - titlePaint.ascent(), titlePaint);
        }
        canvas.restore();
    }

    /** Launches the app in a new task, unless the home screen is being edited. */
    public void onTap(int x, int y) {
        // Workspace.isEditing returns false, so every tap launches.
        if (!controller.isEditing()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(info.packageName, info.className);
            // NEW_TASK opens the app in a task of its own rather than the launcher's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Reported only after startActivity returns; if that call throws, nothing is recorded.
            controller.onShortcutLaunched(this);
        }
    }
}
