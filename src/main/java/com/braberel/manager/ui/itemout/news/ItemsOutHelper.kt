/*
 * Maps a record's checkStatus to its tag text and to colour resources, and turns uploaded image
 * paths into Photo objects for the image grid. An unknown status gets empty text but the waiting
 * colours, because both colour lookups fall back to the waiting entries. getPhotos puts the
 * server's image host in front of each path, and a null list gives an empty result.
 */
package com.braberel.manager.ui.itemout.news

import android.content.Context
import androidx.core.content.ContextCompat
import com.braberel.manager.R
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.wi.share.xiang.yuan.Server

/** The check status's tag (0 waiting, 1 allowed, 2 prohibited) and a record's photos. */
object ItemsOutHelper {

    fun getText(checkStatus: Int): String = when (checkStatus) {
        0 -> "待审核"
        1 -> "已允许"
        2 -> "已禁止"
        else -> ""
    }

    fun textColor(context: Context, checkStatus: Int): Int = ContextCompat.getColor(context, when (checkStatus) {
        1 -> R.color.item_out_allowed
        2 -> R.color.item_out_prohibited
        else -> R.color.item_out_waiting
    })

    fun backgroundColor(context: Context, checkStatus: Int): Int = ContextCompat.getColor(context, when (checkStatus) {
        1 -> R.color.item_out_allowed_bg
        2 -> R.color.item_out_prohibited_bg
        else -> R.color.item_out_waiting_bg
    })

    /** The uploaded images' addresses as photos of the image grid. */
    fun getPhotos(imageUrls: List<String>?): MutableList<Photo> =
            (imageUrls ?: emptyList()).mapTo(ArrayList()) { Photo(null, Server.I.urlImageHost + it, 0, 0, 0, 0, 0, null) }
}
