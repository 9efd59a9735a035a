package com.braberel.manager.ui.advpage

import java.io.Serializable

/** The start-up advertisement: its picture for this screen size, title and link. */
class AdvBean(
        val id: String? = null,
        val title: String? = null,
        val smallPic: String? = null,
        val linkUrl: String? = null
) : Serializable
