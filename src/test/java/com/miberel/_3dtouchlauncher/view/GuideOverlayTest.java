/*
 * Tests the two-step guide overlay and the service that removes it. GuideOverlay's static context
 * and window manager are cleared before each test, and each test calls hide at its end. The first
 * test follows the tips' timing, the start of GuidingService, and the service hiding the overlay
 * and stopping itself once the competing home activity is gone. The second test checks which arrow
 * the first tip gets when the first icon lies further right.
 */
package com.miberel._3dtouchlauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberel._3dtouchlauncher.Device;
import com.miberel._3dtouchlauncher.service.GuidingService;
import com.touch3d.applelauncher.macbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {
    Context context = Device.context();

    @Before
    public void setUp() {
        // One application a test here, where a device has one a process.
        GuideOverlay.context = null;
        GuideOverlay.windowManager = null;
    }

    private GuideView shown() {
        View window = Device.windows(context).get(0);
        // The guide must be the only window in the application's window manager, and it is
        // returned as a GuideView.
        assertEquals(1, Device.windows(context).size());
        return (GuideView) window;
    }

    private String message(View tip) {
        return ((TextView) tip.findViewById(R.id.guide_tip_message)).getText().toString();
    }

    private int arrow(GuideView guide) {
        ImageView arrow = (ImageView) guide.firstTip.findViewById(R.id.guide_tip_arrow);
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tipsAppearInTurnThenTheServiceHidesThemOnceHome() throws Exception {
        GuideOverlay.show("Camera", 100, 300, 120, 120, "Phone", 500, 1500, 120, 120);
        GuideView guide = shown();
        assertTrue(message(guide.firstTip).contains("\"Camera\""));
        assertTrue(message(guide.secondTip).contains("\"Phone\""));
        int top = ((FrameLayout.LayoutParams) guide.firstTip.getLayoutParams()).topMargin;
        // The first tip sits above its icon. For example, with a 24 px status bar and a 100 px
        // tip, the top margin is 300 - 24 - 100 = 176.
        assertEquals(300 - GuideOverlay.getStatusBarHeight() - guide.firstTip.getMeasuredHeight(), top);
        assertEquals(R.drawable.step_1_bg, arrow(guide));
        // The second tip starts INVISIBLE, becomes visible within 1600 ms, and another 1600 ms
        // later GuidingService has been started.
        assertEquals(View.INVISIBLE, guide.secondTip.getVisibility());

        Device.idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, guide.secondTip.getVisibility());
        Device.idleFor(Duration.ofMillis(1600));
        assertEquals(GuidingService.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // With priority 1 and DEFAULT this activity is a competing home choice, and while it is
        // registered the overlay is still showing after 3 s.
        home.setPriority(1);
        pm.addIntentFilterForActivity(otherHome, home);
        // startCommand(0, 1) delivers flags 0 and start id 1.
        ServiceController<GuidingService> service = Robolectric.buildService(GuidingService.class).create().startCommand(0, 1);
        Device.idleFor(Duration.ofSeconds(3));
        assertTrue(GuideOverlay.isShowing());

        // Once the other home activity is removed, within 1 s the overlay is hidden, its window
        // removed and the service stopped by itself.
        pm.removeActivity(otherHome);
        Device.idleFor(Duration.ofSeconds(1));
        assertFalse(GuideOverlay.isShowing());
        assertEquals(0, Device.windows(context).size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // hide runs again although the overlay is already gone, so the next test starts with no
        // guide state.
        GuideOverlay.hide();
    }

    @Test
    public void firstArrowIsFlippedInTheRightHalf() {
        // Moving the first icon from 100 to 700 must select the mirrored arrow drawable instead of
        // step_1_bg.
        GuideOverlay.show("Camera", 700, 300, 120, 120, "Phone", 500, 1500, 120, 120);
        assertEquals(R.drawable.step_1_bg_2, arrow(shown()));
        GuideOverlay.hide();
    }
}
