/*
 * Fragment base that inflates its root view once and hands back the same view on every later
 * onCreateView. Data is loaded lazily, once, when the fragment is prepared and the isVisible flag
 * inherited from LazySupportFragment is set. A load calls initData on the main thread, then a
 * worker thread runs initDataFromThread and posts WHICH_MSG, and the handler calls
 * threadDataInited on the main thread. setIsHasLoad(false) lets the next lazyLoad run again.
 */
package com.lorsavia.schedule.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

import java.lang.ref.SoftReference;

public abstract class BaseSupportFragment extends LazySupportFragment implements View.OnClickListener {

    public static final int WHICH_MSG = 225809;
    public Activity aty;
    protected View fragmentRootView;
    private boolean isPrepared; // 标志位，标志已经初始化完成
    /**
     * Fragment 可见时，数据加载
     * 第一次加载完成后，之后的就不需要再次加载数据了
     */
    private boolean isHasLoad; // 是否加载过数据了
    private boolean isStatusChange;
    /**
     * fragment 第一次加载
     */
    private boolean isFirst = true;

    public static class FragmentHandler extends Handler {
        private final SoftReference<BaseSupportFragment> fragmentRef;

        FragmentHandler(BaseSupportFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseSupportFragment fragment = fragmentRef.get();
            if (msg.what == WHICH_MSG && fragment != null) {
                // Relies on callback having been set by initDataFromThread on the worker thread
                // before the message was sent. A subclass override of that method must call super.
                fragment.callback.onDataLoaded();
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper.
     */
    protected FragmentHandler threadHandle = new FragmentHandler(this);

    /**
     * 布局的内容由子类实现
     */
    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initWidget(View fragmentRootView) {
    }

    /**
     * 数据的加载、初始化由子类实现
     */
    protected void initData() {
    }

    /**
     * 数据的初始化
     */
    protected void initDataFromThread() {
        // Runs on the worker thread. Subclasses put slow work here and keep the super call that
        // sets callback.
        callback = new FragmentCallbackImpl();
    }

    private interface FragmentCallback {
        void onDataLoaded();
    }

    private FragmentCallback callback;

    private class FragmentCallbackImpl implements FragmentCallback {

        @Override
        public void onDataLoaded() {
            threadDataInited();
        }
    }

    /* 线程初始化完成 */
    protected void threadDataInited() {
    }

    private class FragMentLoadTask implements Runnable {

        @Override
        public void run() {
            try {
                // If initDataFromThread throws, the exception is printed and threadDataInited is
                // not called. isHasLoad stays true, so nothing retries until setIsHasLoad(false).
                initDataFromThread();
                threadHandle.sendEmptyMessage(WHICH_MSG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* fragment切换时执行 */
    public void onChange() {
    }

    /**
     * 控件的点击事件
     */
    protected void widgetClick(View v) {

    }



    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        aty = getActivity();
        // Later calls, such as after the fragment's view is recreated, return the same root
        // without re-inflating, re-injecting or calling initWidget, and do not call lazyLoad
        // again.
        if (fragmentRootView == null) { // 设置view没有初始化过
            fragmentRootView = inflaterView(inflater, container, savedInstanceState);

            x.view().inject(this, fragmentRootView); //同时初始化了控件和点击监听

            initWidget(fragmentRootView); // 方法供子类使用，绑定控件和事件
            // Set before lazyLoad so its guard can pass on first creation when the fragment is
            // already visible.
            isPrepared = true;
            // View初始化完成时加载 Lazy
            lazyLoad();
        }

        // 因为共用同一个view，如果上次已经添加到其他layout中，需先移除
        ViewGroup parent = (ViewGroup) fragmentRootView.getParent();
        if (parent != null) {
            parent.removeView(fragmentRootView);
        }

        return fragmentRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @return 绑定View
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T bindView(int id) {
        return (T) fragmentRootView.findViewById(id);
    }

    /**
     * Unchecked cast. When click is true the id must exist under the root, since view is
     * dereferenced. Clicks reach widgetClick through onClick.
     */
    protected <T extends View> T bindView(int id, boolean click) {
        View view = fragmentRootView.findViewById(id);
        if (click)
            view.setOnClickListener(this);
        return (T) view;
    }

    @Override
    protected void lazyLoad() {
        // If the fragment becomes visible before its view exists, this returns on isPrepared, and
        // onCreateView runs it later. If the view comes first while hidden, it returns on
        // isVisible and waits for another call.
        if (!isPrepared || !isVisible || isHasLoad) { // isHasLoad是否加过数据
            return;
        }
        // 提供给子类使用，加载数据，展示数据
        isHasLoad = true;

        //给adapter加数据之类的
        initData();

        new Thread(new FragMentLoadTask()).start();  //另外开一个线程，子类实现耗时操作
    }

    /*
    * 子类需要重新加载数据时调用
    */
    public void setIsHasLoad(boolean isHasLoad) {
        this.isHasLoad = isHasLoad;
    }
}
