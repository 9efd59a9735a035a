/*
 * Holds one month of attendance results, as returned by selectMonthRecord. It has three integer
 * counters and a list of per-date entries, and each entry pairs a date string with a type string.
 */
package com.braberel.manager.ui.clockin.bean;

import java.util.List;

public class MonthRecordBean {

    /**
     * The int counters read 0 when nothing sets them, so a zero cannot be told apart from a
     * missing value.
     */
    private int shiftNum;
    private int completeNum;
    private int lackCardNum;

    /**
     * Stays null unless the response or the setter supplies it, so callers should check it before
     * iterating.
     */
    private List<PunchinStatusList> punchinStatusVList;

    public int getShiftNum() {
        return shiftNum;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getLackCardNum() {
        return lackCardNum;
    }

    public void setLackCardNum(int lackCardNum) {
        this.lackCardNum = lackCardNum;
    }

    public List<PunchinStatusList> getPunchinStatusVList() {
        return punchinStatusVList;
    }

    public void setPunchinStatusVList(List<PunchinStatusList> punchinStatusVList) {
        this.punchinStatusVList = punchinStatusVList;
    }

    /**
     * Declared static, so entries can be created without an enclosing MonthRecordBean instance.
     */
    public static class PunchinStatusList {

        private String punchinDate;
        private String punchinType;

        public String getPunchinDate() {
            return punchinDate;
        }

        public void setPunchinDate(String punchinDate) {
            this.punchinDate = punchinDate;
        }

        public String getPunchinType() {
            return punchinType;
        }

        public void setPunchinType(String punchinType) {
            this.punchinType = punchinType;
        }
    }

}
