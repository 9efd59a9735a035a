/*
 * Highlights matches of a search key: finds each case-insensitive match and colours it by adding a
 * span.
 */
package com.braberel.manager.ui.addressbook.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

/** The text with every case-insensitive occurrence of key drawn in the highlight colour. */
internal fun highlightKey(text: String?, key: String?): CharSequence {
    val value = text ?: ""
    // An empty or null key returns the text without spans; null text becomes "".
    if (TextUtils.isEmpty(key)) return value
    val spannable = SpannableString(value)
    val lower = value.lowercase()
    val lowerKey = key!!.lowercase()
    var start = lower.indexOf(lowerKey)
    while (start >= 0) {
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#4186FF")), start, start + lowerKey.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Searching restarts after the match, so matches never overlap: "aaaa" with key "aa" gets
        // spans 0–2 and 2–4.
        start = lower.indexOf(lowerKey, start + lowerKey.length)
    }
    return spannable
}
