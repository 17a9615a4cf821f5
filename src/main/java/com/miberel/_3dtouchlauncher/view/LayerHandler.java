/*
 * Runs on the main looper, so Touch3DLayer.showPopup always builds its views on the UI thread,
 * whichever thread sends the message.
 */
package com.miberel._3dtouchlauncher.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1 builds and shows the layer's pop-up. */
class LayerHandler extends Handler {
    final Touch3DLayer layer;

    LayerHandler(Touch3DLayer layer) {
        super(Looper.getMainLooper());
        this.layer = layer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 1) {
            layer.showPopup();
        }
    }
}
