package com.braberel.manager.ui.user.view;

import com.braberel.manager.model.bean.LabelBean;

import java.util.List;

/** The label picker as LabelPresenter drives it. */
public interface LabelView {
    void setAllLabel(List<LabelBean> allLabelArr);

    void showErrorMsg(String msg);

    /** A label just created on the server. */
    void addLabelView(LabelBean labelBean);

    /** Labels like labelStr exist (their names): ask whether to create it anyway. */
    void showAddExitDialog(List<String> labelNameArr, String labelStr);

    void cancelProgress();
}
