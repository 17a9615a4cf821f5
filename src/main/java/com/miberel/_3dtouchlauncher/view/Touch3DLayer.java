/*
 * Draws a full-screen overlay that pops a rounded, themed menu of actions out of a launcher
 * shortcut and animates it closed again. showLayer records the tapped shortcut and calls
 * prepareItems. prepareItems removes any previous popup, loads the item's actions from ItemStore
 * and posts message 1 to the handler. showPopup builds the menu from IconLoader theme values and
 * places it beside the icon, then scales and slides it out from the icon's center. hideLayer plays
 * the reverse animation with a HideAnimationListener. Both showLayer and hideLayer do nothing
 * while the animating flag is set. dispatchDraw repaints the selected shortcut's cell above the
 * overlay while itemCellVisible is true.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miberel._3dtouchlauncher.model.IconLoader;
import com.miberel._3dtouchlauncher.utils.EventTracker;
import com.miberel._3dtouchlauncher.utils.PrefKeys;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;
import com.miberel._3dtouchlauncher.model.Preferences;
import com.mobitech.ilauncher.ItemInfo;
import com.mobitech.ilauncher.ItemStore;
import com.touch3d.applelauncher.macbook.R;

import java.util.ArrayList;

public class Touch3DLayer extends RelativeLayout {

    private final String itemType = "package";
    private DrawFilter drawFilter;

    Workspace workspace;

    /**
     * Set to 0 on every show. buildAnimation takes its own mode argument, where 0 means open and
     * anything else means close.
     */
    int mode = 0;

    boolean animating;

    private ArrayList<ItemInfo> items = new ArrayList<>();

    /**
     * currentItem is the ShortcutBase built in showLayer and is used for geometry and drawing.
     * pendingItem is the item that was passed in, and it is handed to ItemStore to load the
     * actions.
     */
    private ShortcutBase currentItem;
    private ShortcutBase pendingItem;
    private String title = null;
    private boolean showTitle = true;
    private boolean isCompact = false;

    LinearLayout popupLayout;
    ImageView backgroundImage;

    private boolean itemCellVisible;

    private final int dividerStyle = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int maxItems = 20;

    /**
     * Stored by hideLayer, so it must be set before the close animation's listener runs.
     */
    HideCallback hideCallback;

    Handler handler = new LayerHandler(this);

    public Touch3DLayer(Context context) {
        super(context);
    }

    public Touch3DLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Touch3DLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Combines a 200 ms scale with a 200 ms translate. Scaling pivots at the popup's top-left
     * corner, and the translation offset equals the distance from that corner to the icon center.
     * The popup therefore grows out of the icon when opening and shrinks back into it when
     * closing.
     */
    private AnimationSet buildAnimation(float fromX, float fromY, int mode) {
        AnimationSet as = new AnimationSet(true);
        Animation s;
        if (mode == 0) {
            s = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        } else {
            s = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        }
        s.setDuration(200);
        as.addAnimation(s);
        // Fill-after keeps the end state, so a closed popup stays at scale 0 and is not redrawn at
        // full size.
        as.setFillAfter(true);

        // Icon center with integer half-size. For example, an icon rect at left 100 and an icon
        // width of 160 give centerX 180. With fromX 110, deltaX is 70, so the opening starts 70 px
        // right of its final position.
        float centerX = currentItem.getIconRect().left + ScreenUtils.getIconWidth() / 2;
        float centerY = currentItem.getIconRect().top + ScreenUtils.getIconHeight() / 2;
        float deltaX = centerX - fromX;
        float deltaY = centerY - fromY;
        TranslateAnimation t;
        if (mode == 0) {
            t = new TranslateAnimation(deltaX, 0, deltaY, 0);
        } else {
            t = new TranslateAnimation(0, deltaX, 0, deltaY);
        }
        t.setDuration(200);
        as.addAnimation(t);

        return as;
    }

    private void addBackgroundImage() {
        backgroundImage = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Inserted at index 0 so it is drawn behind the popup and any other children.
        addView(backgroundImage, 0, params);
    }

    private void prepareItems() {
        Log.e("Touch3DLayer", "showTouch");
        // Any previous popup is stopped and removed, so only one menu is attached at a time.
        if (popupLayout != null) {
            popupLayout.clearAnimation();
            removeView(popupLayout);
        }
        // The background starts fully transparent for each new show.
        backgroundImage.setAlpha(0.0f);
        mode = 0;

        items.clear();

        title = currentItem.getInfo().title;
        isCompact = false;
        // Title mode 1 adds a title row to the popup. Any other mode omits it, and showPopup's
        // height calculation depends on this choice.
        if (IconLoader.getInstance().getTitleMode() == 1) {
            showTitle = true;
        } else {
            showTitle = false;
        }

        // Replaces the list cleared above with the actions for the tapped item. Message 1 is
        // posted only after the list is ready.
        items = ItemStore.loadItems(getContext(), pendingItem);
        handler.sendEmptyMessage(1);
    }

    public void hideLayer(HideCallback callback) {
        Log.e("Touch3DLayer", "hideLayer");
        if (animating) {
            Log.e("Touch3DLayer", "hideLayer  mInAnimate=true");
        } else {
            hideCallback = callback;
            // With no popup attached, the callback is stored but no animation starts.
            if (popupLayout != null) {
                // The popup's current margins are its top-left corner, which is the origin the
                // close animation translates from.
                LayoutParams lp = (RelativeLayout.LayoutParams) popupLayout.getLayoutParams();
                AnimationSet as = buildAnimation(lp.leftMargin, lp.topMargin, 1);
                as.setAnimationListener(new HideAnimationListener(this));
                popupLayout.startAnimation(as);
                Log.e("Touch3DLayer", "hideLayer   set mInAnimate=true");
            }
        }
    }

    public void showLayer(ShortcutBase item) {
        Log.e("Touch3DLayer", "showLayer");
        if (animating){
            Log.e("Touch3DLayer", "showLayer  mInAnimate=true");
        }else {
            pendingItem = item;
            // The tapped item is wrapped in a new ShortcutBase for geometry and drawing, while the
            // object that was passed in is kept as pendingItem.
            currentItem = new ShortcutBase(item);
            backgroundImage.setAlpha(0.0f);
            mode = 0;
            prepareItems();
            setVisibility(VISIBLE);

            Log.e("Touch3DLayer", "showLayer   set mInAnimate=true");
            // Turns on the cell redraw in dispatchDraw, so the shortcut appears above the overlay
            // while the menu is open.
            setItemCellVisibility(true);
            // The hint toast appears on every show while the stored flag is still 0.
            if (Preferences.getInt(getContext(), PrefKeys.TOUCH_HINT_SHOWN, 0) == 0) {
                Toast.makeText(getContext(), R.string.change_app_position_hint,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void showPopup() {
        EventTracker.logEvent("3D_TOUCH_SHOW");
        popupLayout = new LinearLayout(getContext());
        popupLayout.setOrientation(LinearLayout.VERTICAL);

        int divider = IconLoader.getInstance().getTitleDivider();
        int popupDivider = IconLoader.getInstance().getItemDivider();
        String dividerColor = IconLoader.getInstance().getDividerColor();
        String bgColor;
        String textColor;
        // Compact and regular themes use different colors. prepareItems resets isCompact to false
        // before each show.
        if (isCompact) {
            bgColor = IconLoader.getInstance().getCompactBackgroundColor();
            textColor = IconLoader.getInstance().getCompactTextColor();
        } else {
            bgColor = IconLoader.getInstance().getBackgroundColor();
            textColor = IconLoader.getInstance().getTextColor();
        }

        // The theme radius is given for a 1080 px wide screen and scaled to the real width,
        // multiplying before dividing. For example, 30 on a 1440 px screen gives 30·1440/1080 =
        // 40.
        int radius = IconLoader.getInstance().getCornerRadius() * ScreenUtils.getScreenWidth() / 1080;
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius,
                radius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable background = new ShapeDrawable(rr);
        background.getPaint().setColor(Color.parseColor(bgColor));
        popupLayout.setBackgroundDrawable(background);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ScreenUtils.getPopupWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Icons on the left half align the popup's left edge with the icon. Otherwise, the popup's
        // right edge lines up with the icon's right edge. Both positions are shifted by half the
        // cell padding.
        if (currentItem.getIconRect().left < ScreenUtils.getScreenWidth() / 2) {
            lp.leftMargin = currentItem.getIconRect().left + ScreenUtils.getCellPadding() / 2;
        } else {
            lp.leftMargin = currentItem.getIconRect().left + ScreenUtils.getIconWidth()
                    - ScreenUtils.getPopupWidth() + ScreenUtils.getCellPadding() / 2;
        }
        // Icons above the vertical middle get the popup below them, overlapping by the popup
        // overlap. Otherwise, the popup sits above the icon at one row height per item plus one
        // for the title. For example, 3 items with a title, a row height of 120 and an icon top of
        // 1500 give 1500 − 4·120 = 1020. The 1 px dividers are not counted.
        if (currentItem.getIconRect().top < ScreenUtils.getScreenHeight() / 2 - ScreenUtils.getIconHeight() / 2) {
            lp.topMargin = currentItem.getIconRect().bottom - ScreenUtils.getPopupOverlap();
        } else {
            if (showTitle) {
                lp.topMargin = currentItem.getIconRect().top
                        - ScreenUtils.getPopupItemHeight() * (items.size() + 1);
            } else {
                lp.topMargin = currentItem.getIconRect().top
                        - ScreenUtils.getPopupItemHeight() * items.size();
            }
        }
        popupLayout.setLayoutParams(lp);

        if (showTitle) {
            RelativeLayout rl = new RelativeLayout(getContext());
            LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getPopupItemHeight());
            rl.setLayoutParams(rllp);

            TextView text = new TextView(getContext());
            text.setText(title);
            text.setTextColor(Color.parseColor(textColor));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setSingleLine(true);

            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // rllp is the same object already set on the title row, so this left inset of a fifth
            // of a row still applies to it.
            rllp.setMargins(ScreenUtils.getPopupItemHeight() / 5, 0, 0, 0);
            tlp.addRule(RelativeLayout.CENTER_VERTICAL);
            text.setLayoutParams(tlp);

            rl.addView(text);
            popupLayout.addView(rl);

            // The title divider and item dividers are controlled by separate theme flags.
            // Color.parseColor throws IllegalArgumentException if a theme color string cannot be
            // parsed.
            if (divider == 1) {
                View spliter = new View(getContext());
                spliter.setBackgroundColor(Color.parseColor(dividerColor));
                spliter.setLayoutParams(
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                popupLayout.addView(spliter);
            }
        }

        for (int i = 0; i < items.size(); i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getPopupItemHeight()));

            ImageView iv = new ImageView(getContext());
            iv.setImageResource(items.get(i).iconRes);
            int width;
            // Icon size relative to row height: two thirds for compact, one third otherwise. For
            // example, a 120 px row gives 80 or 40 px.
            if (isCompact) {
                width = ScreenUtils.getPopupItemHeight() * 2 / 3;
            } else {
                width = ScreenUtils.getPopupItemHeight() * 1 / 3;
            }
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(width, width);
            ilp.setMargins(ScreenUtils.getPopupItemHeight() / 5, 0, 0, 0);
            ilp.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(ilp);
            layout.addView(iv);

            TextView text = new TextView(getContext());
            text.setText(items.get(i).label);
            text.setTextColor(Color.parseColor(textColor));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setSingleLine(true);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.setMargins(ScreenUtils.getPopupItemHeight() / 5, 0, 0, 0);
            tlp.gravity = Gravity.CENTER_VERTICAL;
            // Weight 1 lets the label take the remaining row width, so long labels are ellipsized
            // instead of pushing past the popup edge.
            tlp.weight = 1.0f;
            text.setLayoutParams(tlp);
            layout.addView(text);

            // Each row gets its own listener bound to its ItemInfo.
            layout.setOnClickListener(new AppClickListener(this, items.get(i)));
            popupLayout.addView(layout);

            // Dividers go only between rows, not after the last one.
            if (popupDivider == 1 && i < items.size() - 1) {
                View spliter = new View(getContext());
                spliter.setBackgroundColor(Color.parseColor(dividerColor));
                spliter.setLayoutParams(
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                popupLayout.addView(spliter);
            }
        }

        addView(popupLayout);
        // The open animation starts from the final margins, so the popup ends exactly at its
        // laid-out position.
        AnimationSet as = buildAnimation(lp.leftMargin, lp.topMargin, 0);
        as.setAnimationListener(new ShowAnimationListener(this));
        popupLayout.startAnimation(as);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Built once and reused, so every draw of the overlay applies anti-aliasing and bitmap
        // filtering to its children.
        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);

        // Drawn after the children so the selected shortcut's cell sits above the background and
        // the popup. The clip is a new Rect copied from the cell rect, so drawCell cannot alter
        // the cell's own rect.
        if (itemCellVisible) {
            Rect clip = new Rect(currentItem.getCellRect());
            currentItem.drawCell(canvas, clip, true);
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Creates the background view that showLayer, prepareItems and setBackgroundImage all use,
        // so those calls must come after inflation.
        addBackgroundImage();
    }

    public void setBackgroundImage(Drawable drawable) {
        Log.e("Touch3DLayer", "setBackgroundImage");
        backgroundImage.setImageDrawable(drawable);
    }

    public void setItemCellVisibility(boolean visibility) {
        itemCellVisible = visibility;
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }
}
