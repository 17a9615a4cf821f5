/*
 * Builds the home screen from its layout and links the Workspace to the search page and the
 * Touch3DLayer. It watches every touch for a horizontal fling that flips between the two pages.
 * dispatchTouchEvent feeds each event to the swipe detector before the views get it as usual, so a
 * fling and a view's own tap handling see the same stream. Pages are switched only by visibility:
 * showing one hides the other, and the search page is told which way the switch went.
 */
package com.miberel._3dtouchlauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.miberel._3dtouchlauncher.view.SearchPage;
import com.miberel._3dtouchlauncher.view.Touch3DLayer;
import com.miberel._3dtouchlauncher.view.Workspace;
import com.touch3d.applelauncher.macbook.R;

/**
 * The home activity: the Workspace over the search page, and the Touch3DLayer over both. A
 * horizontal swipe to the right brings the search page in, one to the left goes back home.
 */
public class LauncherActivity extends Activity {
    private Workspace workspace;
    private SearchPage searchPage;
    private Touch3DLayer layer;
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        workspace = (Workspace) findViewById(R.id.workspace);
        searchPage = (SearchPage) findViewById(R.id.search_page);
        layer = (Touch3DLayer) findViewById(R.id.touch_layer);
        // join must run before any shortcut is launched, since Workspace.onShortcutLaunched calls
        // the search page handed over here; it also gives the layer its workspace.
        workspace.join(searchPage, layer);
        // A tap on the layer itself hides it with no follow-up callback.
        layer.setOnClickListener(v -> layer.hideLayer(null));
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                float dx = up.getX() - down.getX();
                // Ignored while the layer is up, and when the fling is more vertical than
                // horizontal: dx 50 with dy 120 returns false and leaves the page as it is.
                if (layer.getVisibility() == View.VISIBLE || Math.abs(dx) < Math.abs(up.getY() - down.getY())) {
                    return false;
                }
                boolean onSearchPage = searchPage.getVisibility() == View.VISIBLE;
                // A right fling while already on the search page, or a left fling while home,
                // changes nothing but still returns true.
                if (dx > 0 && !onSearchPage) {
                    showSearchPage(true);
                } else if (dx < 0 && onSearchPage) {
                    showSearchPage(false);
                }
                return true;
            }
        });
        // Posted, so the recent apps grid has its width when it is filled.
        searchPage.post(searchPage::reloadRecentApps);
    }

    private void showSearchPage(boolean show) {
        searchPage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        workspace.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (show) {
            searchPage.getInSearchPage();
        } else {
            searchPage.refreshSearchState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so the views still receive every event, flings
        // included.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
