package com.braberel.manager.host

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Scroller
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** A finger on a window (the host's "tap" step, and the screen tests'). */
object Finger {
    /**
     * Taps the first shown view under [root] whose text is [text]: scrolls the window's lists and pages until
     * that view is laid out, brings it into view, then sends a touch down and up to the window at its centre,
     * so the window hands the touch to whatever lies there (a clickable ancestor, a list's item listener).
     */
    fun tap(root: View, text: String) {
        var view = withText(root, text, inWindow = true)
        // At most 50 swipes; after that the tap fails.
        var swipes = 0
        while (view == null) {
            // a view that its page or list can bring into the window, else a swipe further down
            val laidOut = withText(root, text, inWindow = false)
            // The view's parents are asked to scroll it into the window at once, without
            // animation.
            if (laidOut != null) laidOut.requestRectangleOnScreen(Rect(0, 0, laidOut.width, laidOut.height), true)
            // Swipes only if that did not bring it in, e.g. a list row not yet made.
            if (laidOut == null || withText(root, text, inWindow = true) == null) {
                val list = scrollable(root)?.takeIf { swipes++ < 50 } ?: error("no text \"$text\" on screen")
                // Three quarters of the height: an 800px list moves 600px, so a quarter of the
                // rows stays in view.
                list.scrollBy(0, list.height * 3 / 4)
            }
            shadowOf(Looper.getMainLooper()).idle()
            view = withText(root, text, inWindow = true)
        }
        // Repeated here so a partly visible view moves fully in before its centre is taken.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Centre in window coordinates: a 200 by 60 view at (40, 300) is tapped at (140, 330).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        require(x >= 0 && y >= 0 && x < root.width && y < root.height) { "\"$text\" is off screen" }
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        // Up 50ms after down, well short of a long press, so it counts as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first shown view with this text; with [inWindow], only one that lies in the window (not a page beside). */
    private fun withText(view: View, text: String, inWindow: Boolean): View? = if (!view.isShown) null
            else if (view is TextView && view.text.toString() == text && (!inWindow || view.getGlobalVisibleRect(Rect()))) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { withText(g.getChildAt(it), text, inWindow) } }

    /** A shown list or page that a finger could still scroll down. */
    private fun scrollable(view: View): View? = if (!view.isShown) null
            else if (view.canScrollVertically(1)) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { scrollable(g.getChildAt(it)) } }
}

/**
 * Scrolls end at once here: the main thread's clock stands still while Robolectric runs its tasks, so a
 * scroll that reposts itself until the scroller finishes (the home tab's pull-to-refresh) would never end.
 */
@Implements(Scroller::class)
class InstantScroller {
    @RealObject
    private lateinit var real: Scroller

    @Implementation
    fun computeScrollOffset(): Boolean {
        // false once finished, so the caller stops reposting.
        if (real.isFinished) return false
        // Jumps to the final position and reports one last step, so the caller moves there and
        // then sees it finished.
        real.abortAnimation()
        return true
    }
}
