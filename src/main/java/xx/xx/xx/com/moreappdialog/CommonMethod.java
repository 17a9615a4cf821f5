/*
 * Static helpers for the more-apps overlay. They turn the parallel arrays in Utils into MoreApp
 * objects, open a package's store page with a web fallback, report the screen size and build the
 * layout of a full-screen overlay window. They keep no state, so they can be called in any order.
 */
package xx.xx.xx.com.moreappdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.WindowManager;

public class CommonMethod {
    /** The apps of Utils' parallel lists, one index one app. */
    public static MoreApp[] appArr() {
        // Utils.pkg sets the count; app_name, cv and des must each be at least as long, or the
        // loop throws ArrayIndexOutOfBoundsException.
        MoreApp[] apps = new MoreApp[Utils.pkg.length];
        for (int i = 0; i < apps.length; i++) {
            // The arguments map app_name to appName, cv to banner, pkg to url and des to des, in
            // the order the MoreApp constructor takes them.
            apps[i] = new MoreApp(Utils.app_name[i], Utils.cv[i], Utils.pkg[i], Utils.des[i]);
        }
        return apps;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Opens the app's page in the store app, or in a browser where no store app answers. */
    public static void launcherMarket(String pkg, Context context) {
        // The market scheme resolves only if a store app is installed; with none, startActivity
        // throws ActivityNotFoundException.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // The same intent and flags are reused, with only the data swapped for the https page.
            // If no browser handles that either, the second exception reaches the caller.
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            context.startActivity(market);
        }
    }

    /** A full-screen, translucent application window that takes focus, so Back reaches it. */
    public static WindowManager.LayoutParams getCoverLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // TRANSLUCENT gives the window surface an alpha channel, so areas the overlay leaves
        // undrawn show the activity beneath.
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }
}
