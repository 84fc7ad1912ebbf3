/*
 * Forwards the text submitted in the index page's search view to the fragment's search method,
 * unchanged.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.widget.SearchView;

class SearchEventListener implements SearchView.SearchListener {
    final IndexFragment fragment;

    SearchEventListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String content) {
        fragment.search(content);
    }
}
