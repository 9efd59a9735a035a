/*
 * A plain holder for one panel of a device: its id, name and unit, plus the reading entered for
 * it. PatrolFedbackBean keeps a list of these, and Gson writes that list field by field into the
 * panelContent form value.
 */
package com.braberel.manager.ui.patrol.bean;

/** One panel (meter) of a patrolled device, and the reading entered for it. */
public class PatrolPanelBean {
    private String panelId;
    private String panelName;
    private String panelUnit;
    private String panelData;

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getPanelUnit() {
        return panelUnit;
    }

    public void setPanelUnit(String panelUnit) {
        this.panelUnit = panelUnit;
    }

    public String getPanelData() {
        return panelData;
    }

    public void setPanelData(String panelData) {
        this.panelData = panelData;
    }
}
