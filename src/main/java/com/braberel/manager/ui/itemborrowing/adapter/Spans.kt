package com.braberel.manager.ui.itemborrowing.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/** [text] with the part from range.first up to (not including) range.last in [color], [delta] smaller than the rows' 15sp. */
fun View.infoSpannedString(text: String, range: IntRange, @ColorRes color: Int, @DimenRes delta: Int): SpannableString {
    val spanned = SpannableString(text)
    // A negative start or an empty range returns the text without styling.
    if (range.first < 0 || range.last <= range.first) return spanned
    spanned.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), range.first, range.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Both terms are in pixels. Example: 15sp at scaled density 2 is 30px; with a 4px delta the
    // span is 26px.
    val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics) - resources.getDimension(delta)
    spanned.setSpan(AbsoluteSizeSpan(size.toInt()), range.first, range.last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spanned
}

/** A span that sizes text at [to] of what [from] stands for. */
fun relativeSizeSpan(from: Float, to: Float) = RelativeSizeSpan(to / from)
