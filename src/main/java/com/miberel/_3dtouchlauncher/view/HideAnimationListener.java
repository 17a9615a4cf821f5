/*
 * Ends a Touch3DLayer hide: it flags the layer as animating while the shrink runs, then tears down
 * the pop-up and hands control to the stored callback.
 */
package com.miberel._3dtouchlauncher.view;

import android.view.View;
import android.view.animation.Animation;

/** After the pop-up has shrunk away: the pop-up is removed and the layer gone, then the callback. */
class HideAnimationListener implements Animation.AnimationListener {
    final Touch3DLayer layer;

    HideAnimationListener(Touch3DLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // animating stays true until the posted teardown below runs, so the layer reads as busy
        // through the whole hide.
        layer.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted: a view can't be removed while its parent is drawing it.
        layer.post(() -> {
            layer.popupLayout.clearAnimation();
            layer.removeView(layer.popupLayout);
            layer.popupLayout = null;
            // The cell and the layer are hidden before the callback, so the callback runs with the
            // layer already gone.
            layer.setItemCellVisibility(false);
            layer.setVisibility(View.GONE);
            layer.animating = false;
            // hideCallback may be null, as it is for a tap on the layer itself.
            if (layer.hideCallback != null) {
                layer.hideCallback.onHidden();
            }
        });
    }
}
