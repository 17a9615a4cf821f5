/*
 * Chains the guide's two tips: when the first tip's fade-in ends, it tells the owning GuideView to
 * fade in the second tip, and start and repeat events are ignored.
 */
package com.miberel._3dtouchlauncher.view;

import android.view.animation.Animation;

class FirstTipAnimationListener implements Animation.AnimationListener {
    final GuideView guideView;

    FirstTipAnimationListener(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.guideView.showSecondTip();
    }
}
