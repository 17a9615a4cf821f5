/*
 * Shows a full-screen system overlay that points at two on-screen views with tips, using static
 * state shared across calls. show() fetches the application context and window manager on first
 * use. It then stores the two app names that GuideView reads when filling its messages, positions
 * both tips and adds the view to the window. hide() hides the tips and removes the view. The
 * showing flag makes a second show() or hide() do nothing until the other one runs, and the one
 * GuideView is created once and reused between showings.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.miberel._3dtouchlauncher.app.LaucherApplication;
import com.miberel._3dtouchlauncher.service.GuidingService;

public class GuideOverlay {
    static Context context;
    static String firstAppName;
    private static GuideView guideView;
    static String secondAppName;
    static boolean showing;
    static WindowManager windowManager;

    /**
     * Looks up the platform status bar height by resource name and returns 0 when that resource is
     * not found; context must already be set by initContext().
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void layoutViews(int firstViewLeft, int firstViewTop, int firstViewWidth, int firstViewHeight, int secondViewLeft, int secondViewTop, int secondViewWidth, int secondViewHeight) {
        if (guideView == null) {
            guideView = new GuideView(context);
        }
        // Tops are moved up by the status bar height so screen-space positions line up with the
        // overlay's content; a top of 300 with a 75px bar places the tip's target at 225.
        int statusHeight = getStatusBarHeight();
        guideView.positionFirstTip(firstViewLeft, firstViewTop - statusHeight, firstViewWidth, firstViewHeight);
        guideView.positionSecondTip(secondViewLeft, secondViewTop - statusHeight, secondViewWidth, secondViewHeight);
    }

    public static void show(String firstAppName, int firstViewLeft, int firstViewTop, int firstViewWidth, int firstViewHeight, String secondAppName, int secondViewLeft, int secondViewTop, int secondViewWidth, int secondViewHeight) {
        // While already showing, the call is dropped, so names and positions from it are lost
        // until hide() runs.
        if (!showing) {
            initContext();
            GuideOverlay.firstAppName = firstAppName;
            GuideOverlay.secondAppName = secondAppName;
            layoutViews(firstViewLeft, firstViewTop, firstViewWidth, firstViewHeight, secondViewLeft, secondViewTop, secondViewWidth, secondViewHeight);
            addOverlay();
        }
    }

    public static void hide() {
        if (showing && guideView != null) {
            guideView.hideTips();
            // hideTips() runs first so that on the next show() the second tip stays invisible
            // until the first tip's fade-in ends.
            windowManager.removeView(guideView);
            showing = false;
        }
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Starts GuidingService from the application context; SecondTipAnimationListener calls this
     * once the second tip has faded in.
     */
    public static void startGuidingService() {
        Context globalContext = LaucherApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClass(globalContext, GuidingService.class);
        globalContext.startService(intent);
    }

    /**
     * Each field is filled only once; later calls reuse the stored context and window manager.
     */
    private static void initContext() {
        if (context == null) {
            context = LaucherApplication.getAppContext();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    private static void addOverlay() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system alert window draws above other apps' windows, so the tips can sit over whatever
        // screen holds the target views.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = 0;
        // These three flags keep the overlay from taking focus or touches, so input passes through
        // to the views underneath while the tips show.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // showing turns true only after the view is added, and hide() checks that flag before
        // removing the view.
        if (guideView != null) {
            windowManager.addView(guideView, params);
            guideView.setFocusableInTouchMode(false);
            showing = true;
        }
    }
}
