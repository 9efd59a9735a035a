/*
 * Sorts inspection tasks by plan end time compared as plain strings, which matches time order only
 * while every time uses one fixed-width format. Ties, including two missing times, fall back to
 * inspectLogId.
 */
package com.braberel.manager.ui.inspection.utils;

import com.braberel.manager.ui.inspection.bean.InspectionItemBean;

import java.util.Comparator;

/** Tasks by plan end time, earliest first (no time last), then by log id. */
public class InspectionItemComparator implements Comparator<InspectionItemBean> {
    @Override
    public int compare(InspectionItemBean a, InspectionItemBean b) {
        String ta = a.getPlanEndTime() == null ? "" : a.getPlanEndTime();
        String tb = b.getPlanEndTime() == null ? "" : b.getPlanEndTime();
        // Null and empty both count as missing. When only one task lacks a time it sorts after the
        // other, e.g. a missing time against a set one returns 1.
        if (ta.isEmpty() != tb.isEmpty()) {
            return ta.isEmpty() ? 1 : -1;
        }
        int byTime = ta.compareTo(tb);
        if (byTime != 0) {
            return byTime;
        }
        String la = a.getInspectLogId() == null ? "" : a.getInspectLogId();
        String lb = b.getInspectLogId() == null ? "" : b.getInspectLogId();
        return la.compareTo(lb);
    }
}
