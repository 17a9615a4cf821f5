/*
 * Tests the long-press pop-up that the touch layer shows over a shortcut. Setup installs one app
 * and pins it to the dock through the DOCK_APPS preference before the launcher starts, so Camera
 * sits both on the home grid and in the dock. A long-press is a one-second touch that never moves,
 * after which child 1 of the layer holds the pop-up. A row's label is read from its last child as
 * a TextView.
 */
package com.miberel._3dtouchlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miberel._3dtouchlauncher.activity.LauncherActivity;
import com.miberel._3dtouchlauncher.model.Preferences;
import com.miberel._3dtouchlauncher.utils.PrefKeys;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;
import com.miberel._3dtouchlauncher.view.ShortcutBase;
import com.miberel._3dtouchlauncher.view.Touch3DLayer;
import com.miberel._3dtouchlauncher.view.Workspace;
import com.touch3d.applelauncher.macbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest {
    LauncherActivity activity;
    Workspace workspace;
    Touch3DLayer layer;

    @Before
    public void setUp() throws Exception {
        Device.install("Camera", "com.example.camera");
        // The value is package/activity, for example
        // com.example.camera/com.example.camera.MainActivity. It is written before startLauncher
        // so the dock can read it on creation.
        Preferences.putString(Device.context(), PrefKeys.DOCK_APPS, "com.example.camera/com.example.camera.MainActivity");
        activity = Device.startLauncher().get();
        workspace = (Workspace) activity.findViewById(R.id.workspace);
        layer = (Touch3DLayer) activity.findViewById(R.id.touch_layer);
    }

    /** Long-presses the cell and returns the pop-up that the layer then shows. */
    private ViewGroup longPress(ShortcutBase cell) {
        Rect icon = cell.getIconRect();
        // Start and end are the same point, so the touch stays within touch slop for its full 1000
        // ms while the clock passes any long-press delay.
        Device.drag(workspace, icon.centerX(), icon.centerY(), icon.centerX(), icon.centerY(), 1000);
        // Child 0 of the layer stays after the pop-up is hidden, which is why the child count
        // later returns to 1.
        return (ViewGroup) layer.getChildAt(1);
    }

    private String text(ViewGroup row) {
        return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void longPressShowsActionsAndUninstallStartsOnceHidden() {
        ViewGroup popup = longPress(Device.cell(workspace.getShortcuts(), "Camera"));
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Row 0 is the header with the app's title; the long-press also raises the hint toast.
        assertEquals("Camera", text((ViewGroup) popup.getChildAt(0)));
        assertEquals(activity.getString(R.string.change_app_position_hint), ShadowToast.getTextOfLatestToast());
        // For an ordinary app the last row is uninstall, following the order in ItemStore.
        ViewGroup uninstall = (ViewGroup) popup.getChildAt(popup.getChildCount() - 1);
        assertEquals(activity.getString(R.string.action_uninstall), text(uninstall));

        uninstall.performClick();
        // Hiding runs through posted work, so the looper is drained before checking that the layer
        // is GONE and the pop-up removed.
        Device.idle();
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(1, layer.getChildCount());
        // The started intent is ItemStore's ACTION_DELETE with the package: URI.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.camera", started.getDataString());
    }

    @Test
    public void tapOutsideThePopupHidesItWithNothingStarted() {
        longPress(Device.cell(workspace.getShortcuts(), "Camera"));
        // x = 5 at mid-height lands on the layer outside the pop-up.
        Device.tap(layer, 5, layer.getHeight() / 2);
        Device.idle();
        assertEquals(View.GONE, layer.getVisibility());
        // No intent was queued, so a tap outside only dismisses.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void popupSitsBelowTopIconsAndAboveBottomOnesAndSettingsHasNoUninstall() {
        ShortcutBase settings = Device.cell(workspace.getShortcuts(), "Settings");
        ViewGroup popup = longPress(settings);
        RelativeLayout.LayoutParams below = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        // A top-row icon gets its pop-up below, with the pop-up's top lifted by getPopupOverlap
        // into the icon's bottom edge.
        assertEquals(settings.getIconRect().bottom - ScreenUtils.getPopupOverlap(), below.topMargin);
        // Settings has three children and its last, index 2, is the info row, since ItemStore
        // gives it no uninstall entry.
        assertEquals(3, popup.getChildCount());
        assertEquals(activity.getString(R.string.action_app_info), text((ViewGroup) popup.getChildAt(2)));
        // Tapping outside closes this pop-up before the dock one is opened.
        Device.tap(layer, 5, layer.getHeight() / 2);
        Device.idle();

        ShortcutBase docked = workspace.getDock().get(0);
        popup = longPress(docked);
        RelativeLayout.LayoutParams above = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        // A dock icon gets its pop-up above. For example, with 100 px items and an icon top of
        // 1800, the expected top margin is 1800 - 300 = 1500.
        assertEquals(docked.getIconRect().top - 3 * ScreenUtils.getPopupItemHeight(), above.topMargin);
    }
}
