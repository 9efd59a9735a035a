package com.braberel.manager.ui.devicewarning.bean

import android.graphics.Color
import com.braberel.manager.R

/** Warning levels: "1" urgent, "2" important, "3" ordinary. */
object DeviceWarningLevel {
    const val URGENT = "1"
    const val IMPORTANT = "2"
    const val ORDINARY = "3"

    /**
     * null and any unknown level read 未知.
     */
    fun getText(level: String?): String = when (level) {
        URGENT -> "紧急"
        IMPORTANT -> "重要"
        ORDINARY -> "一般"
        else -> "未知"
    }

    /** The badge behind the level in a list row. */
    fun getBackgroundDrawableRes(level: String?): Int = when (level) {
        // Unknown and null levels take the ordinary badge, so only getText sets them apart.
        URGENT -> R.drawable.device_warning_level_urgent
        IMPORTANT -> R.drawable.device_warning_level_important
        else -> R.drawable.device_warning_level_ordinary
    }

    /** The pale band behind the level on the detail screen. */
    fun getBackgroundDrawableRes4bg(level: String?): Int = when (level) {
        // Falls back like the list badge: anything not urgent or important is ordinary.
        URGENT -> R.drawable.device_warning_level_urgent_bg
        IMPORTANT -> R.drawable.device_warning_level_important_bg
        else -> R.drawable.device_warning_level_ordinary_bg
    }

    /** The dot before the level on the detail screen. */
    fun getBackgroundDrawableRes4circle(level: String?): Int = when (level) {
        // Same fallback to ordinary as the other drawables.
        URGENT -> R.drawable.device_warning_level_urgent_circle
        IMPORTANT -> R.drawable.device_warning_level_important_circle
        else -> R.drawable.device_warning_level_ordinary_circle
    }

    /** The level's text colour (a colour value). */
    fun getTextColorRes4TextColor(level: String?): Int = when (level) {
        // Returns a parsed colour int, not a resource id. Unknown levels take the ordinary colour.
        URGENT -> Color.parseColor("#F04848")
        IMPORTANT -> Color.parseColor("#FF8A00")
        else -> Color.parseColor("#2F80ED")
    }
}
