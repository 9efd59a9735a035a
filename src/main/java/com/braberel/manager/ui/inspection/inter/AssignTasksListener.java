package com.braberel.manager.ui.inspection.inter;

import com.braberel.manager.ui.inspection.bean.InspectionItemBean;

import java.util.List;

/** The screen hosting an inspection list in assign mode. */
public interface AssignTasksListener {
    /**
     * Called each time the set of picked tasks changes.
     */
    void onSelectedTaskListChange(List<InspectionItemBean> selectedInspectionList, boolean chooseAll);

    /**
     * Called once the picked tasks have been assigned.
     */
    void onAssignSuccess();
}
