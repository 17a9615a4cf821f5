package xx.xx.xx.com.moreappdialog;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.util.Random;

public class MoreAppFactory {

    public static MoreView showMoreApp(final Activity activity) {
        // Pick a random app that is not installed on the device yet
        int randomIndex = new Random().nextInt(CommonMethod.appArr().length);
        // Steps on from there to the first entry whose URL is not an installed package, checking
        // each entry once. An empty array makes nextInt throw.
        int checked = 1;
        while(Utils.isAppInstalled(activity,CommonMethod.appArr()[randomIndex].getUrl())){
            if (checked++ == CommonMethod.appArr().length) {
                // Every app on the list is installed: there is nothing to offer.
                return null;
            }
            randomIndex = (randomIndex + 1) % CommonMethod.appArr().length;
        }
        // MoreView builds its whole content in its constructor.
        MoreView v = new MoreView(activity,CommonMethod.appArr()[randomIndex]);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v,CommonMethod.getCoverLayoutParams());
        return v;
    }
}
