package com.miberel._3dtouchlauncher.view;

import android.view.animation.Animation;

class SecondTipAnimationListener implements Animation.AnimationListener {
    final GuideView guideView;

    SecondTipAnimationListener(GuideView guideView2) {
        this.guideView = guideView2;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        GuideOverlay.startGuidingService();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
}
