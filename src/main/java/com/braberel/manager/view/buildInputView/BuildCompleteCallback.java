package com.braberel.manager.view.buildInputView;

/** Called when the building, entrance and room inputs are confirmed. */
public interface BuildCompleteCallback {
    /**
     * This runs after the three values are stored, so the getters already return the new input.
     */
    void complete();
}
