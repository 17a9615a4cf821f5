package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.content.Intent;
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

    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void layoutViews(int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        if (guideView == null) {
            guideView = new GuideView(context);
        }
        int statusHeight = getStatusBarHeight();
        guideView.positionFirstTip(i1, i2 - statusHeight, i3, i4);
        guideView.positionSecondTip(i5, i6 - statusHeight, i7, i8);
    }

    public static void show(String firstAppName2, int firstViewLeft, int firstViewTop, int firstViewWidth, int firstViewHeight, String secondAppName2, int secondViewLeft, int secondViewTop, int secondViewWidth, int secondViewHeight) {
        if (!showing) {
            initContext();
            firstAppName = firstAppName2;
            secondAppName = secondAppName2;
            layoutViews(firstViewLeft, firstViewTop, firstViewWidth, firstViewHeight, secondViewLeft, secondViewTop, secondViewWidth, secondViewHeight);
            addOverlay();
        }
    }

    public static void hide() {
        if (showing && guideView != null) {
            guideView.hideTips();
            windowManager.removeView(guideView);
            showing = false;
        }
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void startGuidingService() {
        Context globalContext = LaucherApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClass(globalContext, GuidingService.class);
        globalContext.startService(intent);
    }

    private static void initContext() {
        if (context == null) {
            context = LaucherApplication.getAppContext();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService("window");
        }
    }

    private static void addOverlay() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 2003;
        params.flags = 0;
        params.flags |= 8;
        params.flags |= 32;
        params.flags |= 16;
        params.format = -3;
        params.width = -1;
        params.height = -1;
        if (guideView != null) {
            windowManager.addView(guideView, params);
            guideView.setFocusableInTouchMode(false);
            showing = true;
        }
    }
}
