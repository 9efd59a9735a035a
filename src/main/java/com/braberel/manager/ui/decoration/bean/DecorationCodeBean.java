/*
 * Holds a decoration worker's pass (code, issue time, end time, status) and carries it between
 * screens as a Parcelable. The Parcel constructor reads the four fields in the same order
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild the object.
 */
package com.braberel.manager.ui.decoration.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A decoration worker's pass: its code, when it was issued, when it ends and its state (1 valid). */
public class DecorationCodeBean implements Parcelable {
    private String passCode;
    private String intime;
    private String scheduleEnd;
    private int codeStatus;

    public String getPassCode() {
        return passCode;
    }

    public String getIntime() {
        return intime;
    }

    public String getScheduleEnd() {
        return scheduleEnd;
    }

    public int getCodeStatus() {
        return codeStatus;
    }

    /**
     * The read order must match writeToParcel (passCode, intime, scheduleEnd, codeStatus); if one
     * side changes alone, the values shift into the wrong fields.
     */
    protected DecorationCodeBean(Parcel in) {
        passCode = in.readString();
        intime = in.readString();
        scheduleEnd = in.readString();
        codeStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passCode);
        dest.writeString(intime);
        dest.writeString(scheduleEnd);
        dest.writeInt(codeStatus);
    }

    @Override
    public int describeContents() {
        // Zero, because the pass holds only strings and an int and no file descriptors.
        return 0;
    }

    public static final Creator<DecorationCodeBean> CREATOR = new Creator<DecorationCodeBean>() {
        @Override
        public DecorationCodeBean createFromParcel(Parcel in) {
            return new DecorationCodeBean(in);
        }

        @Override
        public DecorationCodeBean[] newArray(int size) {
            return new DecorationCodeBean[size];
        }
    };
}
