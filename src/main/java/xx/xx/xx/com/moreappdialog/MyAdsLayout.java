/*
 * Provides the rounded white card that MoreView fills with the promotion's views. The constructor
 * converts the dp radius to pixels and adds the first white background, and MoreView calls loadBG
 * again before each fill. dispatchDraw clips all children to a rounded rectangle the size of the
 * canvas.
 */
package xx.xx.xx.com.moreappdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyAdsLayout extends RelativeLayout {

    /**
     * The radius is 10 dp; on a screen with density 3, cornerRadius becomes 30 px.
     */
    private final float CORNER_RADIUS = 10;
    private float cornerRadius;
    private ImageView ivBg;

    public MyAdsLayout(Context context) {
        super(context);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, dm);
        // Software layer so that clipPath works
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        loadBG();
    }

    /**
     * Sets the card to 85% of the screen width by 65% of its height, centered, and appends a
     * full-size white ImageView; each call adds one more.
     */
    public void loadBG() {
        LayoutParams layoutParams = new LayoutParams((int)(CommonMethod.getScreenWidth(getContext())*0.85), (int)(CommonMethod.getScreenHeight(getContext())*0.65));
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        setLayoutParams(layoutParams);
        LayoutParams layoutParamsBg = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ivBg = new ImageView(getContext());
        ivBg.setBackgroundColor(Color.WHITE);
        ivBg.setLayoutParams(layoutParamsBg);
        this.addView(ivBg);
    }

    // Clip children to a rounded rectangle
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restoreToCount keep the rounded clip from affecting anything drawn after the
        // children.
        int count = canvas.save();
        Path mPath = new Path();
        mPath.addRoundRect(new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

}
