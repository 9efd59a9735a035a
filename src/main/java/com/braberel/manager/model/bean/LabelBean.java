package com.braberel.manager.model.bean;

import java.io.Serializable;

/** An owner label: its name and id; whether it is chosen, and (in the chosen list) whether it can be removed. */
public class LabelBean implements Serializable {
    private String labelName;
    private String labelId;
    private boolean choose;
    private boolean canDelete;

    /**
     * canDelete starts false; only the chosen list's copies set it.
     */
    public LabelBean(String labelName, String labelId, boolean choose) {
        this.labelName = labelName;
        this.labelId = labelId;
        this.choose = choose;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelId() {
        return labelId;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /** The label as the chosen list holds it: chosen, with its remove mark. */
    public LabelBean copyDeleteLabel() {
        // A new object, so changing the copy leaves the label in the full list untouched; the copy
        // is always chosen and removable.
        LabelBean copy = new LabelBean(labelName, labelId, true);
        copy.setCanDelete(true);
        return copy;
    }
}
