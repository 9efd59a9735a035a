package com.braberel.manager.model.bean;

/**
 * A meter-reading panel kept on the phone; AppDatabase's version 3 migration widens its table.
 */
public class PanelBean {
}
