package com.braberel.manager.ui.epatrol.bean;

/**
 * A point of an electronic patrol route kept on the phone; AppDatabase's versions 9 to 11 widen its table.
 */
public class PatrolPointDetailBean {
}
