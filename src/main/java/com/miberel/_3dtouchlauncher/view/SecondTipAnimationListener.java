/*
 * Ends the guide's tip sequence: once the second tip's fade-in ends, it starts the guiding service
 * through GuideOverlay, and start and repeat events are ignored.
 */
package com.miberel._3dtouchlauncher.view;

import android.view.animation.Animation;

class SecondTipAnimationListener implements Animation.AnimationListener {
    final GuideView guideView;

    SecondTipAnimationListener(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        GuideOverlay.startGuidingService();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
