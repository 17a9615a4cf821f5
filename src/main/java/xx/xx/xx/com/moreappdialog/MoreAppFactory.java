package xx.xx.xx.com.moreappdialog;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.util.Random;

public class MoreAppFactory {

    public static MoreView showMoreApp(final Activity activity) {
        // Pick a random app that is not installed on the device yet
        int randomIndex = new Random().nextInt(CommonMethod.appArr().length);
        // Loops until it draws an entry whose URL is not an installed package, so at least one
        // such entry must exist. An empty array makes nextInt throw.
        while(Utils.isAppInstalled(activity,CommonMethod.appArr()[randomIndex].getUrl())){
            randomIndex = new Random().nextInt(CommonMethod.appArr().length);
        }
        // MoreView builds its whole content in its constructor.
        MoreView v = new MoreView(activity,CommonMethod.appArr()[randomIndex]);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v,CommonMethod.getCoverLayoutParams0());
        return v;
    }
}
