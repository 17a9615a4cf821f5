package com.miberel._3dtouchlauncher.view;

import android.view.animation.Animation;

class FirstTipAnimationListener implements Animation.AnimationListener {
    final GuideView guideView;

    FirstTipAnimationListener(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation arg0) {
        this.guideView.showSecondTip();
    }
}
