/*
 * Carries a middle-page module as plain strings so that it can travel in a Parcel, and converts to
 * and from MainModelEntity, whose items field is a Gson JsonObject held here as its JSON text.
 * Parcel writes and reads must follow the same field order.
 */
package com.braberel.manager.ui.middlepage.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.braberel.manager.model.entity.MainModelEntity

data class MiddlePageModel(
        val code: String,
        val title: String,
        val imgUrl: String,
        val items: String,
        val url: String?
) : Parcelable {
    fun toMainModelEntity() = MainModelEntity().apply {
        code = this@MiddlePageModel.code
        title = this@MiddlePageModel.title
        imgUrl = this@MiddlePageModel.imgUrl
        // Parses the stored text back into a JsonObject on each call.
        items = Gson().fromJson(this@MiddlePageModel.items, JsonObject::class.java)
        url = this@MiddlePageModel.url
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them, and only url stays
     * nullable.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(code)
            writeString(title)
            writeString(imgUrl)
            writeString(items)
            writeString(url)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, which this companion name
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<MiddlePageModel> {
        fun fromMainModelEntity(entity: MainModelEntity) = with(entity) {
            // items goes back to JSON text through JsonObject.toString.
            MiddlePageModel(code, title, imgUrl, items.toString(), url)
        }

        override fun createFromParcel(parcel: Parcel): MiddlePageModel {
            return MiddlePageModel(parcel)
        }

        override fun newArray(size: Int): Array<MiddlePageModel?> {
            return arrayOfNulls(size)
        }
    }
}
