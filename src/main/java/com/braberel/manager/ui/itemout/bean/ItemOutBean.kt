package com.braberel.manager.ui.itemout.bean

import java.io.Serializable

/** One item-out record: the goods a room's owner takes out, its photos, and its check (0 waiting, 1 allowed, 2 prohibited). */
class ItemOutBean : Serializable {
    var goodsOutId: String? = null
    var goods: String? = null
    var goodsIcon: String? = null
    var ownerName: String? = null
    var ownerMobile: String? = null
    var roomAddress: String? = null
    var passTime: String? = null
    var planOutDate: String? = null
    var planOutTime: String? = null
    var remark: String? = null
    /**
     * Paths relative to the image host. ItemsOutHelper.getPhotos puts urlImageHost in front of
     * each.
     */
    var imageUrls: List<String>? = null
    var checkStatus: Int? = null
}
