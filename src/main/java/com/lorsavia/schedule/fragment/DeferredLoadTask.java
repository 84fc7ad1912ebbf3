package com.lorsavia.schedule.fragment;


/**
 * Loads the device's pictures once the screen is up.
 */
class DeferredLoadTask implements Runnable {
    final MultiImageSelectorFragment fragment;

    DeferredLoadTask(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // initLoader keeps a loader that already has this id rather than starting it again.
        fragment.getActivity().getSupportLoaderManager().initLoader(MultiImageSelectorFragment.LOADER_ALL, null,
                fragment.mLoaderCallback);
    }
}
