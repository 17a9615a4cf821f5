/*
 * Listens to the search input and calls into SearchPage after every edit; the two earlier
 * callbacks do nothing.
 */
package com.miberel._3dtouchlauncher.view;

import android.text.Editable;
import android.text.TextWatcher;

/** Text in the input switches the page to search state and lists the matches; none goes back. */
class SearchTextWatcher implements TextWatcher {
    final SearchPage searchPage;

    SearchTextWatcher(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every keystroke runs the whole sequence, so each change reloads the matches; clearing
        // the field calls only showSearchResults.
        if (s.length() > 0) {
            searchPage.hideSearchResults();
            searchPage.syncQueryText();
            searchPage.loadSearchResults();
        } else {
            searchPage.showSearchResults();
        }
    }
}
