/*
 * The add cell opens the multi-select picker. The intent goes to the block's listener to start,
 * with the pictures already chosen passed in so they can be shown as picked.
 */
package com.lorsavia.schedule.block;

import android.content.Intent;
import android.view.View;
import com.lorsavia.schedule.activity.MultiImageSelectorActivity;
import com.lorsavia.schedule.fragment.MultiImageSelectorFragment;
import java.util.ArrayList;

class AddImageClickListener implements View.OnClickListener {
    final AddImageBlock view;

    AddImageClickListener(AddImageBlock view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            // The last entry of paths stands for the add cell and is left out, so [a, b, add]
            // gives [a, b]. paths must hold at least that entry, or subList throws.
            ArrayList<String> chosen = new ArrayList<String>(view.paths.subList(0, view.paths.size() - 1));
            Intent intent = new Intent(view.getContext(), MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorFragment.EXTRA_SELECT_MODE, MultiImageSelectorFragment.MODE_MULTI);
            intent.putExtra(MultiImageSelectorFragment.EXTRA_DEFAULT_SELECTED_LIST, chosen);
            view.listener.onIntentResult(intent);
        }
    }
}
