package com.lorsavia.schedule.fragment;


/**
 * After a rotation, the grid's columns and cells are fitted again.
 */
class ConfigChangeLayoutListener extends GridLayoutListener {

    /**
     * Adds nothing to GridLayoutListener; only its name differs.
     */
    ConfigChangeLayoutListener(MultiImageSelectorFragment fragment) {
        super(fragment);
    }
}
