package com.braberel.manager.ui.decoration.bean;

import com.braberel.manager.model.bean.SavedFeedBackBean;

/**
 * A decoration-inspection feedback saved on the phone for a later upload (the seventh tab of the to-upload list).
 */
public class DecorationFeedBackBean extends SavedFeedBackBean {
}
