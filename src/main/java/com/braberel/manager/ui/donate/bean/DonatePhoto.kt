package com.braberel.manager.ui.donate.bean

/** A cell of the photo grid: a picture's path or url, or (showAddIcon) the add slot. */
data class DonatePhoto(var url: String?, var showAddIcon: Boolean)
