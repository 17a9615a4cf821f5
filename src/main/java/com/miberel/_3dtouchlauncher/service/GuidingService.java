/*
 * Polls on the main thread for the activity that answers the home intent, retrying every second
 * until it belongs to this package, then hides GuideOverlay and stops the service. Each start
 * clears any pending check and begins a new one, and destruction clears it.
 */
package com.miberel._3dtouchlauncher.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.miberel._3dtouchlauncher.view.GuideOverlay;

/** Checks each second whether this app is the default home; once it is, hides the guide and stops. */
public class GuidingService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each failed check, so the loop keeps going until the check passes or
     * the callback is removed.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isDefaultHome()) {
                GuideOverlay.hide();
                stopSelf();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private boolean isDefaultHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // While no home app has been chosen, the result is not this package, so the check fails
        // and is retried.
        ResolveInfo info = getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && getPackageName().equals(info.activityInfo.packageName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a second start command from running two polling loops at once.
        handler.removeCallbacks(check);
        handler.post(check);
        // Not restarted if the process is killed; another start command is needed to poll again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the pending check so it cannot run after the service is destroyed.
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
