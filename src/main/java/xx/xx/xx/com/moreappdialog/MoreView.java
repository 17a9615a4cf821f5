/*
 * Builds a full-screen overlay that dims the screen and shows one app promotion on a rounded white
 * card: a banner, the app's name and description, and an install button. Tapping the banner or the
 * button opens the market listing for the app's URL and closes the overlay. The constructor lays
 * out the dim layer and the card, then fills the card from the given app. The reload button
 * empties the card, picks another app, refills the card and scales it back in after a one-second
 * spinner. exit() detaches the view from the WindowManager, so the view must have been added there
 * first, as the factory does; the back key also calls exit().
 */
package xx.xx.xx.com.moreappdialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.GoogleMusicDicesDrawable;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.Random;

public class MoreView extends RelativeLayout {

    private ImageView ivBg;
    private ImageView ivExit;
    private TextView tvTitle;
    private TextView tvShortDes;
    private Button ivOk;
    private MoreApp moreApp;
    private ImageView moreAppBanner;
    private MyAdsLayout contentView;
    private LayoutInflater mInflater;
    private ImageView ivAds;
    private ImageView ivReload;

    /**
     * Order matters here: initViews creates contentView, which showMoreApp fills, and moreApp must
     * be set before showMoreApp reads its banner, name and description.
     */
    public MoreView(Context context, MoreApp moreApp) {
        super(context);
        initViews();
        this.moreApp = moreApp;
        showMoreApp();
    }

    /**
     * Children stack in the order they are added: the 80% opaque black layer goes in first, then
     * the card on top of it, centered by the layout params that loadBG sets on it.
     */
    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        ivAds = new ImageView(getContext());

        ivBg = new ImageView(getContext());
        ivBg.setBackgroundColor(Color.BLACK);
        ivReload = new ImageView(getContext());
        ivBg.setAlpha(0.8f);
        LayoutParams layoutParamsBg = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ivBg.setLayoutParams(layoutParamsBg);

        ivExit = new ImageView(getContext());
        // Sized from the screen height: on a 1920 px tall screen this is 96 by 54 px, and these
        // params go to the ad badge ivAds.
        LayoutParams layoutParamsExit = new LayoutParams(CommonMethod.getScreenHeight(getContext())/20, CommonMethod.getScreenHeight(getContext())/35);
        layoutParamsExit.addRule(ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
        ivAds.setLayoutParams(layoutParamsExit);
        ivAds.setImageResource(getResourceIdFromDrawable("ic_ad"));
        ivAds.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Swallow clicks on the dimmed background
        ivBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        contentView = new MyAdsLayout(getContext());
        // The empty listener makes the card clickable, so the card itself consumes taps on its
        // blank areas.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addView(ivBg);
        addView(contentView);
    }

