/*
 * Test helpers that play the device around the launcher under Robolectric. They register fake apps
 * with the shadow package manager, start the launcher activity, send synthetic touch sequences
 * into views and drain the main looper so that posted work runs before assertions. Every touch
 * helper idles the looper at the end, so a test can assert straight after a tap or swipe. All this
 * state lives in Robolectric's application and shadows, which the runner rebuilds for every test.
 */
package com.miberel._3dtouchlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.miberel._3dtouchlauncher.activity.LauncherActivity;
import com.miberel._3dtouchlauncher.view.ShortcutBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The device around the launcher in Robolectric: installed apps, touches and the main looper. */
public class Device {
    /** Installs an app with one launchable activity, as a device would have it. */
    public static void install(String label, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        // The component name is the package plus .MainActivity, for example
        // com.example.camera.MainActivity, the component HomeScreenTest expects in the launch
        // intent.
        activity.name = packageName + ".MainActivity";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = pkg.applicationInfo;
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(pkg);
        pm.addOrUpdateActivity(activity);
        // A query for ACTION_MAIN with CATEGORY_LAUNCHER, the kind launchers make, resolves this
        // activity only after this filter is registered. Installing the package and activity alone
        // leaves it unlisted.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    /** Camera, Calendar and Notes. */
    public static void installSomeApps() throws PackageManager.NameNotFoundException {
        install("Camera", "com.example.camera");
        install("Calendar", "com.example.calendar");
        install("Notes", "com.example.notes");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ActivityController<LauncherActivity> startLauncher() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // setup runs create, start, resume and the first layout; idle then runs whatever the
        // launcher posted to the main looper during those steps.
        idle();
        return controller;
    }

    public static void tap(View view, float x, float y) {
        // A duration of 0 skips the MOVE step, so a tap is DOWN then UP at one point, followed by
        // an idle.
        drag(view, x, y, x, y, 0);
    }

    /** A swipe across the middle of the screen, to the right or to the left. */
    public static void swipe(Activity activity, boolean toRight) {
        View screen = activity.getWindow().getDecorView();
        // The coordinates are absolute pixels in the decor view, so a right swipe runs from x 100
        // to x 900 at y 1000, an 800 px drag over 100 ms.
        drag(screen, toRight ? 100 : 900, 1000, toRight ? 900 : 100, 1000, 100);
    }

    /** The cell of the home screen, or of its dock, that shows the title. */
    public static ShortcutBase cell(List<ShortcutBase> cells, String title) {
        for (ShortcutBase cell : cells) {
            // The first exact, case-sensitive title match wins; the method returns null when no
            // cell matches.
            if (cell.getInfo().title.equals(title)) {
                return cell;
            }
        }
        return null;
    }

    /** The windows that were added through the context's WindowManager and are still there. */
    public static List<View> windows(Context context) {
        // Shadow.extract reaches Robolectric's shadow of the WindowManager, whose getViews lists
        // the views added with addView and not yet removed.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    public static void idle() {
        // Runs every task due now on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration time) {
        // Moves the looper clock forward by time and runs each delayed task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** A touch that goes down at one point and up at another after the given time. */
    public static void drag(View view, float x, float y, float toX, float toY, long millis) {
        // All three events share this downTime, so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (millis > 0) {
            // Half the time passes before MOVE and half after. For millis 1000 the clock stands
            // 500 ms after DOWN when MOVE arrives and 1000 ms after it when UP arrives, so delayed
            // callbacks such as long-press get their chance to run.
            idleFor(Duration.ofMillis(millis / 2));
            // MOVE lands at the midpoint. For a right swipe that is x = (100 + 900) / 2 = 500, y =
            // 1000.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    (x + toX) / 2, (y + toY) / 2, 0));
            idleFor(Duration.ofMillis(millis / 2));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        // Drains the work the UP posted, such as click handling, so the caller can assert at once.
        idle();
    }
}
