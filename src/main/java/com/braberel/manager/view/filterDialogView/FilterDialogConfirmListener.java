package com.braberel.manager.view.filterDialogView;

/** Called when the filter choices are confirmed. */
public interface FilterDialogConfirmListener {
    /**
     * This runs once the choices are in place, so they can be read straight away.
     */
    void confirm();
}
