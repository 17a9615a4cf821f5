/*
 * Keeps the overlay it showed last in a static field, so hideMore can close it later from any
 * caller. show needs an Activity, because the cast throws ClassCastException for any other
 * Context.
 */
package xx.xx.xx.com.moreappdialog.recoment;

import android.app.Activity;
import android.content.Context;

import xx.xx.xx.com.moreappdialog.MoreAppFactory;
import xx.xx.xx.com.moreappdialog.MoreView;

/** Shows the more-apps overlay over an activity, and closes it while it is still shown. */
public class MoreAppDialog {
    private static MoreView moreView;

    public static void show(Context context) {
        moreView = MoreAppFactory.showMoreApp((Activity) context);
    }

    public static void hideMore() {
        if (moreView != null && moreView.isAttachedToWindow()) {
            moreView.exit();
        }
        // The field is cleared even if the view was already detached, so a second hideMore does
        // nothing and no stale view stays referenced.
        moreView = null;
    }
}
