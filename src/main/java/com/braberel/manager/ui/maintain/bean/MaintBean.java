package com.braberel.manager.ui.maintain.bean;

/**
 * A device maintenance order kept on the phone; AppDatabase's versions 4 and 7 widen its table.
 */
public class MaintBean {
}
