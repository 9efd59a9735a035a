package com.braberel.manager.ui.clockin.bean;

/** The shift of one day: its name and its clock-in times as the server writes them. */
public class DailyShiftBean {
    private String shiftName;
    private String clockTimes;

    public String getShiftName() {
        return shiftName;
    }

    public String getClockTimes() {
        return clockTimes;
    }
}
