/*
 * Handles keyboard messages on the main looper for the SearchPage. The codes are compared with the
 * page's showMessage and hideMessage fields when each message is handled.
 */
package com.miberel._3dtouchlauncher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/** showMessage focuses the search input and opens the keyboard; hideMessage closes it. */
class SearchPageHandler extends Handler {
    final SearchPage searchPage;

    SearchPageHandler(SearchPage searchPage) {
        super(Looper.getMainLooper());
        this.searchPage = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        InputMethodManager imm = (InputMethodManager) searchPage.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (msg.what == searchPage.showMessage) {
            // Focus comes first because the keyboard is shown for the focused view; SHOW_IMPLICIT
            // marks the request as not made directly by the user.
            searchPage.searchInput.requestFocus();
            imm.showSoftInput(searchPage.searchInput, InputMethodManager.SHOW_IMPLICIT);
        } else if (msg.what == searchPage.hideMessage) {
            // Closes the keyboard by the input's window token, not by the view.
            imm.hideSoftInputFromWindow(searchPage.searchInput.getWindowToken(), 0);
        }
    }
}
