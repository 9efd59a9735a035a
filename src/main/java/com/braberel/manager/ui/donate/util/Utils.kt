package com.braberel.manager.ui.donate.util

/** Helpers of the donation form. */
object Utils {
    /** The image urls joined with commas, the form add.imgs keeps. */
    @JvmStatic
    fun dealPic(pics: List<String>): String = pics.joinToString(",")
}
