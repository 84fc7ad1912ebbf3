package com.lorsavia.schedule.base;

import android.view.View;

/**
 * The setup steps of a screen, in the order BaseActivity runs them: initLayout sets the content,
 * initData and initViews run on the UI thread, createCallback on a worker thread.
 */
public interface ActivityLifecycle {

    void initLayout();

    /**
     * Runs on a worker thread, so it must not touch views.
     */
    void createCallback();

    void initViews();

    void initData();

    void widgetClick(View view);
}
