package com.braberel.manager.ui.home.workbench.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a workbench task leads: the page id the task router maps to a screen, and its extras.
 */
data class WorkbenchTaskJumpData(
    val pageId: String,
    val extraObject: ExtraObject?
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them. A null pageId becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readParcelable(ExtraObject::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageId)
        // extraObject may be null. writeParcelable records the null, and readParcelable returns
        // null for it.
        parcel.writeParcelable(extraObject, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion must be named CREATOR so Android finds the creator when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<WorkbenchTaskJumpData> {
        override fun createFromParcel(parcel: Parcel) = WorkbenchTaskJumpData(parcel)
        override fun newArray(size: Int): Array<WorkbenchTaskJumpData?> = arrayOfNulls(size)
    }

    /**
     * status: the list state the target screen opens on; url: the web page of web tasks.
     */
    data class ExtraObject(
        val status: String?,
        val url: String?
    ) : Parcelable {

        /**
         * Reads status, then url, matching the write order. Both stay nullable.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(status)
            parcel.writeString(url)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ExtraObject> {
            override fun createFromParcel(parcel: Parcel) = ExtraObject(parcel)
            override fun newArray(size: Int): Array<ExtraObject?> = arrayOfNulls(size)
        }
    }
}
