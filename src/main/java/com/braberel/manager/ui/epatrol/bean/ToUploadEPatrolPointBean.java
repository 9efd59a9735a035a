package com.braberel.manager.ui.epatrol.bean;

import com.braberel.manager.model.bean.SavedFeedBackBean;

/**
 * An electronic-patrol point check saved on the phone for a later upload (the sixth tab of the to-upload list).
 */
public class ToUploadEPatrolPointBean extends SavedFeedBackBean {
}