    /**
     * Fills the card from moreApp. It runs once from the constructor and again from reload after
     * the card has been emptied, so each child is created fresh here. Sizes scale with the screen:
     * on a screen 1080 px wide the banner is 972 by 756 px, the title starts 777 px down and the
     * description starts 864 px down.
     */
    private void showMoreApp(){
        // loadBG re-applies the card's centered size and appends another white background view
        // before the content views are added.
        contentView.loadBG();
        moreAppBanner = new ImageView(getContext());
        tvTitle = new TextView(getContext());
        tvShortDes = new TextView(getContext());
        ivOk = new Button(getContext());
        ivOk.setTextColor(Color.WHITE);
        ivOk.setText("Install");
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.parseColor("#408efb"));
        gdDefault.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics()));

        // The GradientDrawable with 30 dp corners gives the button its pill shape; setBackground
        // exists only from API 16, so older devices get a flat rectangle in the same color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ivOk.setBackground(gdDefault);
        } else {
            ivOk.setBackgroundColor(Color.parseColor("#408efb"));
        }
        // The banner drawable is looked up by the name that moreApp returns; if no drawable has
        // that name, the id is 0.
        moreAppBanner.setImageResource(getResourceIdFromDrawable(moreApp.getBanner()));
        LayoutParams layoutMoreApp = new LayoutParams((int)(CommonMethod.getScreenWidth(getContext())*0.9),(int)(CommonMethod.getScreenWidth(getContext())*0.7));
        moreAppBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutMoreApp.addRule(CENTER_HORIZONTAL, TRUE);
        moreAppBanner.setLayoutParams(layoutMoreApp);
        moreAppBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.launcherMarket(moreApp.getUrl(),getContext());
                exit();
            }
        });

        LayoutParams layoutParamsOk = new LayoutParams((int)(CommonMethod.getScreenWidth(getContext())*0.7), CommonMethod.getScreenHeight(getContext())/14);
        layoutParamsOk.addRule(CENTER_HORIZONTAL, TRUE);
        // The top margin is the screen height divided by 1.8. On a 1920 by 1080 screen the button
        // sits 1066 px down and is 137 px tall and 756 px wide.
        layoutParamsOk.setMargins(0, (int)(CommonMethod.getScreenHeight(getContext())/1.8), 0, 0);
        ivOk.setLayoutParams(layoutParamsOk);
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.launcherMarket(moreApp.getUrl(),getContext());
                exit();
            }
        });
        LayoutParams layoutParamsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.setMargins(30, (int)(CommonMethod.getScreenWidth(getContext())*0.72), 30, 0);
        tvTitle.setLayoutParams(layoutParamsTitle);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(18f);
        tvTitle.setText(moreApp.getAppName());

        LayoutParams layoutParamsDes = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParamsDes.setMargins(30, (int)(CommonMethod.getScreenWidth(getContext())*0.8), 30, 0);
        tvShortDes.setLayoutParams(layoutParamsDes);
        tvShortDes.setTextColor(Color.GRAY);
        tvShortDes.setTextSize(15f);
        tvShortDes.setText(moreApp.getDes());

        // The reload button is a square of 20% of the screen width (216 px on a 1080 px wide
        // screen), with 5% padding on each side. It is placed 140% of the width (1512 px) down
        // from the top of the whole overlay.
        LayoutParams layoutParamsReload = new LayoutParams((int)(CommonMethod.getScreenWidth(getContext())*0.2), (int)(CommonMethod.getScreenWidth(getContext())*0.2));
        layoutParamsReload.addRule(CENTER_HORIZONTAL, TRUE);
        layoutParamsReload.setMargins(0, (int)(CommonMethod.getScreenWidth(getContext())*1.4), 0, 0);
        ivReload.setImageResource(getResourceIdFromDrawable("ic_reload"));
        ivReload.setPadding((int)(CommonMethod.getScreenWidth(getContext())*0.05), (int)(CommonMethod.getScreenWidth(getContext())*0.05),
                (int)(CommonMethod.getScreenWidth(getContext())*0.05), (int)(CommonMethod.getScreenWidth(getContext())*0.05));
        ivReload.setLayoutParams(layoutParamsReload);
        contentView.addView(moreAppBanner);
        contentView.addView(ivOk);
        ivReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button at once stops a second tap while the card reloads; onFinish in
                // reload makes it visible again.
                view.setVisibility(GONE);
                reload(view);
            }
        });
        contentView.addView(tvTitle);
        contentView.addView(tvShortDes);
        contentView.addView(ivExit);
        // Keep the reload button on top, outside the content card
        removeView(ivReload);
        // On the first pass ivReload has no parent, so removeView does nothing. On a reload the
        // button is taken off and appended again, which puts it above the progress bar that reload
        // added earlier.
        addView(ivReload);
        contentView.addView(ivAds);
    }

    /**
     * Runs these steps in order: hide the reload button, empty and hide the card, show a spinner,
     * pick the next app, and rebuild the card while it is hidden. After 1000 ms it removes the
     * spinner and scales the card from 0 to 1 over 200 ms.
     */
    private void reload(View view){
        view.setVisibility(INVISIBLE);
        contentView.removeAllViews();
        contentView.setVisibility(View.GONE);
        final GoogleProgressBar progressBar = new GoogleProgressBar(getContext());
        LayoutParams params = new LayoutParams((int)(CommonMethod.getScreenWidth(getContext())*0.2), (int)(CommonMethod.getScreenWidth(getContext())*0.2));
        params.addRule(CENTER_IN_PARENT, TRUE);
        params.setMargins(0, (int)(CommonMethod.getScreenWidth(getContext())*1.4), 0, 0);
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminateDrawable(new GoogleMusicDicesDrawable());
        addView(progressBar);

        // Pick another random app that is not installed on the device yet
        int randomIndex = new Random().nextInt(CommonMethod.appArr().length);
        // Like the factory's walk, but it stops after length minus 1 steps and never gives up.
        // With 2 apps, if the drawn index is installed, the loop moves to the other index without
        // checking it.
        int checked = 1;
        while(checked++ < CommonMethod.appArr().length && Utils.isAppInstalled(getContext(),CommonMethod.appArr()[randomIndex].getUrl())){
            randomIndex = (randomIndex + 1) % CommonMethod.appArr().length;
        }
        // The draw can land on the app already shown, or, once every app is installed, on an
        // installed one.
        moreApp = CommonMethod.appArr()[randomIndex];
        showMoreApp();

        // Show the progress bar for a second, then pop the new content in
        new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                removeView(progressBar);
                ivReload.setVisibility(VISIBLE);
                contentView.setVisibility(VISIBLE);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 0f, 1f),
                        ObjectAnimator.ofFloat(contentView, View.SCALE_X, 0f, 1f));
                mAnimatorSet.setDuration(200);
                mAnimatorSet.start();
            }
        }.start();

    }

    /**
     * Empties the card and this view before detaching. removeViewImmediate needs this view to be
     * attached to the WindowManager, which the factory does with addView.
     */
    public void exit() {
        contentView.removeAllViews();
        setVisibility(View.GONE);
        removeAllViews();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(this);
    }

    /**
     * getIdentifier returns 0 when the app's package has no drawable with that name.
     */
    private int getResourceIdFromDrawable(String resourceName) {
        return getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res;
        // Any back key event, whether down or up, closes the overlay and is consumed; all other
        // keys go through normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                res = true;
                break;
            default:
                res = super.dispatchKeyEvent(event);
        }
        return res;
    }
}
