/*
 * Robolectric tests for the project picker that a group leader goes through before a module or a
 * workbench task opens. Each test uses CommonWebViewActivity as the host, calls the navigation
 * helper the app uses, builds the MiddlePage activity that gets started, lets StandInServerRule
 * answer, and taps a project by its text. The pick is checked in three places: the activity
 * started next, MiddlePageHelper's temporary or located community id, and Server.I. A located
 * project is saved with a limited lifetime, which the last test runs out on the main looper's
 * clock.
 */
package com.braberel.manager.ui.middlepage

import android.Manifest
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.host.DeviceLocation
import com.braberel.manager.host.Finger
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.decoration.DecorationMainActivity
import com.braberel.manager.ui.express.ExpMainActivity
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTaskJumpData
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.ui.texts
import com.braberel.manager.ui.user.CommonWebViewActivity
import com.braberel.manager.ui.waitBeforeTapping
import com.braberel.manager.uitls.jump.PageJumpUtils
import com.wi.share.xiang.yuan.Server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A leader without a project picks one before a module or a task opens. */
@RunWith(RobolectricTestRunner::class)
class MiddlePageTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the host is first built inside a test, after groupLeader has stored the user type
     * and module codes.
     */
    private val host by lazy { Robolectric.buildActivity(CommonWebViewActivity::class.java).setup().get() }
    /**
     * Its code matches the single module code stored in groupLeader.
     */
    private val decoration = MainModelEntity().apply { code = "3701008"; title = "装修管理"; imgUrl = "" }

    /**
     * nextStartedActivity removes the activity from the queue, so each call sees the next start.
     * The safe-call chain gives null when nothing was started.
     */
    private fun startedClass() = shadowOf(app).nextStartedActivity?.component?.className

    @Before
    fun groupLeader() {
        // Every test starts as user type 100 with module 3701008 stored.
        LMManagerSharePref.putUserType("100")
        LMManagerSharePref.putModelCodes(setOf("3701008"))
        // Both location permissions are granted here, which the located-project test relies on
        // when the picker locates the device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        waitBeforeTapping()
    }

    @Test
    fun leaderPicksAProjectAndTheModuleOpensForIt() {
        // With no project chosen, navigation starts MiddlePageModuleActivity from the host instead
        // of the module. The next line builds that started intent.
        AppItemClickUtils.navigateBaseOnIdentity(host, decoration)
        val page = Robolectric.buildActivity(MiddlePageModuleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        standIn.settle()
        // Picking a project starts DecorationMainActivity and stores P003 as the temporary
        // community, in both MiddlePageHelper and Server.I.
        Finger.tap(page.window.decorView, "滨江花苑")
        assertEquals(DecorationMainActivity::class.java.name, startedClass())
        assertEquals("P003", MiddlePageHelper.getTempCommunityId())
        assertEquals("P003", Server.I.tempCommunityId)
        standIn.settle()
        // the server answered the module's group list for the picked project; signing out forgets the pick
        assertTrue(LMManagerSharePref.getMenuGroup(app).contains("滨江一组"))
        LoginInfoManager.logout(app)
        // After logout the current community id is the empty string, not null.
        assertEquals("", LoginInfoManager.getCurrentCommunityId())
    }

    @Test
    fun locatedProjectShowsNearASeededProjectOnly() {
        AMapLocationClient.updatePrivacyShow(app, true, true) // the consent given on the splash screen
        AMapLocationClient.updatePrivacyAgree(app, true)
        DeviceLocation.set(30.2745, 120.1555) // by 翠湖花园
        val page = middlePageAfterLocating()
        Finger.tap(page.window.decorView, "当前定位：翠湖花园")
        assertEquals(DecorationMainActivity::class.java.name, startedClass())
        // The located pick is kept under its own getter, apart from the temporary pick.
        assertEquals("c01", MiddlePageHelper.getLocatedCommunityId())
        DeviceLocation.set(31.26, 121.50) // far from all
        waitBeforeTapping()
        // Clears the saved located project, so the second page locates again instead of reusing
        // c01.
        MiddlePageHelper.removeLocatedCommunityInfo()
        val far = texts(middlePageAfterLocating().window.decorView)
        // When the device is far from every seeded project, the list still shows projects such as
        // 云栖小区, but no row starts with the located prefix.
        assertTrue(far.contains("云栖小区") && far.none { it.startsWith("当前定位") })
    }

    private fun middlePageAfterLocating(): MiddlePageModuleActivity {
        AppItemClickUtils.navigateBaseOnIdentity(host, decoration)
        val page = Robolectric.buildActivity(MiddlePageModuleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        repeat(2) { standIn.settle(7000) } // AMap finds no fix: the device's position after its wait
        return page
    }

    @Test
    fun taskOpensInTheProjectPickedAmongThoseWithSuchTasks() {
        // Task type 50019 with extra id 1 opens MiddlePageTaskActivity, which lists only the
        // projects that have such tasks.
        PageJumpUtils.jumpBaseOnIdentity(host, "1", WorkbenchTaskJumpData("50019", WorkbenchTaskJumpData.ExtraObject("1", null)))
        val page = Robolectric.buildActivity(MiddlePageTaskActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        standIn.settle()
        // The three projects come in the server's order; the one tapped next is last.
        assertEquals(listOf("翠湖花园", "云栖小区", "海岸名邸"), texts(page.findViewById<RecyclerView>(R.id.recycler_view)))
        Finger.tap(page.window.decorView, "海岸名邸")
        assertEquals(ExpMainActivity::class.java.name, startedClass())
        assertEquals("P004", MiddlePageHelper.getTempCommunityId())
    }

    @Test
    @Config(instrumentedPackages = ["com.braberel.manager.ui.middlepage.util"]) // its clock is the main thread's
    fun locatedProjectServesForTenMinutes() {
        // A located project saved just now is used directly: navigation skips the picker and opens
        // the module for c01.
        MiddlePageHelper.saveLocatedCommunityInfo("c01", "翠湖花园")
        AppItemClickUtils.navigateBaseOnIdentity(host, decoration)
        assertEquals(DecorationMainActivity::class.java.name, startedClass())
        assertEquals("c01", MiddlePageHelper.getTempCommunityId())
        // Ten minutes on the main looper's clock, which the instrumented helper package reads,
        // make the saved project stale, so the same navigation opens the picker again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        waitBeforeTapping()
        AppItemClickUtils.navigateBaseOnIdentity(host, decoration)
        assertEquals(MiddlePageModuleActivity::class.java.name, startedClass())
    }
}
