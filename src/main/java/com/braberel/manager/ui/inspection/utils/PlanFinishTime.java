package com.braberel.manager.ui.inspection.utils;

/** The plan-finish-time filter of the to-inspect list. */
public enum PlanFinishTime {
    ALL(0, "全部"),
    TODAY(1, "今天"),
    TOMORROW(2, "明天");

    /**
     * value is the filter's number; name is the label shown for it.
     */
    public final int value;
    public final String name;

    PlanFinishTime(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
