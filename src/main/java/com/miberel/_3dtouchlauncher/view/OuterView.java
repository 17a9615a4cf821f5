/*
 * A TextView subclass with only the layout constructor, so it can be placed from XML; it adds no
 * behaviour of its own.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the search page's ad banner: ad services are not part of this project, so this is
 * a plain view that marks the banner's place; SearchPage shows or hides it by its banner rule.
 */
public class OuterView extends TextView {
    public OuterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
