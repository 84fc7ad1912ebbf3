/*
 * Runs on the loader thread's looper. Each message submits the loader's next task to its pool,
 * then waits for a taskSemaphore permit; interrupts are ignored.
 */
package com.lorsavia.schedule.util;

import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {
    final LoaderThread thread;

    LoaderHandler(LoaderThread loaderThread) {
        this.thread = loaderThread;
    }

    @Override
    public void handleMessage(Message msg) {

        thread.loader.threadPool.execute(thread.loader.nextTask());
        try {
            thread.loader.taskSemaphore.acquire();
        } catch (InterruptedException e) {
        }
    }
}
