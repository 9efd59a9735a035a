/*
 * Robolectric tests for the leader's data screen. A signed-in leader opens LeaderViewActivity, and
 * the test checks that its WebView address carries the token and a sign parameter. It then calls
 * the page's JavaScript bridge to add the period button, follows that button into
 * ChooseCycleActivity, taps search, and hands the chooser's result back so the WebView reloads the
 * redirect address with the chosen dates. A second test gives ChooseCycleActivity month ranges
 * longer than it allows and expects a toast and no result.
 */
package com.braberel.manager.ui.leader

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.home.data.DataFragment
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.uitls.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The leader's data page builds its address, and the range picked on ChooseCycleActivity goes into it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class LeaderDataTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule and sign-in.
     */
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun sevenDayRangeGoesIntoThePageAddress() {
        // Signs in before the activity is built, so LMManagerSharePref.getToken() below returns
        // the token that the address must carry.
        standIn.signedInHome("lina", "lina2024")
        val screen = Robolectric.buildActivity(LeaderViewActivity::class.java).setup().get()
        val webView = screen.findViewById<WebView>(R.id.webView)
        val address = shadowOf(webView).lastLoadedUrl
        // The address must start with the leader URL for user type 100, then the token, then more
        // parameters after the ampersand. The first argument prints the actual address on failure.
        assertTrue(address, address.startsWith(UserTypeEnum.getLeaderViewUrl(100) + "?token=" + LMManagerSharePref.getToken() + "&"))
        assertTrue(address, address.contains("&sign="))

        // the page asks for the period button
        val bridge = shadowOf(webView).getJavascriptInterface("UamaJSBridge") as DataFragment.JavaScriptObject
        // The redirect address ends in '?', so the chooser's startTime and endTime can follow it
        // directly, as the final assertion expects.
        val kpi = "https://butler.example/h5/butler/index.html#/statistics/phase/kpi?"
        // Calls the bridge the way the page's script would, passing type day and the redirect
        // address that the result must load.
        bridge._app_setRightPannel(1, """{"type":"day","redirectUrl":"$kpi"}""")
        // Runs the work queued on the main looper by the bridge call, so the button text is set
        // before it is read.
        ShadowLooper.idleMainLooper()
        val button = screen.findViewById<TextView>(R.id.tx_right_bar)
        assertEquals("周期选择", button.text.toString())
        button.performClick()
        // The click must start the chooser for a result. Its intent is reused to build
        // ChooseCycleActivity and again when delivering the result.
        val open = shadowOf(screen).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(ChooseCycleActivity::class.java, open.intent).setup().get()
        Thread.sleep(1100) // the search button ignores a second tap within the double-click window
        chooser.findViewById<View>(R.id.tx_search).performClick() // the 7-day preset is the first choice
        // Returns the chooser's result code and intent to the leader screen under the original
        // request intent. The reload is checked after this.
        shadowOf(screen).receiveResult(open.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        val end = Utils.getNowDate()
        // The 7-day range counts both ends, so it runs from six days before today up to today: for
        // today D, startTime is D−6.
        assertEquals(kpi + "startTime=${Utils.ChangeDateByDay(-6, end)}&endTime=$end", shadowOf(webView).lastLoadedUrl)
    }

    /**
     * Builds the chooser directly with the two extras the leader screen passes: a type and a
     * redirect address.
     */
    private fun chooser(type: String) = Robolectric.buildActivity(ChooseCycleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChooseCycleActivity::class.java).putExtra("type", type)
                    .putExtra("redirectUrl", "https://butler.example/kpi?")).setup().get()

    @Test
    fun monthRangesOverTheirLimitsAreRefused() {
        // Each triple holds a picker type, a start month and the expected toast. Both ranges end
        // in 2026-12: from 2024-10 that spans 26 months, over the 24-month limit, and from 2026-05
        // it spans 7, over the 6-month limit.
        for ((type, start, message) in listOf(Triple("month", "2024-10", "仅支持间隔最长为24个月的筛选"),
                Triple("circle", "2026-05", "仅支持间隔最长为6个月的筛选"))) {
            val activity = chooser(type)
            activity.findViewById<TextView>(R.id.tx_startDate).text = start
            activity.findViewById<TextView>(R.id.tx_endDate).text = "2026-12"
            // Waits past the search button's double-click window, as in the first test; without
            // the wait the tap could be ignored.
            Thread.sleep(1100)
            activity.findViewById<View>(R.id.tx_search).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // A refused range never sets a result, so the code stays at RESULT_CANCELED, the
            // Activity default.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        }
    }
}
