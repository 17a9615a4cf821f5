/*
 * Holds the layer and the ItemInfo whose intent is started; the start runs as hideLayer's
 * HideCallback, using the layer's context.
 */
package com.miberel._3dtouchlauncher.view;

import android.view.View;

import com.mobitech.ilauncher.ItemInfo;

/** A tap on a pop-up action hides the layer and, once it is hidden, starts the action. */
class AppClickListener implements View.OnClickListener {
    final Touch3DLayer layer;
    final ItemInfo item;

    AppClickListener(Touch3DLayer layer, ItemInfo item) {
        this.layer = layer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        layer.hideLayer(() -> layer.getContext().startActivity(item.intent));
    }
}
