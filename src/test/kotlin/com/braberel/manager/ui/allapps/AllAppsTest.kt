/*
 * Covers how apps are pinned: the all-apps editor opened from the workbench, the my-apps editor on
 * the application tab, the recently used list kept by AppCacheManager, and app search. Pins are
 * checked in two places, the workbench's common-apps row and the commonCodes the server recorded,
 * so both the saving request and the reload are covered. Edit mode is toggled by the same button
 * before and after the taps, and the second press is followed by a settle before the codes are
 * read. Screens started by home are built from the intent its shadow recorded, and results go back
 * by hand.
 */
package com.braberel.manager.ui.allapps

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.allapps.pres.AppCacheManager
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.sign.ActivityListActivity
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.ui.texts
import com.braberel.manager.ui.waitBeforeTapping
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
import org.robolectric.shadows.ShadowToast

/** The all-apps editor, the recently used apps, and the application tab with its search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class AllAppsTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only visible, non-blank texts count, so this reads the labels in order with the trailing
     * "全部" entry included.
     */
    private fun commonApps(home: HomeActivity) = texts(home.findViewById(R.id.rv_common_apps))

    /**
     * The codes the server last stored as pinned, in stored order.
     */
    private fun pinnedCodes() = standIn.server.records().getAsJsonObject("wiShareApps").getAsJsonArray("commonCodes").map { it.asString }

    @Test
    fun pinnedAppShowsAmongTheWorkbenchCommonApps() {
        val home = standIn.signedInHome("zhangwei", "abc12345")
        assertEquals(listOf("考勤打卡", "装修管理", "全部"), commonApps(home))
        Finger.tap(home.window.decorView, "全部")
        val request = shadowOf(home).nextStartedActivity
        val allApps = Robolectric.buildActivity(AllAppsActivity::class.java, request).setup().get()
        standIn.settle()
        allApps.findViewById<View>(R.id.all_app_edit_btn).performClick()
        // The group must be opened and laid out before its apps can be tapped by name.
        Finger.tap(allApps.window.decorView, "客户服务")
        standIn.settle(500) // the group's apps are laid out
        Finger.tap(allApps.window.decorView, "访客管理")
        allApps.findViewById<View>(R.id.all_app_edit_btn).performClick()
        standIn.settle()
        // Passing back the editor's own result code is what makes home reload its common apps.
        shadowOf(home).receiveResult(request, shadowOf(allApps).resultCode, null)
        standIn.settle()
        assertEquals(listOf("考勤打卡", "装修管理", "访客管理", "全部"), commonApps(home))
    }

    @Test
    fun sevenPinnedAppsAreTheMost() {
        // Built without an intent or sign-in; the editor still loads its groups from the server.
        val allApps = Robolectric.buildActivity(AllAppsActivity::class.java).setup().get()
        standIn.settle()
        allApps.findViewById<View>(R.id.all_app_edit_btn).performClick()
        Finger.tap(allApps.window.decorView, "客户服务")
        standIn.settle(500) // the group's apps are laid out
        // Two apps are already pinned, so the first five taps fill the seven slots and the sixth
        // is refused with the full toast.
        for (name in listOf("访客管理", "车辆登记", "人员登记", "活动签到", "寄存管理", "物品放行")) {
            Finger.tap(allApps.window.decorView, name)
        }
        assertEquals(app.getString(R.string.always_app_is_full), ShadowToast.getTextOfLatestToast())
        allApps.findViewById<View>(R.id.all_app_edit_btn).performClick()
        standIn.settle()
        assertEquals(listOf("94168", "3701008", "3701001", "3701002", "3701007", "3701005", "3701006"), pinnedCodes())
    }

    @Test
    fun recentlyUsedAppsAreTheNineLatestStillPermitted() {
        LMManagerSharePref.putUserId("u1001")
        // Two-digit padding gives eleven codes, 3799001 through 3799011.
        val codes = (1..11).map { "37990%02d".format(it) }
        // Every code but 3799004 is permitted.
        LMManagerSharePref.putModelCodes(codes.toSet() - "3799004")
        // 3799005 is used once more after all eleven.
        for (code in codes + "3799005") {
            AppCacheManager.putAppToCache(MainModelEntity().apply { this.code = code; title = code })
        }
        // 3799005 used again comes first; 3799001 and 3799002 fell off the nine; 3799004 is no longer permitted
        assertEquals(listOf("3799005", "3799011", "3799010", "3799009", "3799008", "3799007", "3799006", "3799003"),
                AppCacheManager.alwaysUseAppList.moduleList.map { it.code })
    }

    @Test
    fun myAppsHoldFourAndTheWorkbenchReloadsThem() {
        val home = standIn.signedInHome("zhangwei", "abc12345")
        Finger.tap(home.window.decorView, "应用")
        home.findViewById<View>(R.id.tv_edit).performClick()
        // The first tap takes an already pinned app out, the next three fill the four slots, and
        // the fifth is refused.
        for (name in listOf("装修管理", "访客管理", "车辆登记", "人员登记", "活动签到")) {
            Finger.tap(home.window.decorView, name)
        }
        assertEquals("我的应用最多添加4个", ShadowToast.getTextOfLatestToast())
        home.findViewById<View>(R.id.tv_edit).performClick()
        standIn.settle()
        assertEquals(listOf("94168", "3701001", "3701002", "3701007"), pinnedCodes())
        // Going back to the workbench shows the new pins without any result being passed by hand.
        Finger.tap(home.window.decorView, "工作台")
        assertEquals(listOf("考勤打卡", "访客管理", "车辆登记", "人员登记"), commonApps(home))
    }

    @Test
    fun searchedAppOpensItsModule() {
        val home = standIn.signedInHome("zhangwei", "abc12345")
        Finger.tap(home.window.decorView, "应用")
        Finger.tap(home.window.decorView, "搜索应用名称")
        val search = Robolectric.buildActivity(SearchAppActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        standIn.settle()
        val field = search.findViewById<EditText>(R.id.et_search_comm)
        // A name that matches nothing must show the empty view.
        field.setText("没有这个应用")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        standIn.settle()
        assertTrue(search.findViewById<View>(R.id.empty_view).isShown)
        field.setText("签到")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        standIn.settle()
        // Clears the click limiter's timestamp so the result tap is not dropped as a repeat.
        waitBeforeTapping()
        Finger.tap(search.window.decorView, "活动签到")
        assertEquals(ActivityListActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }
}
