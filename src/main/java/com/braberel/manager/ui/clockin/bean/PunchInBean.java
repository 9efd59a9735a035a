/*
 * Carries one user's punch-in detail for a date, the payload of viewPunchinDetail. It holds
 * schedule group data, shift times, several int flags that steer prompts, and a list of individual
 * punch records. The class and its nested record class both implement Serializable, so a whole
 * instance can go into an Intent or Bundle as long as the list it holds is serializable too.
 */
package com.braberel.manager.ui.clockin.bean;

import java.io.Serializable;
import java.util.List;

public class PunchInBean implements Serializable {

    private String attnGroupName;  //排班名称
    private String attnGroupRange; //排班组
    private int attnGroupType;  //排班组类型：1每日固定班次，2周统一排班 , 3周轮班
    /**
     * attnType and attnWay are Strings while attnGroupType is an int, so their codes must be
     * compared with string equality rather than ==.
     */
    private String attnType; //打卡考勤类型: 1外勤 2 正常 3加班
    private String attnWay; //打卡规则: 1上下班考勤 2随时考勤 3免打卡

    private String shiftEndTime; //排班结束时间
    private String shiftNow; //目前为几点
    /**
     * Int flags read 0 when the response omits them; for shiftStatus and clockType, 0 coincides
     * with the normal state listed in their comments.
     */
    private int shiftStatus;//当前班次状态0正常，1弹窗
    private int clockType; //打卡状态 0：正常打卡，1：紧急，2补卡，3已打卡,4可以弹出说明框 5表示请假
    private int tomorrowTime; //是否第二天
    private String shiftRangeId; //班次id
    /**
     * These three flags use 1 and 2, so the default 0 matches neither listed value and needs its
     * own handling.
     */
    private int fieldType;//是否弹出外勤打卡 1弹出 2不弹出
    private int fieldRemarks;//是否必填备注 1必填 2不必填
    private int fieldPicture;//是否必填照片 1 必填 2不必填


    /**
     * Prints only the group, the attendance settings, the date and the records; shift times and
     * int flags are left out, so they will not appear in logged output.
     */
    @Override
    public String toString() {
        return "PunchInBean{" +
                "attnGroupName='" + attnGroupName + '\'' +
                ", attnGroupRange='" + attnGroupRange + '\'' +
                ", attnGroupType=" + attnGroupType +
                ", attnType='" + attnType + '\'' +
                ", attnWay='" + attnWay + '\'' +
                ", punchinDate='" + punchinDate + '\'' +
                ", punchinRecords=" + punchinRecords +
                '}';
    }

    private String punchinDate;

    /**
     * Null when absent or never set. When printed, each element appears through
     * PunchinRecordV.toString.
     */
    private List<PunchinRecordV> punchinRecords;

    public String getAttnGroupName() {
        return attnGroupName;
    }

    public void setAttnGroupName(String attnGroupName) {
        this.attnGroupName = attnGroupName;
    }

    public String getAttnGroupRange() {
        return attnGroupRange;
    }

    public void setAttnGroupRange(String attnGroupRange) {
        this.attnGroupRange = attnGroupRange;
    }

    public int getAttnGroupType() {
        return attnGroupType;
    }

    public void setAttnGroupType(int attnGroupType) {
        this.attnGroupType = attnGroupType;
    }

    public String getAttnType() {
        return attnType;
    }

    public void setAttnType(String attnType) {
        this.attnType = attnType;
    }

    public String getAttnWay() {
        return attnWay;
    }

    public void setAttnWay(String attnWay) {
        this.attnWay = attnWay;
    }

    public String getPunchinDate() {
        return punchinDate;
    }

    public void setPunchinDate(String punchinDate) {
        this.punchinDate = punchinDate;
    }

    public List<PunchinRecordV> getPunchinRecords() {
        return punchinRecords;
    }

    public void setPunchinRecords(List<PunchinRecordV> punchinRecords) {
        this.punchinRecords = punchinRecords;
    }

    /**
     * Its field is declared further down; Java lets methods refer to a field declared later in the
     * class.
     */
    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    //排班开始时间
    private String shiftStartTime;

    public String getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    private String shiftTime;//时间段

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    public String getShiftNow() {
        return shiftNow;
    }

    public void setShiftNow(String shiftNow) {
        this.shiftNow = shiftNow;
    }

    public int getShiftStatus() {
        return shiftStatus;
    }

    public void setShiftStatus(int shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    /**
     * One punch entry inside punchinRecords. It is static, so it can be built on its own, and
     * Serializable, so it serializes along with the outer bean.
     */
    public static class PunchinRecordV implements Serializable {

        /**
         * clockInType is an int while punchinType is a String; use == for the first and equals for
         * the second.
         */
        private int clockInType;
        private String punchinTime;
        private String clockTime;
        private String punchinType;
        private String punchinLocation; //上班地点
        private String userStatus; //用户状态

        /**
         * Defaults to 0 when the response does not supply it.
         */
        private int nextDay; //是否第二天

        public int getClockInType() {
            return clockInType;
        }

        public void setClockInType(int clockInType) {
            this.clockInType = clockInType;
        }

        public String getClockTime() {
            return clockTime;
        }

        public void setClockTime(String clockTime) {
            this.clockTime = clockTime;
        }

        public String getPunchinTime() {
            return punchinTime;
        }

        public void setPunchinTime(String punchinTime) {
            this.punchinTime = punchinTime;
        }

        public String getPunchinType() {
            return punchinType;
        }

        public void setPunchinType(String punchinType) {
            this.punchinType = punchinType;
        }

        public String getPunchinLocation() {
            return punchinLocation;

        }

        public void setPunchinLocation(String punchinLocation) {
            this.punchinLocation = punchinLocation;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public int getNextDay() {
            return nextDay;
        }

        public void setNextDay(int nextDay) {
            this.nextDay = nextDay;
        }

        /**
         * Leaves out clockInType, clockTime and nextDay, so two records that differ only in those
         * fields print the same.
         */
        @Override
        public String toString() {
            return "PunchinRecordV{" +
                    "punchinTime='" + punchinTime + '\'' +
                    ", punchinType='" + punchinType + '\'' +
                    ", punchinLocation='" + punchinLocation + '\'' +
                    ", userStatus='" + userStatus + '\'' +
                    '}';
        }
    }


    public String getShiftRangeId() {
        return shiftRangeId;
    }

    public void setShiftRangeId(String shiftRangeId) {
        this.shiftRangeId = shiftRangeId;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public int getTomorrowTime() {
        return tomorrowTime;
    }

    public void setTomorrowTime(int tomorrowTime) {
        this.tomorrowTime = tomorrowTime;
    }

    public int getFieldRemarks() {
        return fieldRemarks;
    }

    public void setFieldRemarks(int fieldRemarks) {
        this.fieldRemarks = fieldRemarks;
    }

    public int getFieldPicture() {
        return fieldPicture;
    }

    public void setFieldPicture(int fieldPicture) {
        this.fieldPicture = fieldPicture;
    }

    /**
     * Read as 0 when the response omits it, which selects the normal list case in the comment.
     */
    private int restShift;//0 正常刷列表 1就显示上下班以为空显示员工当天无排班

    public int getRestShift() {
        return restShift;
    }

    public void setRestShift(int restShift) {
        this.restShift = restShift;
    }
}
