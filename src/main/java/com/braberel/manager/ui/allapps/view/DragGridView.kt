package com.braberel.manager.ui.allapps.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AdapterView
import android.widget.GridView

/**
 * A grid of the pinned apps. With drag on, a long press picks an app up and moving the finger over
 * another cell moves it there (the adapter reorders its list).
 */
class DragGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridView(context, attrs) {

    /** An adapter whose items can be moved. */
    interface DragAdapter {
        fun reorder(from: Int, to: Int)
    }

    private var isDrag = false
    private var dragPosition = AdapterView.INVALID_POSITION

    init {
        // A long press only picks an item up while drag is on; otherwise returning false leaves
        // the long press unconsumed.
        setOnItemLongClickListener { _, _, position, _ ->
            if (isDrag) {
                dragPosition = position
                true
            } else false
        }
    }

    fun setIsDrag(drag: Boolean) {
        isDrag = drag
        // Turning drag off also drops any item held, so later moves go back to the grid.
        if (!drag) dragPosition = AdapterView.INVALID_POSITION
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isDrag && dragPosition != AdapterView.INVALID_POSITION) {
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {
                    val target = pointToPosition(ev.x.toInt(), ev.y.toInt())
                    // Outside every cell or over the held cell nothing moves. After a reorder the
                    // item sits at target, so dragPosition follows it: moving from cell 1 across 2
                    // and 3 gives reorder(1, 2), then reorder(2, 3).
                    if (target != AdapterView.INVALID_POSITION && target != dragPosition) {
                        (adapter as? DragAdapter)?.reorder(dragPosition, target)
                        dragPosition = target
                    }
                    // Moves are consumed while an item is held, so the grid neither scrolls nor
                    // clicks meanwhile.
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragPosition = AdapterView.INVALID_POSITION
                    return true
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    /** Shows every row inside a scrolling page (the grid does not scroll on its own). */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size a MeasureSpec can carry (its top two bits hold
        // the mode), so the grid is measured as tall as all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
