package com.braberel.manager.ui.donate.bean

import java.io.Serializable

/** A saved donation as the list shows it; imgs is the comma-joined image urls. */
class DonateListBean : Serializable {
    var id: String? = null
    var houseId: String = ""
    var roomName: String = ""
    var userId: String = ""
    var userName: String = ""
    var communityId: String = ""
    var donationTime: String = ""
    var imgs: String = ""
    var details: MutableList<Donate> = ArrayList()

    /**
     * Empty parts are dropped: "" gives no urls, and "a,,b" gives a and b.
     */
    val imageUrls: List<String>
        get() = imgs.split(",").filter { it.isNotEmpty() }
}
