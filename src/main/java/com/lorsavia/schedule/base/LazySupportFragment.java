package com.lorsavia.schedule.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * A support fragment that knows whether the user sees it, so that a subclass loads its data only
 * when it is first shown. It is shown either by a pager (setUserVisibleHint) or by show/hide in a
 * transaction (onHiddenChanged), as BaseActivity.switchFragment does.
 */
public abstract class LazySupportFragment extends Fragment {
    protected boolean isVisible;

    /** Loads the data once the fragment is ready and visible; called on each change to visible. */
    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment added without hide, and not held back by a pager, is shown at once.
        isVisible = getUserVisibleHint() && !isHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before attach; onAttach then sets isVisible again.
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    private void onVisibilityChanged(boolean visible) {
        // lazyLoad runs on every change to visible, not only the first, so a subclass has to keep
        // from loading twice.
        isVisible = visible;
        if (visible) {
            lazyLoad();
        }
    }

    /**
     * A result for this fragment's request also goes to its child fragments, at every depth, as
     * nested fragments start their requests through their outermost fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library may return null here or keep null entries in the list, hence both
        // checks.
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment child : children) {
                if (child != null) {
                    child.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
