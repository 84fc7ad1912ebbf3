package com.lorsavia.schedule.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moving from one screen to another: start* keeps the current screen, finishTo* closes it.
 */
public interface ActivityNavigator {

    /**
     * finishTo* closes the given activity, so back from the new screen skips it.
     */
    void finishToClass(Activity activity, Class<?> c);

    void finishToIntent(Activity activity, Intent i);

    void finishToClassWithBundle(Activity activity, Class<?> c, Bundle bundle);

    /**
     * start* leaves fromActivity on the back stack, below the new screen.
     */
    void startClass(Activity fromActivity, Class<?> c);

    void startIntent(Activity fromActivity, Intent i);

    void startClassWithBundle(Activity fromActivity, Class<?> c, Bundle bundle);
}
