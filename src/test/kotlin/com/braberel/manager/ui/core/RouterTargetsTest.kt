/*
 * Checks the two routers that turn a tap into a started activity:
 * AppItemClickUtils.navigateBaseOnIdentity for home modules and PageJumpUtils.jumpBaseOnIdentity
 * for workbench tasks. Both are called on one lazily built CommonWebViewActivity. Each call's
 * result is read as that host's next started intent, which is null when the router refused or only
 * showed a toast. User type and module codes are written to LMManagerSharePref before routing,
 * because the results depend on them. The local waitBeforeTapping resets the fast-click guard so
 * that back-to-back calls are not dropped. The last test calls the middle page repository directly
 * against the server.
 */
package com.braberel.manager.ui.core

import android.content.Intent
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.ble.BleDoorOpenActivity
import com.braberel.manager.ui.blueberry.LifeBlueberryListActivity
import com.braberel.manager.ui.blueberry.SSWebView
import com.braberel.manager.ui.businessorder.news.NewBusinessOrderMainActivity
import com.braberel.manager.ui.businessorder.news.NewMyBusinessOrderActivity
import com.braberel.manager.ui.checkin.VisitorMarkActivity
import com.braberel.manager.ui.clockin.ClockInActivity
import com.braberel.manager.ui.collection.CustomerCollectionActivity
import com.braberel.manager.ui.decoration.DecorationMainActivity
import com.braberel.manager.ui.devicewarning.newui.DeviceWarningActivity
import com.braberel.manager.ui.donate.DonateListActivity
import com.braberel.manager.ui.epatrol.EPatrolActivity
import com.braberel.manager.ui.express.ExpMainActivity
import com.braberel.manager.ui.ezviz.EagleCamareListActivity
import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTaskJumpData
import com.braberel.manager.ui.home.workbench.util.CommonAuthManager
import com.braberel.manager.ui.inspection.InspectionManagementActivity
import com.braberel.manager.ui.itemborrowing.ItemBorrowingMainActivity
import com.braberel.manager.ui.itemout.news.ItemOutIndexActivity
import com.braberel.manager.ui.leader.LeaderViewActivity
import com.braberel.manager.ui.leaderacccount.LeaderActiveListActivity
import com.braberel.manager.ui.livingpayment.LivingPaymentMainActivity
import com.braberel.manager.ui.maintain.MaintMainActivity
import com.braberel.manager.ui.middlepage.MiddlePageModuleActivity
import com.braberel.manager.ui.middlepage.MiddlePageTaskActivity
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository
import com.braberel.manager.ui.middlepage.repository.MiddlePageService
import com.braberel.manager.ui.order.MyServiceOrderActivity
import com.braberel.manager.ui.order.ServiceOrderActivity
import com.braberel.manager.ui.order.forMainPage.MyOrderForMainPageActivity
import com.braberel.manager.ui.order.forMainPage.ServiceOrderForMainPageActivity
import com.braberel.manager.ui.owners.view.management.OwnersManagementActivity
import com.braberel.manager.ui.owners.view.realname.RealnameActivity
import com.braberel.manager.ui.panel.PanelMainActivity
import com.braberel.manager.ui.panel.newui.PanelMainNewActivity
import com.braberel.manager.ui.parameter.facilities.FacilitiesEquipmentActivity
import com.braberel.manager.ui.parkapply.ParkApplyMainActivity
import com.braberel.manager.ui.patrol.PatrolMainActivity
import com.braberel.manager.ui.pickup.PickupMainActivity
import com.braberel.manager.ui.playonline.ActiveH5Activity
import com.braberel.manager.ui.query.NewQuerySearchActivity
import com.braberel.manager.ui.report.ReportManagementActivity
import com.braberel.manager.ui.save.AddSaveActivity
import com.braberel.manager.ui.save.SaveListActivity
import com.braberel.manager.ui.scan.ScanActivity
import com.braberel.manager.ui.settings.ParkWifiActivity
import com.braberel.manager.ui.sharedparking.SharedCarportActivity
import com.braberel.manager.ui.sharedparking.SharedParkingActivity
import com.braberel.manager.ui.sign.ActivityListActivity
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.ui.user.CommonWebViewActivity
import com.braberel.manager.ui.user.OwnerMainActivity
import com.braberel.manager.ui.venue.VenueBookingListActivity
import com.braberel.manager.ui.visit.VisitorMainActivity
import com.braberel.manager.uitls.FastClickLimited
import com.braberel.manager.uitls.jump.PageJumpUtils
import com.google.gson.JsonObject
import com.wi.share.yi.sheng.huo.bus.application.activity.BusApplicationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The module and task routers open their screens behind their checks; the middle page's search and located project come from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RouterTargetsTest {
    /**
     * A new rule runs for each test, and its server answers the repository calls in the last test.
     */
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Built on first use and shared by all routing in a test; each helper reads one started intent
     * back from it.
     */
    private val host by lazy { Robolectric.buildActivity(CommonWebViewActivity::class.java).setup().get() }

    /** The wait of a finger that taps again: the routers drop a second tap within half a second. */
    private fun waitBeforeTapping() = FastClickLimited::class.java.getDeclaredField("lastClickTime").run {
        // setAccessible lets reflection write the field whatever its visibility. The null receiver
        // on the next line means the field is static.
        isAccessible = true
        // With the last click at time 0, the next tap comes long after half a second and is not
        // throttled.
        setLong(null, 0L)
    }

    /** A tap on a module: what it started. */
    private fun openModule(code: String, url: String = ""): Intent? {
        waitBeforeTapping()
        AppItemClickUtils.navigateBaseOnIdentity(host, MainModelEntity().apply {
            this.code = code
            title = ""
            imgUrl = ""
            items = JsonObject()
            this.url = url
        })
        return shadowOf(host).nextStartedActivity
    }

    /**
     * wait = false skips the reset, so a test can send a second tap within the half second.
     */
    private fun openTask(pageId: String, url: String? = null, wait: Boolean = true): Intent? {
        if (wait) waitBeforeTapping()
        // Every task call passes the same "1" values; only the page id and the extra's url vary.
        PageJumpUtils.jumpBaseOnIdentity(host, "1", WorkbenchTaskJumpData(pageId, WorkbenchTaskJumpData.ExtraObject("1", url)))
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun everyModuleCodeOpensItsScreen() {
        // Each code maps to the activity it must start, and some share a screen: 1000003, 1000004,
        // 3701002 and 3701007 all open VisitorMarkActivity.
        val screens = mapOf("1000000" to ScanActivity::class, "1000002" to AddSaveActivity::class,
                "1000003" to VisitorMarkActivity::class, "1000004" to VisitorMarkActivity::class,
                "3701001" to VisitorMainActivity::class, "3701002" to VisitorMarkActivity::class, "3701003" to ExpMainActivity::class,
                "3701004" to ServiceOrderActivity::class, "3701005" to ActivityListActivity::class, "3701006" to SaveListActivity::class,
                "3701007" to VisitorMarkActivity::class, "3701008" to DecorationMainActivity::class, "3701009" to SharedCarportActivity::class,
                "3701010" to SharedParkingActivity::class, "3701011" to RealnameActivity::class, "3701012" to OwnersManagementActivity::class,
                "3701013" to LivingPaymentMainActivity::class, "3701014" to MyServiceOrderActivity::class,
                "3701015" to NewBusinessOrderMainActivity::class, "3701016" to NewMyBusinessOrderActivity::class,
                "3701018" to VenueBookingListActivity::class, "3701019" to ParkApplyMainActivity::class, "3701020" to PickupMainActivity::class,
                "3701022" to ItemOutIndexActivity::class, "3701023" to ItemBorrowingMainActivity::class, "3701024" to SSWebView::class,
                "3019301" to LeaderActiveListActivity::class, "3702001" to FacilitiesEquipmentActivity::class, "3702002" to PatrolMainActivity::class,
                "3702003" to MaintMainActivity::class, "3702004" to PanelMainNewActivity::class, "3702006" to EPatrolActivity::class,
                "3702007" to InspectionManagementActivity::class, "3702008" to ParkWifiActivity::class, "3702009" to BleDoorOpenActivity::class,
                "3702010" to ReportManagementActivity::class, "3702011" to OwnerMainActivity::class, "3702012" to EagleCamareListActivity::class,
                "3702013" to NewQuerySearchActivity::class, "3702014" to CustomerCollectionActivity::class, "3702015" to DeviceWarningActivity::class,
                "3703002" to LeaderViewActivity::class, "3703003" to LeaderViewActivity::class, "3704014" to LifeBlueberryListActivity::class,
                "3704015" to SSWebView::class, "3704016" to SSWebView::class, "92003" to SSWebView::class, "92766" to BusApplicationActivity::class,
                "92015" to ActiveH5Activity::class, "3709999" to DonateListActivity::class, "94168" to ClockInActivity::class)
        // User type "101" with every code in the map permitted, so no tap in this loop is refused
        // for permission.
        LMManagerSharePref.putUserType("101")
        LMManagerSharePref.putModelCodes(screens.keys)
        CommonAuthManager.update(WorkbenchCommonAuth.NOTHING) // no ID card or plate recognition: registration by hand
        for ((code, screen) in screens) {
            // The code is the assertion message, so a failure names the module; a refused tap
            // shows up as null.
            assertEquals(code, screen.java.name, openModule(code)?.component?.className)
        }
        // a code the app does not know opens its web address, or asks for the newest version
        LMManagerSharePref.putModelCodes(setOf("3799999"))
        // With a url, the unknown code opens a page whose h5Url extra is that url.
        assertEquals("https://h5.example/app", openModule("3799999", "https://h5.example/app")!!.getStringExtra("h5Url"))
        // Without a url nothing starts, and the update toast is shown.
        assertNull(openModule("3799999"))
        assertEquals(app.getString(R.string.please_update_to_latest_version), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyTaskPageOpensItsScreen() {
        // Task page ids with their screens. 50006 and 50008 share OwnersManagementActivity, and
        // 50023 and 50012 share PatrolMainActivity.
        val screens = mapOf("50006" to OwnersManagementActivity::class, "50008" to OwnersManagementActivity::class,
                "50010" to RealnameActivity::class, "50002" to ServiceOrderForMainPageActivity::class,
                "50004" to NewBusinessOrderMainActivity::class, "50022" to NewMyBusinessOrderActivity::class,
                "50023" to PatrolMainActivity::class, "50012" to PatrolMainActivity::class, "50014" to EPatrolActivity::class,
                "50015" to MaintMainActivity::class, "50011" to InspectionManagementActivity::class, "50019" to ExpMainActivity::class,
                "50020" to SaveListActivity::class, "50021" to MyOrderForMainPageActivity::class, "50016" to PanelMainActivity::class)
        // Only the user type is set; no module codes are written for task routing.
        LMManagerSharePref.putUserType("101")
        for ((page, screen) in screens) {
            assertEquals(page, screen.java.name, openTask(page)?.component?.className)
        }
        // 50094 opens a page carrying the extra's url, and starts nothing when the url is null.
        assertEquals("https://h5.example/task", openTask("50094", "https://h5.example/task")!!.getStringExtra("h5Url"))
        assertNull(openTask("50094"))
        // 50001 starts nothing.
        assertNull(openTask("50001"))
        // Two taps on 50019: the first, after a reset, opens ExpMainActivity. The second, sent
        // without the reset, falls within half a second and is dropped.
        assertEquals(ExpMainActivity::class.java.name, openTask("50019")!!.component!!.className)
        assertNull(openTask("50019", wait = false))
    }

    @Test
    fun moduleWithoutPermissionIsRefused() {
        // Only 3701006 is permitted, so 3701008 is refused with the no-permission toast.
        LMManagerSharePref.putUserType("101")
        LMManagerSharePref.putModelCodes(setOf("3701006"))
        assertNull(openModule("3701008"))
        assertEquals(app.getString(R.string.no_permission_for_now), ShadowToast.getTextOfLatestToast())
        // the app's own new-action codes need no module permission
        assertEquals(AddSaveActivity::class.java.name, openModule("1000002")!!.component!!.className)
    }

    @Test
    fun leaderWithoutAProjectChoosesOneFirst() {
        // User type "100" with no saved project: both routers first send the user to a middle page
        // to choose one.
        LMManagerSharePref.putUserType("100")
        LMManagerSharePref.putModelCodes(setOf("3701008"))
        assertEquals(MiddlePageModuleActivity::class.java.name, openModule("3701008")!!.component!!.className)
        assertEquals(MiddlePageTaskActivity::class.java.name, openTask("50019")!!.component!!.className)
        // Once a project is saved through SwitchAddressUtils, the same module and task go straight
        // to their screens.
        SwitchAddressUtils.save(CurrentSelectedAddress(1, "c01", "翠湖花园"))
        assertEquals(DecorationMainActivity::class.java.name, openModule("3701008")!!.component!!.className)
        assertEquals(ExpMainActivity::class.java.name, openTask("50019")!!.component!!.className)
    }

    @Test
    fun middlePageProjectsByKeywordAndLocation() {
        // The repository is used without any screen, and its observables are read with
        // blockingFirst.
        val repository = MiddlePageRepository.Network(MiddlePageService())
        // The keyword 花 matches two projects, returned in this order.
        assertEquals(listOf("翠湖花园", "滨江花苑"), repository.getProjectsForModule("花").blockingFirst().map { it.communityName })
        // The point 120.156, 30.275 finds project c01, the same id saved in the test above.
        assertEquals("c01", repository.getProjectByLocation(120.156, 30.275).blockingFirst().communityId)
        // runCatching turns the thrown error into a value, so the test can check that a point with
        // no project fails with ApiException.
        assertTrue(runCatching { repository.getProjectByLocation(0.0, 0.0).blockingFirst() }.exceptionOrNull() is ApiException)
    }
}
