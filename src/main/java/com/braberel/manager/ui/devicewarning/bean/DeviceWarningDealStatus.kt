/*
 * Maps a warning's handling state to a text colour: "1" gets the to-handle colour, "2" the handled
 * colour, and any other value gray.
 */
package com.braberel.manager.ui.devicewarning.bean

import android.content.Context
import androidx.core.content.ContextCompat
import com.braberel.manager.R

/** Handling states: "1" to handle, "2" handled. */
object DeviceWarningDealStatus {
    const val TO_DEAL = "1"
    const val DEALT = "2"

    fun getTextColor(context: Context, dealStatus: String): Int = when (dealStatus) {
        TO_DEAL -> ContextCompat.getColor(context, R.color.device_warning_to_deal)
        DEALT -> ContextCompat.getColor(context, R.color.device_warning_dealt)
        else -> ContextCompat.getColor(context, R.color.text_gray)
    }
}
