/*
 * Gives each card a 10dp gap on its left, top and right and none below, so the space between two
 * cards comes from the lower card's top gap.
 */
package com.braberel.manager.ui.panel.newui.itemDecoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.uitls.Utils

/** Spaces the new panel list's cards: a gap around each. */
class PanelItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converted to pixels once, using the density of the context passed to the constructor.
     */
    private val gap = Utils.dpToPx(context, 10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, gap, gap, 0)
    }
}
