package com.braberel.manager.ui.maintain.bean;

import com.braberel.manager.model.bean.SavedFeedBackBean;

/**
 * A maintenance feedback saved on the phone for a later upload (the fifth tab of the to-upload list).
 */
public class MaintFedBackBean extends SavedFeedBackBean {
}
