/*
 * Holds two inflated tip layouts inside a frame, each an arrow image with a message, and fades
 * them in one after the other. GuideOverlay calls positionFirstTip and then positionSecondTip. The
 * first positions its tip and starts a 1.5-second fade-in at once, while the second only places
 * its tip. When the first fade ends, FirstTipAnimationListener calls showSecondTip, and the end of
 * that fade starts the guiding service through SecondTipAnimationListener. Message text uses the
 * app names stored statically in GuideOverlay.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberel._3dtouchlauncher.utils.ScreenUtils;

public class GuideView extends FrameLayout {
    View firstTip;
    RectF firstBounds;
    LayoutInflater inflater;
    View secondTip;
    RectF secondBounds;

    /**
     * Both this method and onTouchEvent return false, so the view never claims a touch event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Tips are inflated without a parent and added with no params, so the FrameLayout gives them
     * its default FrameLayout.LayoutParams, which the position methods later cast and edit. Both
     * start invisible and appear only through the show methods.
     */
    public GuideView(Context context) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.firstTip = this.inflater.inflate(com.touch3d.applelauncher.macbook.R.layout.guide_tip_first, null, false);
        addView(this.firstTip);
        this.firstTip.setVisibility(INVISIBLE);
        this.secondTip = this.inflater.inflate(com.touch3d.applelauncher.macbook.R.layout.guide_tip_second, null, false);
        addView(this.secondTip);
        this.secondTip.setVisibility(INVISIBLE);
    }

    public void hideTips() {
        if (this.firstTip != null) {
            this.firstTip.setVisibility(INVISIBLE);
        }
        if (this.secondTip != null) {
            this.secondTip.setVisibility(INVISIBLE);
        }
    }

    /**
     * Records the target's bounds, measures the tip with no size limit, and places it by margins
     * just above the target.
     */
    public void positionFirstTip(int viewLeft, int viewTop, int viewWidth, int viewHeight) {
        if (this.firstBounds == null) {
            this.firstBounds = new RectF();
        }
        this.firstBounds.left = viewLeft;
        this.firstBounds.right = this.firstBounds.left + viewWidth;
        this.firstBounds.top = viewTop;
        this.firstBounds.bottom = this.firstBounds.top + viewHeight;
        this.firstTip.measure(0, 0);
        int width = this.firstTip.getMeasuredWidth();
        int height = this.firstTip.getMeasuredHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.firstTip.getLayoutParams();
        // The tip's bottom meets the target's top. The left margin sits a quarter of the target
        // width in from its left edge: left 100 and width 80 give 100 + 40 - 20 = 120.
        params.topMargin = viewTop - height;
        params.leftMargin = (viewLeft + (viewWidth / 2)) - (viewWidth / 4);
        TextView messageView = (TextView) this.firstTip.findViewById(com.smartapp.proapp.premium.R.id.guide_tip_message);
        View arrowImage = this.firstTip.findViewById(com.smartapp.proapp.premium.R.id.guide_tip_arrow);
        ((ImageView) arrowImage).setImageResource(com.touch3d.applelauncher.macbook.R.drawable.step_1_bg);
        messageView.setText(String.format(getResources().getString(com.touch3d.applelauncher.macbook.R.string.set_home_first), "\"" + GuideOverlay.firstAppName + "\""));
        messageView.setWidth(ScreenUtils.getCellWidth() - 40);
        int screenWidth = ScreenUtils.getScreenWidth();
        // A target in the right half of the screen gets the tip pinned to the right edge with the
        // alternate arrow drawable; on a 1080-wide screen, a left of 600 gives leftMargin 1080
        // minus the tip's measured width.
        if (viewLeft >= screenWidth / 2) {
            params.leftMargin = screenWidth - width;
            ((ImageView) arrowImage).setImageResource(com.touch3d.applelauncher.macbook.R.drawable.step_1_bg_2);
        }
        // Starting the fade here begins the chain that later reveals the second tip.
        showFirstTip();
    }

    /**
     * Fades the first tip from transparent to opaque over 1500 ms; fillAfter keeps it opaque
     * afterwards, and the listener then shows the second tip.
     */
    public void showFirstTip() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1500);
        animationSet.addAnimation(alpha);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new FirstTipAnimationListener(this));
        this.firstTip.setVisibility(VISIBLE);
        this.firstTip.startAnimation(animationSet);
    }

    /**
     * Keeps the same bounds as the first tip but places the tip 20px lower, overlapping the
     * target's top, and starts it at the target's horizontal centre: left 40 and width 200 give
     * leftMargin 140. This method does not make the tip visible; showSecondTip does that after the
     * first fade.
     */
    public void positionSecondTip(int viewLeft, int viewTop, int viewWidth, int viewHeight) {
        if (this.secondBounds == null) {
            this.secondBounds = new RectF();
        }
        this.secondBounds.left = viewLeft;
        this.secondBounds.right = this.secondBounds.left + viewWidth;
        this.secondBounds.top = viewTop;
        this.secondBounds.bottom = this.secondBounds.top + viewHeight;
        this.secondTip.measure(0, 0);
        int height = this.secondTip.getMeasuredHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.secondTip.getLayoutParams();
        params.topMargin = (viewTop - height) + 20;
        params.leftMargin = viewLeft + (viewWidth / 2);
        TextView messageView = (TextView) this.secondTip.findViewById(com.smartapp.proapp.premium.R.id.guide_tip_message);
        messageView.setText(String.format(getResources().getString(com.touch3d.applelauncher.macbook.R.string.set_home_then), "\"" + GuideOverlay.secondAppName + "\""));
        messageView.setWidth(ScreenUtils.getDockCellWidth() - 20);
    }

    public void showSecondTip() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1500);
        animationSet.addAnimation(alpha);
        animationSet.setFillAfter(true);
        // When this fade ends, SecondTipAnimationListener starts the guiding service.
        animationSet.setAnimationListener(new SecondTipAnimationListener(this));
        this.secondTip.setVisibility(VISIBLE);
        this.secondTip.startAnimation(animationSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
