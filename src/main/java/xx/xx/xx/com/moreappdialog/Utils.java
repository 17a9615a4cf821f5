/*
 * Holds a check for whether a package is installed, plus static promotion data. isAppInstalled
 * asks the PackageManager for the package and turns the lookup result into a boolean. The string
 * arrays hold two entries each, and the app_ fields describe a single app.
 */
package xx.xx.xx.com.moreappdialog;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * True when the package manager has an application with that package name;
     * NameNotFoundException means it does not.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * All five arrays (app_name, icon, cv, pkg and des) have two entries, so an index of 0 or 1 is
     * valid in each of them.
     */
    public static String[] app_name = {"Volume Booster and Bass Booster",
            "Flash Player"};
    public static String[] icon = {"ic_camera_s8",
            "ic_camera_s8"};
    public static String[] cv = {"cv1",
            "cv2"};
    public static String[] pkg =  {"music.bassbooster.equalizer",
            "com.samsung.galaxys8.camera.hd.s8camera"};
    public static String[] des = {"Booster increase your max volume by up to 100%.",
            "app 2 chat vl"
    };

    public static String app_icon = "ic_app";
    public static String app_title = "     Volume Booster and Bass Booster 🔊 ";
    public static String app_des = "Booster increase your max volume by up to 100%";
    public static String app_pkg = "com.volumebooster.bassbooster.visualizer";
}
