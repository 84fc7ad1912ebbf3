/*
 * Creates the loader's handler on its own looper, then releases handlerSemaphore so waiters know
 * poolHandler is set.
 */
package com.lorsavia.schedule.util;

import android.os.Looper;

class LoaderThread extends Thread {
    final ImageLoader loader;

    LoaderThread(ImageLoader ImageLoader) {
        this.loader = ImageLoader;
    }

    @Override
    public void run() {
        Looper.prepare();
        loader.poolHandler = new LoaderHandler(this);
        loader.handlerSemaphore.release();
        Looper.loop();
    }
}
