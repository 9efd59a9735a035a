/*
 * A user profile that Android can pass between components as a Parcelable. The secondary
 * constructor reads seventeen strings followed by one byte, in exactly the order that
 * writeToParcel writes them. CREATOR rebuilds instances from that stream. Because this is a plain
 * class and not a data class, two instances with identical fields are still not equal.
 */
package com.braberel.manager.ui.home.workbench.bean

import android.os.Parcel
import android.os.Parcelable

class WorkbenchUserInfo(
    val birthday: String,
    val communityName: String,
    val defCommunityId: String,
    val greet: String,
    val headPicName: String,
    val loginName: String,
    val mobileNum: String,
    val nickname: String,
    val orgId: String,
    val orgName: String,
    val sex: String,
    val userActor: String,
    val userId: String,
    val userName: String,
    val userType: String,
    val wifiName: String,
    val isSystemAdded: String, //系统添加人员的实体信息标识
    val haveAuthModifyPhone: Boolean
) : Parcelable {
    /**
     * The read order must match writeToParcel field for field; adding a field means inserting it
     * at the same position in both places. A null read becomes the text "null" through Kotlin's
     * nullable toString, although writeToParcel only ever writes non-null strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * The Boolean is stored as one byte, 1 for true and 0 for false; the reader treats any nonzero
     * byte as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(birthday)
        parcel.writeString(communityName)
        parcel.writeString(defCommunityId)
        parcel.writeString(greet)
        parcel.writeString(headPicName)
        parcel.writeString(loginName)
        parcel.writeString(mobileNum)
        parcel.writeString(nickname)
        parcel.writeString(orgId)
        parcel.writeString(orgName)
        parcel.writeString(sex)
        parcel.writeString(userActor)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(userType)
        parcel.writeString(wifiName)
        parcel.writeString(isSystemAdded)
        parcel.writeByte(if (haveAuthModifyPhone) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the Parcelable framework finds it as the class's
     * static creator field.
     */
    companion object CREATOR : Parcelable.Creator<WorkbenchUserInfo> {

        // Empty placeholder user
        val NOTHING = WorkbenchUserInfo("","","","","","","","","","","","","","","","","",false)

        override fun createFromParcel(parcel: Parcel): WorkbenchUserInfo {
            return WorkbenchUserInfo(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls; for example, a size of 3 gives
         * three null slots.
         */
        override fun newArray(size: Int): Array<WorkbenchUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
