package com.braberel.manager.ui.patrol.bean;

/**
 * A device patrol task kept on the phone; AppDatabase's versions 5 and 6 widen its table.
 */
public class PatrolDeviceBean {
}
