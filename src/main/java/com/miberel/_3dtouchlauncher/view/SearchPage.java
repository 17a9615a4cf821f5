/*
 * Runs the launcher's search page: a query field whose text changes feed a watcher, a grid of up
 * to four recently used apps, a list of matching apps, a web search button and an ad banner.
 * onFinishInflate calls initViews, which looks up the child views and wires listeners, so every
 * other method depends on inflation having finished. Two modes share state through searchPanel's
 * visibility. showSearchResults makes the panel INVISIBLE, reveals the shortcut root and fills the
 * recent grid. hideSearchResults makes the panel VISIBLE and hides the shortcut root and banner. A
 * Handler receives showMessage and hideMessage codes when the page is entered or refreshed.
 */
package com.miberel._3dtouchlauncher.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberel._3dtouchlauncher.model.AppInfo;
import com.miberel._3dtouchlauncher.model.AppRepository;
import com.miberel._3dtouchlauncher.model.Preferences;
import com.miberel._3dtouchlauncher.model.RecentEntry;
import com.miberel._3dtouchlauncher.utils.EventTracker;
import com.miberel._3dtouchlauncher.utils.PrefKeys;
import com.miberel._3dtouchlauncher.utils.ScreenUtils;
import com.smartapp.proapp.premium.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xx.xx.xx.com.moreappdialog.recoment.MoreAppDialog;

