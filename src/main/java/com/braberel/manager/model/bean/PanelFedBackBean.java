package com.braberel.manager.model.bean;

/**
 * A meter reading saved for a later upload (the fourth tab of the to-upload list).
 */
public class PanelFedBackBean {
    /**
     * 0 until set, the int default.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
