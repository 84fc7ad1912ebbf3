package com.lorsavia.schedule.base;

/**
 * Hooks at the two ends of a screen's life: after its create step and before its destroy step.
 */
public interface ActivityDisplay {

    void onAfterCreate();

    /**
     * Called before destroy, while the screen can still be used.
     */
    void onBeforeDestroy();
}
