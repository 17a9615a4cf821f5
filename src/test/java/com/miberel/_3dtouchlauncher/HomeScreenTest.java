/*
 * Checks the home screen end to end. With three fake apps installed, the workspace lists Calendar,
 * Camera, Notes and Settings in that order. Tapping a cell launches its app in a new task and
 * records it as recent, and the Settings cell leads into the launcher's preference screen. The tap
 * helper finds a cell by title, taps its centre and returns the next intent the activity started.
 */
package com.miberel._3dtouchlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.widget.GridLayout;
import android.widget.TextView;

import com.miberel._3dtouchlauncher.activity.LauncherActivity;
import com.miberel._3dtouchlauncher.activity.PreferenceActivity;
import com.miberel._3dtouchlauncher.model.RecentEntry;
import com.miberel._3dtouchlauncher.view.ShortcutBase;
import com.miberel._3dtouchlauncher.view.Workspace;
import com.touch3d.applelauncher.macbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    LauncherActivity activity;
    Workspace workspace;

    @Before
    public void setUp() throws Exception {
        Device.installSomeApps();
        activity = Device.startLauncher().get();
        workspace = (Workspace) activity.findViewById(R.id.workspace);
    }

    private Intent tap(String title) {
        Rect cell = Device.cell(workspace.getShortcuts(), title).getCellRect();
        Device.tap(workspace, cell.centerX(), cell.centerY());
        // getNextStartedActivity pops the intent from Robolectric's queue, so each call sees only
        // its own launch. It returns null when nothing started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOnCellLaunchesItsAppAndListsItAsRecent() {
        List<String> titles = new ArrayList<>();
        for (ShortcutBase cell : workspace.getShortcuts()) {
            titles.add(cell.getInfo().title);
        }
        // Settings appears among the cells although Device never installs it.
        assertEquals(List.of("Calendar", "Camera", "Notes", "Settings"), titles);

        Intent launched = tap("Camera");
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.MainActivity"), launched.getComponent());
        // The flag is checked as a bit, so other flags the launcher adds do not fail the test.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        GridLayout recent = (GridLayout) activity.findViewById(R.id.search_recent_apps_grid);
        // One tap yields exactly one entry in the recent-apps grid, labelled with the tapped
        // cell's title.
        assertEquals(1, recent.getChildCount());
        assertEquals("Camera", ((TextView) recent.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
    }

    @Test
    public void recentAppsAreNewestFirstWithoutRepeats() {
        tap("Camera");
        tap("Notes");
        tap("Camera");
        // Tapping Camera, Notes, Camera yields two entries, newest first: the repeat moves Camera
        // to the front instead of adding a row. The limit of 4 exceeds the count, so nothing is
        // cut.
        List<RecentEntry> recent = RecentEntry.loadRecent(activity, 4);
        assertEquals(2, recent.size());
        assertEquals("com.example.camera", recent.get(0).packageName);
        assertEquals("com.example.notes", recent.get(1).packageName);
    }

    @Test
    public void settingsCellOpensSettingsWhoseEntryOpensTheHomeChoice() {
        Intent opened = tap("Settings");
        assertEquals(PreferenceActivity.class.getName(), opened.getComponent().getClassName());

        // The intent from the Settings tap is passed to buildActivity, so the preference screen
        // starts from the intent the launcher built.
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, opened).setup().get();
        // Clicking row 0 of the preference list must start the system's home-app settings.
        shadowOf(settings.getListView()).performItemClick(0);
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
