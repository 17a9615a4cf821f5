/*
 * An ImageView subclass with only the layout constructor, adding no behaviour of its own.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The icon view of the search page's items. */
public class SafeImageView extends ImageView {
    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
