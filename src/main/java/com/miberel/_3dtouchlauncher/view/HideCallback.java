/*
 * Lets callers of hideLayer run a step, such as starting an activity, once the hide is complete.
 */
package com.miberel._3dtouchlauncher.view;

/** Called once Touch3DLayer.hideLayer has hidden the layer. */
public interface HideCallback {
    void onHidden();
}
