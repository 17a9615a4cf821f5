/*
 * Flags a Touch3DLayer as animating while a show animation runs, then clears the flag when the
 * animation ends.
 */
package com.miberel._3dtouchlauncher.view;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final Touch3DLayer layer;

    ShowAnimationListener(Touch3DLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layer.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layer.animating = false;
        // Leaves the background image fully opaque at the end, whatever alpha it had during the
        // animation.
        layer.backgroundImage.setAlpha(1.0f);
    }
}
