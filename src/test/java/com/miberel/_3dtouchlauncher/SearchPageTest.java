/*
 * Tests the search page that a right swipe opens over the workspace. It covers case-insensitive
 * filtering of installed apps as text is typed, the per-result actions to launch, uninstall and
 * pin to the dock, web search that starts only when some activity handles it, and clearing back to
 * the recent-apps grid. It also checks that the dock survives recreation and that the banner's
 * hiding rule follows stored preferences. Setup keeps the controller so a test can recreate the
 * activity, and started pops the next intent so each check sees one launch.
 */
package com.miberel._3dtouchlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.miberel._3dtouchlauncher.activity.LauncherActivity;
import com.miberel._3dtouchlauncher.model.Preferences;
import com.miberel._3dtouchlauncher.utils.PrefKeys;
import com.miberel._3dtouchlauncher.view.Workspace;
import com.touch3d.applelauncher.macbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    ActivityController<LauncherActivity> controller;
    LauncherActivity activity;
    EditText input;
    ViewGroup results;

    @Before
    public void setUp() throws Exception {
        Device.installSomeApps();
        controller = Device.startLauncher();
        activity = controller.get();
        input = (EditText) activity.findViewById(R.id.search_text);
        results = (ViewGroup) activity.findViewById(R.id.search_results);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String title(View item) {
        return ((TextView) item.findViewById(R.id.name_text)).getText().toString();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typingListsMatchesWhoseButtonsAct() throws Exception {
        Workspace workspace = (Workspace) view(R.id.workspace);
        Rect notes = Device.cell(workspace.getShortcuts(), "Notes").getCellRect();
        Device.tap(workspace, notes.centerX(), notes.centerY());
        // Pops the Notes launch so it cannot be mistaken for a later intent; the tap still leaves
        // Notes as the one recent app checked at the end.
        started();
        Device.swipe(activity, true);
        assertEquals(View.VISIBLE, view(R.id.search_page).getVisibility());
        // The workspace is INVISIBLE, not GONE, so it keeps its place in the layout while the page
        // covers it.
        assertEquals(View.INVISIBLE, workspace.getVisibility());

        input.setText("cA");
        assertEquals(View.VISIBLE, view(R.id.search_panel).getVisibility());
        assertEquals(View.GONE, view(R.id.gv_shortcut_root).getVisibility());
        // cA matches both Calendar and Camera; the list holds three children for those two
        // matches, with Calendar at index 0 and Camera at index 2.
        assertEquals(3, results.getChildCount());
        assertEquals("Calendar", title(results.getChildAt(0)));
        assertEquals("Camera", title(results.getChildAt(2)));
        assertEquals(View.VISIBLE, view(R.id.txt_result_header).getVisibility());

        results.getChildAt(0).performClick();
        assertEquals("com.example.calendar", started().getComponent().getPackageName());
        // clear_app on the Camera row starts its uninstall; add_dock then pins Camera as the first
        // dock cell.
        results.getChildAt(2).findViewById(R.id.clear_app).performClick();
        Intent delete = started();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.camera", delete.getDataString());
        results.getChildAt(2).findViewById(R.id.add_dock).performClick();
        assertEquals("Camera", workspace.getDock().get(0).getInfo().title);

        // With activity checking on, Robolectric refuses intents that no activity resolves, so the
        // first search click must start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.search_charlie_btn).performClick();
        assertNull(started());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Search");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter webSearch = new IntentFilter(Intent.ACTION_WEB_SEARCH);
        webSearch.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity with a DEFAULT-category WEB_SEARCH filter lets the same click start the
        // search, carrying the typed text as QUERY.
        pm.addIntentFilterForActivity(browser, webSearch);
        view(R.id.search_charlie_btn).performClick();
        Intent search = started();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("cA", search.getStringExtra(SearchManager.QUERY));

        input.setText("zz");
        // A query that matches nothing empties the list and hides both the header and the divider,
        // keeping their space as INVISIBLE.
        assertEquals(0, results.getChildCount());
        assertEquals(View.INVISIBLE, view(R.id.txt_result_header).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.view_divider).getVisibility());

        // Clearing empties the text, hides the results panel and shows the recent-apps grid, where
        // Notes from the first tap is the only entry and its icon relaunches it.
        view(R.id.search_clear_btn).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.search_panel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.gv_shortcut_root).getVisibility());
        GridLayout recent = (GridLayout) view(R.id.search_recent_apps_grid);
        assertEquals(1, recent.getChildCount());
        recent.getChildAt(0).findViewById(R.id.icon_image).performClick();
        assertEquals("com.example.notes", started().getComponent().getPackageName());
    }

    @Test
    public void pinnedAppStaysInTheDockAfterRecreate() {
        Device.swipe(activity, true);
        input.setText("notes");
        // The first result for notes is taken as the Notes row, and its add_dock pins it.
        results.getChildAt(0).findViewById(R.id.add_dock).performClick();
        // recreate destroys and rebuilds the activity, so the pinned app can only come back from
        // what the launcher stored.
        activity = controller.recreate().get();
        // Drains the work the new instance posted before the dock is read.
        Device.idle();
        Workspace workspace = (Workspace) view(R.id.workspace);
        assertEquals(1, workspace.getDock().size());
        assertEquals("Notes", workspace.getDock().get(0).getInfo().title);
    }

    @Test
    public void bannerHidesAfterTodaysClickWithNoClicksLeft() {
        // Today's date in yyyy-MM-dd form, in the default time zone, stored as the last banner
        // click.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Preferences.putString(activity, "ad_banner_last_click_time", today);
        Device.swipe(activity, true);
        Device.swipe(activity, false);
        // The round trip ends on the home screen, as the INVISIBLE page shows, with the banner
        // GONE.
        assertEquals(View.INVISIBLE, view(R.id.search_page).getVisibility());
        assertEquals(View.GONE, view(R.id.adview_banner).getVisibility());

        // commit writes synchronously, so a click count of 1 is stored before the next round trip,
        // which must then show the banner again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(PrefKeys.AD_CLICK_COUNT, 1).commit();
        Device.swipe(activity, true);
        Device.swipe(activity, false);
        assertEquals(View.VISIBLE, view(R.id.adview_banner).getVisibility());
    }
}
