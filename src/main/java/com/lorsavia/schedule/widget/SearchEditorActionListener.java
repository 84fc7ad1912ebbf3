/*
 * Editor-action listener: on the keyboard's search action it hands the search field's text,
 * trimmed, to SearchView.performSearch and consumes the action; any other action returns false and
 * is left to default handling.
 */
package com.lorsavia.schedule.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchView view;

    SearchEditorActionListener(SearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            view.performSearch(view.searchEdit.getText().toString().trim());
            return true;
        }
        return false;
    }
}
