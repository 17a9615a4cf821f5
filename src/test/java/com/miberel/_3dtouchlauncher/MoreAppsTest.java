/*
 * Tests the more-apps overlay, which appears as its own window when the user swipes right into the
 * search page. Overlays are picked out of the windows Robolectric's window manager holds, and
 * their content is read by walking the view tree. The second TextView is taken to hold the offered
 * app's name, which is mapped back to its index in Utils. That index is used to check the store
 * link, the skipping of installed apps, the reload spinner, clipped drawing, and closing on Back
 * or on leaving the page.
 */
package com.miberel._3dtouchlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.miberel._3dtouchlauncher.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import xx.xx.xx.com.moreappdialog.MoreView;
import xx.xx.xx.com.moreappdialog.Utils;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    LauncherActivity activity;

    @Before
    public void setUp() {
        activity = Device.startLauncher().get();
    }

    private List<MoreView> overlays() {
        List<MoreView> shown = new ArrayList<>();
        for (View window : Device.windows(activity)) {
            if (window instanceof MoreView) {
                shown.add((MoreView) window);
            }
        }
        return shown;
    }

    private MoreView enterSearchPage() {
        Device.swipe(activity, true);
        // Exactly one overlay must be attached after the swipe; a leftover window from an earlier
        // entry would raise the count.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    /** The views of a kind in the overlay, in drawing order. */
    private static <T extends View> List<T> find(View view, Class<T> kind, List<T> found) {
        // The walk is depth-first and pre-order: a parent is added before its children, so index 0
        // is the first such view in drawing order.
        if (kind.isInstance(view)) {
            found.add(kind.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
        return found;
    }

    private int shownApp(MoreView overlay) {
        List<TextView> texts = find(overlay, TextView.class, new ArrayList<>());
        // indexOf returns -1 when the shown text is none of the Utils names, which the caller's
        // assertion rejects.
        return List.of(Utils.app_name).indexOf(texts.get(1).getText().toString());
    }

    @Test
    public void enteringSearchShowsAnAppWhoseInstallOpensTheStore() {
        MoreView overlay = enterSearchPage();
        int app = shownApp(overlay);
        assertTrue(app >= 0);
        Button install = find(overlay, Button.class, new ArrayList<>()).get(0);
        // The click must both start the store intent and remove the overlay window, which the
        // count of zero below confirms.
        install.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Robolectric does not check by default that an intent resolves, so the market URI counts
        // as started and the web fallback is not reached.
        assertEquals("market://details?id=" + Utils.pkg[app], store.getDataString());
        assertEquals(0, overlays().size());
    }

    @Test
    public void reloadOnlyOffersAppsNotInstalled() throws Exception {
        // Installing the first listed package must make the overlay skip it, so index 1 is offered
        // both before and after the reload.
        Device.install("Booster", Utils.pkg[0]);
        MoreView overlay = enterSearchPage();
        assertEquals(1, shownApp(overlay));
        // The reload control is taken as the overlay's last child.
        View reload = overlay.getChildAt(overlay.getChildCount() - 1);
        // Frames only as the clock moves on, so the spinner's endless animation lets time pass.
        ShadowChoreographer.setPaused(true);
        reload.performClick();
        // Right after the click one GoogleProgressBar is in the tree; one second later it is gone,
        // the reload control is visible again and the same app is still offered.
        assertEquals(1, find(overlay, GoogleProgressBar.class, new ArrayList<>()).size());
        Device.idleFor(Duration.ofSeconds(1));
        assertEquals(0, find(overlay, GoogleProgressBar.class, new ArrayList<>()).size());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(1, shownApp(overlay));
    }

    @Test
    public void nothingIsOfferedOnceEveryListedAppIsInstalled() throws Exception {
        MoreView overlay = enterSearchPage();
        View reload = overlay.getChildAt(overlay.getChildCount() - 1);
        // Every listed package is installed only after the overlay appeared, so only the reload or
        // a new entry into the page can notice it.
        for (int i = 0; i < Utils.pkg.length; i++) {
            Device.install(Utils.app_name[i], Utils.pkg[i]);
        }
        ShadowChoreographer.setPaused(true);
        reload.performClick();
        // Leaving and entering the search page again must then show no overlay at all, since
        // nothing is left to offer.
        Device.swipe(activity, false);
        Device.swipe(activity, true);
        assertEquals(0, overlays().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardDrawsOnlyInsideTheClipItIsGiven() {
        // Child 1 of the overlay is taken as the card.
        View card = enterSearchPage().getChildAt(1);
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the left half is clipped in. A pixel a quarter of the way across, near the bottom,
        // must be the white card, and one three quarters across must stay transparent.
        canvas.clipRect(0, 0, card.getWidth() / 2, card.getHeight());
        card.draw(canvas);
        assertEquals(Color.WHITE, bitmap.getPixel(card.getWidth() / 4, card.getHeight() - 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(card.getWidth() * 3 / 4, card.getHeight() - 10));
    }

    @Test
    public void backOrLeavingTheSearchPageClosesTheOverlay() {
        MoreView overlay = enterSearchPage();
        // dispatchKeyEvent must report Back as consumed, and the overlay window must then be gone.
        assertTrue(overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, overlays().size());

        Device.swipe(activity, false);
        enterSearchPage();
        // After leaving and entering again, a left swipe back to the home screen must also remove
        // the overlay.
        Device.swipe(activity, false);
        assertEquals(0, overlays().size());
    }
}
