package com.braberel.manager.ui.decoration.bean;

/** Whether a house is being decorated, and the decoration's id when it is. */
public class DecoratingBean {
    /**
     * Filled from the answer; the class has only getters.
     */
    private boolean isDecorating;
    private String decorationId;

    public boolean isDecorating() {
        return isDecorating;
    }

    public String getDecorationId() {
        return decorationId;
    }
}
