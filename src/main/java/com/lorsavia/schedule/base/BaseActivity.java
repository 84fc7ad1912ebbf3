/*
 * Abstract activity base that sets the stored theme, registers itself with ActivityStack, inflates
 * through initLayout and injects views. It then starts a worker thread and, on the main thread,
 * runs initData and initViews. The worker runs createCallback and posts MSG_DATA_READY; the
 * handler turns that into initData2 on the main thread. The class also records a rough lifecycle
 * state and provides navigation helpers and show/hide fragment switching.
 */
package com.lorsavia.schedule.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.Logger;

import org.xutils.x;

import java.lang.ref.SoftReference;

import derson.com.multipletheme.colorUi.util.SharedPreferencesMgr;

public abstract class BaseActivity extends AutoLayoutActivity implements View.OnClickListener, ActivityLifecycle,
        ActivityNavigator, ActivityDisplay {
    private static final String TAG = "BaseActivity";

    /**
     * Sole message code the handler acts on. Any other what value is ignored.
     */
    public static final int MSG_DATA_READY = 225808;
    protected BaseSupportFragment currentFragment; // 当前的Fragment
    /**
     * Built during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there.
     */
    protected ActivityHandler handler = new ActivityHandler(this);
    public Activity activity;
    /**
     * Activity 生命周期
     */
    public int lifecycleState = 0;

    /**
     * 线程初始化完成
     */
    public static class ActivityHandler extends Handler {
        /**
         * A soft reference does not keep a destroyed activity strongly reachable while a message
         * is still queued. If it has been cleared, get() returns null and the message is dropped.
         */
        private final SoftReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            // initCallback is null until createCallback has run, and again after onDestroy, so a
            // message arriving after destruction does nothing.
            if (msg.what == MSG_DATA_READY && activity != null && activity.initCallback != null) {
                activity.initCallback.onInitialized();
            }
        }
    }

    /* 初始化回調 */
    protected interface InitCallback {
        void onInitialized();
    }

    private InitCallback initCallback;

    /**
     * 初始化回調
     */
    private class ActivityInitCallback implements InitCallback {

        @Override
        public void onInitialized() {
            // Reached only through the handler, so it runs on the main thread. The main thread is
            // busy inside onCreate until it returns, so this always follows initData, initViews
            // and onAfterCreate.
            initData2();
        }
    }

    @Override
    public void createCallback() {
        // Runs on the worker thread. A subclass that overrides this for slow work must still call
        // super, otherwise initCallback stays null and initData2 is never called.
        initCallback = new ActivityInitCallback();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    public void initData2() {
    }

    @Override
    public void widgetClick(View view) {
    }

    private class BackgroundLoader implements Runnable {

        @Override
        public void run() {
            // If createCallback throws, the exception is printed, MSG_DATA_READY is not sent, and
            // initData2 never runs for this activity. If onDestroy has already nulled handler, the
            // send throws and is caught here too.
            try {
                createCallback();
                // 设置加载完数据
                handler.sendEmptyMessage(MSG_DATA_READY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The thread starts before initData and initViews run, but its message cannot be handled until
     * onCreate returns. So the main-thread order is always initData, initViews, onAfterCreate,
     * then initData2.
     */
    private void startBackgroundLoad() {
        // Start loading our data
        new Thread(new BackgroundLoader()).start();
        initData();
        initViews();

    }


    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * <br>
     * 功能简述:findViewById<br>
     * 功能详细描述:
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Unchecked cast. A wrong T fails with ClassCastException at the caller's assignment, and
        // an id that is not in the content view returns null.
        return (T) this.findViewById(id);
    }

    /**
     * <br>
     * 功能简述:findViewById<br>
     * 功能详细描述:带单击监听
     */
    protected <T extends View> T findViewWithClick(int id, boolean isclick) {
        View v = this.findViewById(id);
        // When isclick is true the id must exist in the content view, since v is dereferenced.
        // Registered clicks reach widgetClick through onClick.
        if (isclick)
            v.setOnClickListener(this);
        return (T) v;
    }

    @Override
    public void onAfterCreate() {
    }

    @Override
    public void onBeforeDestroy() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before initLayout inflates the content. A stored 1 selects
        // theme_2; any other value, including the default 0, selects theme_1.
        int i = SharedPreferencesMgr.getInt("theme", 0);
        if(i == 1){
            setTheme(R.style.theme_2);
        }else {
            setTheme(R.style.theme_1);
        }

        activity = this;
        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity((ActivityLifecycle) this);


        Logger.log(getClass().getName(), "---------onCreat ");
        // initLayout must set the content view here, because the view injection and initViews that
        // follow work on the inflated hierarchy.
        initLayout();



        // 使用了xUtils
        x.view().inject(this);


        //子线程执行耗时方法
        startBackgroundLoad();

        // Runs after initViews but before initData2, which is only delivered once onCreate has
        // returned.
        onAfterCreate();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(getClass().getName(), "---------onStart ");


    }

    @Override
    protected void onResume() {
        super.onResume();

        lifecycleState = 3;
        Logger.log(getClass().getName(), "---------onResume ");
    }

    @Override
    protected void onPause() {
        super.onPause();

        lifecycleState = 1;
        Logger.log(getClass().getName(), "---------onPause ");
    }

    @Override
    protected void onStop() {
        super.onStop();

        lifecycleState = 2;
        Logger.log(getClass().getName(), "---------onStop ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Logger.log(getClass().getName(), "---------onRestart ");
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs first, while the handler, callback and fragment references are
        // still set.
        onBeforeDestroy();
        lifecycleState = 0;
        Logger.log(getClass().getName(), "---------onDestroy ");
        super.onDestroy();

        ActivityStack.getInstance().removeActivity(this);

        currentFragment = null;    //清空当前的fragment

        initCallback = null;  //清空初始化回调
        handler = null;           //清空Handler
        activity = null;          //清空activiy引用
    }

    @Override
    public void finishToClass(Activity activity, Class<?> c) {
        // The new activity is started before the given activity is finished. The given activity
        // need not be this one.
        startClass(activity, c);
        activity.finish();
    }

    @Override
    public void finishToIntent(Activity activity, Intent i) {
        startIntent(activity, i);
        activity.finish();
    }

    @Override
    public void finishToClassWithBundle(Activity activity, Class<?> c, Bundle bundle) {
        startClassWithBundle(activity, c, bundle);
        activity.finish();
    }

    @Override
    public void startClass(Activity fromActivity, Class<?> c) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, c);
        fromActivity.startActivity(intent);
    }

    @Override
    public void startIntent(Activity fromActivity, Intent i) {
        fromActivity.startActivity(i);
    }

    @Override
    public void startClassWithBundle(Activity fromActivity, Class<?> c, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(fromActivity, c);
        fromActivity.startActivity(intent);
    }

    /**
     * @param transFragment   目的Fragment
     */
    public void switchFragment(int containerViewId, BaseSupportFragment transFragment) {
        // Compares with equals, so switching to the fragment that is already current does nothing.
        // A null currentFragment never matches, so the first switch always proceeds.
        if (!transFragment.equals(currentFragment)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first switch adds the fragment, tagged with its class name. Later switches only
            // show and hide it.
            if (!transFragment.isAdded()) {
                transaction.add(containerViewId, transFragment, transFragment.getClass().getName());
            }
            if (transFragment.isHidden()) {
                transaction.show(transFragment);
                // onChange fires only when an added, hidden fragment is shown again, never on its
                // first add. It is called while the transaction is being built, before commit
                // applies it.
                transFragment.onChange();
            }
            // Only a visible current fragment is hidden. For example, switching from A to B hides
            // A, shows B if B was hidden, and makes B current.
            if (currentFragment != null && currentFragment.isVisible()) {
                transaction.hide(currentFragment);
            }
            currentFragment = transFragment;
            // commit schedules the transaction rather than applying it at once, so isAdded and
            // isHidden reflect it only after it executes.
            transaction.commit();   //提交
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FragmentActivity knows which fragment asked (the upper 16 bits are its own pending
        // index, not a place in getFragments()) and hands it the result with the lower 16 bits.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