public class SearchPage extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private boolean initialized;

    private View searchPanel;
    private TextView queryText;
    private GridLayout recentAppsGrid;

    EditText searchInput;
    private LinearLayout searchResultsList;

    private OuterView adBanner;
    /**
     * Message codes posted to the handler: showMessage when the page is entered, hideMessage when
     * refreshSearchState leaves the panel state.
     */
    int showMessage = 2;
    int hideMessage = 25;
    View clearButton;

    private static String TAG = "SearchPage";

    Handler handler = new SearchPageHandler(this);

    TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * The recent-app icons and the search result rows carry their AppInfo as a view tag, so these
     * shared listener instances can serve every item.
     */
    View.OnClickListener recentAppClickListener = new LaunchClickListener(this);

    /**
     * Attached to each result's delete button, which is tagged with the same AppInfo as its row.
     */
    View.OnClickListener deleteClickListener = new UninstallClickListener(this);

    View.OnClickListener pinClickListener = new PinAppClickListener(this);

    View.OnClickListener itemClickListener = new LaunchClickListener(this);

    private void init(Context context) {
        this.mContext = context;
    }

    public SearchPage(Context context) {
        super(context);
        init(context);
    }

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Hides the shortcut root and the page search view (and the ad banner) in search state,
     * shows them again otherwise.
     *
     * @param isSearchState, indicate if this view is in "search state" or not.
     */
    private void setSearchVisible(boolean isSearchState) {
        // The true branch hides the shortcut root, the page search view and the banner. The false
        // branch shows the two views, and updateBannerVisibility decides the banner separately.
        Log.e("test", "on a search ơage :");
        if (isSearchState) {
            findViewById(R.id.gv_shortcut_root).setVisibility(View.GONE);
            findViewById(R.id.page_search_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.gv_shortcut_root).setVisibility(View.VISIBLE);
            findViewById(R.id.page_search_view).setVisibility(View.VISIBLE);
        }

        updateBannerVisibility(isSearchState);
    }

    private void updateBannerVisibility(boolean isSearchState) {
        // Search state always hides the banner. Otherwise the banner is only turned on when
        // shouldShowBanner allows it and is never turned off here, so a hidden banner stays
        // hidden.
        Log.e("test", "on b search ơage :");
        if (isSearchState) {
            adBanner.setVisibility(View.GONE);
        } else {
            if (shouldShowBanner()) {
                adBanner.setVisibility(VISIBLE);
            }
        }
    }

    private void initViews() {
        Log.e("test", "on g search ơage :");
        searchInput = (EditText) findViewById(R.id.search_text);
        // Registering the watcher here means every later setText on this field, including the
        // clear button's, reaches the watcher.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchPanel = findViewById(R.id.search_panel);
        queryText = (TextView) findViewById(R.id.search_query_text);

        recentAppsGrid = (GridLayout) findViewById(R.id.search_recent_apps_grid);
        searchResultsList = (LinearLayout) findViewById(R.id.search_results);
        clearButton = findViewById(R.id.search_clear_btn);
        clearButton.setOnClickListener(this);

        findViewById(R.id.search_charlie_btn).setOnClickListener(this);

        adBanner = (OuterView) findViewById(R.id.adview_banner);

        // initialized is set only after every lookup and listener has been wired.
        afterInitViews();

        initialized = true;
    }

    private void afterInitViews() {
    }

    final void showSearchResults() {
        // Switches out of panel mode: the panel is made INVISIBLE, which is the state
        // reloadRecentApps checks for, and the recent grid is rebuilt.
        Log.e("test","on h search page :");
        searchPanel.setVisibility(INVISIBLE);
        setSearchVisible(false);
        loadRecentApps();
    }

    final void hideSearchResults() {
        // Reverse of showSearchResults: the panel returns and the shortcut root and banner are
        // hidden. The recent grid is left as it was.
        Log.e("test","on j search ơage :");
        searchPanel.setVisibility(VISIBLE);
        setSearchVisible(true);
    }

    final void syncQueryText() {
        Log.e("test", "on k search ơage :");
        // Copies the current input into queryText, which is the text the web search button sends,
        // so the search uses the last synced query.
        queryText.setText(searchInput.getText().toString());
    }

    private void loadRecentApps() {
        Log.e("test","on l search ơage :");
        // The grid is cleared first so that repeated calls replace the items instead of appending
        // to them.
        recentAppsGrid.removeAllViews();

        // At most four recent entries are requested. If none exist, or none resolve to an
        // installed app, the page falls back to the hidden layout (search state) and the grid
        // stays empty.
        List<RecentEntry> recentEntries = RecentEntry.loadRecent(getContext(), 4);
        if (recentEntries == null || recentEntries.size() == 0) {
            setSearchVisible(true);
            return;
        }

        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < recentEntries.size(); i++) {
            RecentEntry e = recentEntries.get(i);
            // Entries that the repository can no longer find are dropped, so the grid may show
            // fewer items than entries were loaded.
            AppInfo info = AppRepository.getInstance().findApp(e.packageName, e.className);
            if (info != null) {
                apps.add(info);
            }
        }

        if (apps.size() == 0) {
            setSearchVisible(true);
            return;
        }

        setSearchVisible(false);

        // Each cell gets an equal share of the grid's current width. For example, a grid 1080 px
        // wide with 4 columns gives 270 px per cell. The value comes from the last layout pass.
        int recentAppWidth = recentAppsGrid.getWidth() / recentAppsGrid.getColumnCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < apps.size(); i++) {
            AppInfo appInfo = apps.get(i);
            View appView = inflater.inflate(R.layout.recent_app_item, null);

            SafeImageView iconImage = (SafeImageView) appView.findViewById(R.id.icon_image);
            TextView nameText = (TextView) appView.findViewById(R.id.name_text);

            // Icon fallback chain: the cached bitmap first, then the icon stored on disk, then a
            // freshly generated one from the repository.
            Bitmap bitmap = appInfo.icon;
            if (bitmap == null) {
                Log.e(TAG, "updateRecentlyUsedApps  get stored icon");
                bitmap = AppInfo.loadStoredIcon(getContext(), appInfo);
            }
            if (bitmap == null) {
                Log.e(TAG, "updateRecentlyUsedApps  generate new icon");
                bitmap = AppRepository.getInstance().createIcon(appInfo);
            }

            iconImage.setImageBitmap(bitmap);
            nameText.setText(appInfo.title);
            iconImage.setTag(appInfo);
            iconImage.setOnClickListener(recentAppClickListener);
            // The icon size is set on the inflated view's existing layout params, so every recent
            // and result icon uses the same screen-derived dimensions.
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            params.width = ScreenUtils.getIconWidth();
            params.height = ScreenUtils.getIconHeight();

            GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams(
                    new ViewGroup.LayoutParams(recentAppWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each cell is added with the fixed width computed above, wrap-content height and a 10
            // px bottom gap.
            itemParams.bottomMargin = 10;
            recentAppsGrid.addView(appView, itemParams);
        }
    }

    final void loadSearchResults() {
        Log.e("test","on m search ơage :");
        searchResultsList.removeAllViews();
        // The query is read directly from the input field. A null result returns after clearing
        // the list and leaves the header and divider visibility unchanged.
        List<AppInfo> results = AppRepository.getInstance().search(searchInput.getText().toString());

        if (results == null) {
            return;
        }

        if (results.size() == 0) {
            // An empty result hides the header and divider with INVISIBLE, which keeps their space
            // in the layout.
            findViewById(R.id.txt_result_header).setVisibility(View.INVISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
            return;
        } else {
            findViewById(R.id.txt_result_header).setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < results.size(); i++) {
            AppInfo appInfo = results.get(i);
            View appView = inflater.inflate(R.layout.search_result_item, null);

            SafeImageView iconImage = (SafeImageView) appView.findViewById(R.id.icon_image);
            TextView nameText = (TextView) appView.findViewById(R.id.name_text);
            View deleteImage = appView.findViewById(R.id.clear_app);
            // The delete and add-to-dock buttons are tagged with the row's AppInfo so their shared
            // listeners know which app was tapped.
            deleteImage.setOnClickListener(deleteClickListener);
            deleteImage.setTag(appInfo);
            View addToDockImage = appView.findViewById(R.id.add_dock);
            addToDockImage.setOnClickListener(pinClickListener);
            addToDockImage.setTag(appInfo);

            // Read-only or locked apps lose both actions, but INVISIBLE keeps the row layout
            // stable. For other apps, type 1 removes only the delete button and collapses its
            // space with GONE.
            if (appInfo.state == AppInfo.STATE_READ_ONLY || appInfo.state == AppInfo.STATE_LOCKED) {
                deleteImage.setVisibility(INVISIBLE);
                addToDockImage.setVisibility(INVISIBLE);
            } else {
                if (appInfo.type == 1) {
                    deleteImage.setVisibility(GONE);
                }
            }

            Bitmap bitmap = appInfo.icon;
            if (bitmap == null) {
                Log.e(TAG, "updateRecentlyUsedApps  get stored icon");
                bitmap = AppInfo.loadStoredIcon(getContext(), appInfo);
            }
            if (bitmap == null) {
                Log.e(TAG, "updateRecentlyUsedApps  generate new icon");
                bitmap = AppRepository.getInstance().createIcon(appInfo);
            }

            iconImage.setImageBitmap(bitmap);
            nameText.setText(appInfo.title);
            appView.setTag(appInfo);
            appView.setOnClickListener(itemClickListener);
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            params.width = ScreenUtils.getIconWidth();
            params.height = ScreenUtils.getIconHeight();

            // A 1 px grey separator goes before every row except the first, so n results produce
            // 2n−1 children. For example, 3 results produce 5.
            if (searchResultsList.getChildCount() > 0) {
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 1);
                View spliter = new View(getContext());
                spliter.setBackgroundColor(Color.rgb(150, 150, 150));
                searchResultsList.addView(spliter, lParam);
            }
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemParams.topMargin = 10;
            itemParams.bottomMargin = 10;
            searchResultsList.addView(appView, itemParams);
        }
    }

    private boolean canResolveWebSearch() {
        Log.e("test","on n search ơage :");
        Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
        PackageManager pm = getContext().getPackageManager();
        // Only activities matching CATEGORY_DEFAULT are considered, which are the ones
        // startActivity could launch for this implicit intent.
        ResolveInfo info = pm.resolveActivity(webSearchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null;
    }

    private void hideKeyboard() {
        Log.e("test","on o search ơage :");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is only asked to hide when an input method is active. It is hidden using
        // this view's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private boolean shouldShowBanner() {
        // Called on every banner check, before the click-history test.
        MoreAppDialog.hideMore();
        Log.e("test","on p search ơage :");
        long now = System.currentTimeMillis();
        // Today's date is formatted in the default time zone and compared as a string with the
        // stored last-click value.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        String lastClickTime = Preferences.getString(getContext(), "ad_banner_last_click_time", null);
        boolean show = true;
        // With no stored click date, the banner always shows. If the stored date is not today, or
        // the stored count is nonzero, it also shows.
        if (lastClickTime != null) {
            // Hidden when the last click was today and the stored count is zero
            int numberOfClicks = Preferences.getInt(getContext(), PrefKeys.AD_CLICK_COUNT, 0);
            if (today.equals(lastClickTime) && numberOfClicks == 0) {
                show = false;
            }
        }

        return show;
    }

    public void onPageShow() {
    }

    public void refreshSearchState() {
        Log.e("test","on b search ơage :");
        if (searchPanel.getVisibility() == VISIBLE) {
            // Only runs when the panel is showing. It posts hideMessage and switches to the
            // recent-apps layout, which also rebuilds the grid.
            handler.sendEmptyMessage(hideMessage);
            showSearchResults();
        }

        // Unlike updateBannerVisibility, this sets the banner in both directions, so it can hide a
        // banner that was previously shown.
        if (shouldShowBanner()) {
            adBanner.setVisibility(VISIBLE);
        } else {
            adBanner.setVisibility(GONE);
        }
    }

    /**
     * For updating recent app only
     */
    public void reloadRecentApps() {
        Log.e("test","on c search ơage :");
        // An INVISIBLE panel means showSearchResults is in effect, so the grid is only rebuilt
        // while it is on screen.
        if (searchPanel.getVisibility() == INVISIBLE) {
            loadRecentApps();
        }
    }

    public void onPageHide() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.search_charlie_btn) {
            EventTracker.logEvent("GOOGLE_SEARCH");
            Intent intent = new Intent();
            // Prefers a web search activity. If none resolves, it falls back to a generic
            // ACTION_SEARCH intent that carries the same query extra.
            if (canResolveWebSearch()) {
                intent.setAction(Intent.ACTION_WEB_SEARCH);
            } else {
                intent.setAction(Intent.ACTION_SEARCH);
            }
            intent.putExtra(SearchManager.QUERY, queryText.getText().toString());
            // The intent is started only when some activity can handle it, so startActivity is not
            // reached with an unresolvable intent.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            }
        } else if (viewId == R.id.search_clear_btn) {
            hideKeyboard();
            // Clearing the text goes through the registered TextWatcher like any other edit.
            searchInput.setText("");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so every view lookup is deferred until this point.
        initViews();
    }

    public void getInSearchPage() {
        MoreAppDialog.show(mContext);
        Log.e("test","on getInSearchPage search page :");
        // MoreAppDialog.show runs first, using the context saved in init, and then the showMessage
        // code is posted to the handler.
        handler.sendEmptyMessage(showMessage);
    }
}
