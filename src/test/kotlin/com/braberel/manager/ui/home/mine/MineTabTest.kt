/*
 * Covers the screens reached from the Mine tab's drawer and the app update flow. These are
 * settings (cache size, clear, log-out), version checks with their dialogs and the download
 * service, personal info with sex change, roles and head-image upload, the feedback list, and
 * pending report uploads. mineTab signs a user in through the real form, opens home and selects
 * the Mine item, which must open the drawer. Under Robolectric a started service does not run, so
 * its intent is read from the application's shadow and the service is built and started by hand.
 * Dialogs, toasts and notifications are read through shadows; server state comes from the rule's
 * records.
 */
package com.braberel.manager.ui.home.mine

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.util.AppUpdateManager
import com.braberel.manager.core.util.AppVersion
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.service.DownloadService
import com.braberel.manager.service.NewUploadService
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.fragment.UplaodParkedFragment
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.mine.MineActivity
import com.braberel.manager.ui.mine.UserRolePermissionsActivity
import com.braberel.manager.ui.report.bean.ToUploadReportBean
import com.braberel.manager.ui.settings.NewFeedBackActivity
import com.braberel.manager.ui.settings.SettingsActivity
import com.braberel.manager.ui.settings.UploadListActivity
import com.braberel.manager.ui.settings.UploadReportDetailsActivity
import com.braberel.manager.ui.settings.adapter.FeedBackListAdapter
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** What the Mine tab's drawer reaches (settings, version, pending uploads, feedback, personal info). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class MineTabTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * The application context, used for started services, app directories and the notification
     * manager.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Signs zhangwei in on the sign-in screen, opens home and its Mine tab, which opens the drawer. */
    private fun mineTab(): HomeActivity {
        val signIn = Robolectric.buildActivity(SignInCopyActivity::class.java).setup().get()
        standIn.settle()
        val form = signIn.supportFragmentManager.fragments.filterIsInstance<UserNameLoginFragment>().single().requireView()
        form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        form.findViewById<EditText>(R.id.uname_edit).setText("zhangwei")
        form.findViewById<EditText>(R.id.passd_word_edit).setText("abc12345")
        form.findViewById<View>(R.id.signin_btn).performClick()
        standIn.settle()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        // A longer settle lets home's delayed loading finish before the tab switch.
        standIn.settle(2000)
        shadowOf(home).clearNextStartedActivities()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_mine
        standIn.settle()
        // Selecting the Mine item must open the drawer from the start edge.
        assertTrue(home.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START))
        return home
    }

    /** The screen that [from] started, opened. */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        // Pops the next started intent. The assertion names both classes if the tap started a
        // different screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { standIn.settle() }
    }

    /** A button of the alert on top (the app shows both kinds). */
    private fun button(which: Int) = when (val dialog = ShadowDialog.getLatestDialog()) {
        is AlertDialog -> dialog.getButton(which)
        is android.app.AlertDialog -> dialog.getButton(which)
        else -> error("no alert on top")
    }

    /** Presses the alert's positive button and lets what it started run. */
    private fun confirm() {
        // Works for both alert kinds through button().
        button(DialogInterface.BUTTON_POSITIVE).performClick()
        standIn.settle()
    }

    /** Runs the download service the app started, until its notification tells the end. */
    private fun runDownload() {
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Loops 30 times but settles only while no notification text yet starts with the download
        // prefix, so it stops waiting once the end is posted.
        repeat(30) { if (notifications().none { it.startsWith("下载") }) standIn.settle() } // 下载完成… or 下载失败
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The app's external downloads directory. Settings counts it in the cache size, and downloaded
     * APKs land here.
     */
    private fun downloads() = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!

    /**
     * The text of every posted notification, read from the shadow NotificationManager.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /**
     * Saves a pending report straight into the local database so the upload screens find it. Its
     * images are an empty JSON array.
     */
    private fun savedReport(warningInfoId: String, remark: String) = LMmanagerApplicaotion.dbUtils.save(ToUploadReportBean().apply {
        orderRemark = remark
        this.warningInfoId = warningInfoId
        time = "2026-12-12 10:00:00"
        images = "[]"
    })

    /**
     * Every pending report still in the local database.
     */
    private fun savedReports() = LMmanagerApplicaotion.dbUtils.findAll(ToUploadReportBean::class.java)

    @Test
    fun settingsClearsTheCacheItCountsAndLogsOut() {
        val home = mineTab()
        home.findViewById<View>(R.id.tv_settings).performClick()
        // 2048 bytes written before settings opens show as 2.00K, so this directory counts toward
        // the cache figure.
        File(downloads(), "old.apk").writeBytes(ByteArray(2048))
        val settings = opened<SettingsActivity>(home)
        assertEquals("2.00K", settings.text(R.id.tv_cache_size))

        settings.findViewById<View>(R.id.ll_clear_cache).performClick()
        confirm()
        // Confirming the clear brings the figure to 0B.
        assertEquals("0B", settings.text(R.id.tv_cache_size))

        settings.findViewById<View>(R.id.tv_log_out).performClick()
        confirm()
        assertFalse(LoginInfoManager.hasLoggedIn())
        // Confirming log-out clears the sign-in state and starts the sign-in screen.
        assertEquals(SignInCopyActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun newerVersionShowsTheUpdateDialogAndTheFileDownloads() {
        // Settings is opened directly, without any sign-in.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_check_new_version).performClick()
        standIn.settle()
        // The dialog for this optional update can be cancelled.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        confirm()
        runDownload()
        // The saved file must have as many bytes as the server's static file.
        assertEquals(File("stubs/data/static/app-107.apk").length(), File(downloads(), "app-107.apk").length())
        assertEquals(listOf("下载完成，点击安装"), notifications())
    }

    @Test
    fun forcedUpdateShowsEachTimeAndCannotBePutOffAnOptionalOneOnceADay() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val forced = AppVersion("108", "1", "安全更新", "http://127.0.0.1:18080/static/app-107.apk")
        // Two passive calls with a forced version.
        AppUpdateManager.handlePassiveAppVersion(activity, forced)
        AppUpdateManager.handlePassiveAppVersion(activity, forced)
        // Both calls showed the dialog, so a forced update is never put off.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        // The forced dialog hides its negative button, leaving no way to decline.
        assertEquals(View.GONE, button(DialogInterface.BUTTON_NEGATIVE).visibility)

        val optional = AppVersion("108", "0", "体验优化", "http://127.0.0.1:18080/static/app-107.apk")
        AppUpdateManager.handlePassiveAppVersion(activity, optional)
        AppUpdateManager.handlePassiveAppVersion(activity, optional)
        // Two optional calls add only one dialog, for three in all, because an optional update is
        // put off for the day after its first showing.
        assertEquals(3, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun sameVersionIsUpToDateAndAMissingFileFailsTheDownload() {
        synchronized(standIn.server) {
            // With the server's version equal to the app's, the check reports the app is up to
            // date.
            standIn.server.records().getAsJsonObject("appVersions").getAsJsonObject("android").addProperty("version", "106")
        }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_check_new_version).performClick()
        standIn.settle()
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())

        // Calls the initiative handler directly with a version whose file the server does not
        // have.
        AppUpdateManager.handleInitiativeAppVersion(settings, AppVersion("108", "0", "体验优化", "http://127.0.0.1:18080/static/app-108.apk"))
        confirm()
        runDownload()
        assertEquals(listOf("下载失败"), notifications())
        // The failed download leaves no file behind.
        assertFalse(File(downloads(), "app-108.apk").exists())
    }

    @Test
    fun personalInfoShowsTheUsersFieldsSavesASexAndListsTheRole() {
        val home = mineTab()
        home.findViewById<View>(R.id.setting_layout).findViewById<View>(R.id.iv_user_avatar).performClick()
        val mine = opened<MineActivity>(home)
        // The five fields are read in order: name, phone, birthday, sex and role.
        assertEquals(listOf("张伟", "13800001001", "1990-05-01", "男", "客服主管"),
                listOf(R.id.mine_nameTv, R.id.mine_phoneTv, R.id.birthdayTv, R.id.sexTv, R.id.userActorTv).map { mine.text(it) })

        mine.findViewById<View>(R.id.mine_change_sex_layout).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 1, 1) // 女
        // Lets the sex change reach the server.
        standIn.settle()
        assertEquals("女", mine.text(R.id.sexTv))
        // Choosing item 1, the second entry, saves sex code 2 on the first user record.
        assertEquals("2", standIn.server.records().getAsJsonArray("workbenchUsers")[0].asJsonObject["sex"].asString)

        mine.findViewById<View>(R.id.mine_user_actor_layout).performClick()
        val roles = opened<UserRolePermissionsActivity>(mine)
        assertEquals("角色名称：客服主管", roles.text(R.id.userRoleView))
        // The role screen lists eight permission rows.
        assertEquals(8, roles.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun newHeadImageIsAnAddressThatLoadsFromTheServer() {
        val home = mineTab()
        home.findViewById<View>(R.id.setting_layout).findViewById<View>(R.id.iv_user_avatar).performClick()
        val mine = opened<MineActivity>(home)
        mine.findViewById<View>(R.id.mine_change_head_layout).performClick()
        val album = shadowOf(mine).nextStartedActivityForResult.intent
        // A three-byte file in the pictures directory is enough for the upload path.
        val photo = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }, "head.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The result comes back under Matisse's selection-path key, as from a real album pick.
        shadowOf(mine).receiveResult(album, Activity.RESULT_OK, Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path)))
        standIn.settle()
        // The server stores the new image address on the user record, and the app must keep that
        // same address.
        val address = standIn.server.records().getAsJsonArray("workbenchUsers")[0].asJsonObject["headPicName"].asString
        assertEquals(address, LMManagerSharePref.getUserImgUrl())
        assertEquals("image/jpeg", URL(address).openConnection().contentType) // not the JSON of an unknown path
    }

    @Test
    fun rolesOfNoSignedInUserAreRefused() {
        // Opened with no user signed in.
        val roles = Robolectric.buildActivity(UserRolePermissionsActivity::class.java).setup().get()
        standIn.settle()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // The error view is shown in place of the list.
        assertTrue(roles.findViewById<View>(R.id.on_error).isShown)
    }

    @Test
    fun feedbackListsTheUsersItemsNewestFirst() {
        val home = mineTab()
        synchronized(standIn.server) {
            // Twenty extra items for this user, all with the same creation time.
            repeat(20) { standIn.server.records().getAsJsonArray("feedbacks").add(JsonObject().apply {
                addProperty("adviceId", "b$it"); addProperty("userId", "u1001"); addProperty("content", "反馈$it"); addProperty("createTime", "2026-11-01 09:00:00"); addProperty("replyContent", "")
            }) }
        }
        home.findViewById<View>(R.id.tv_feedback).performClick()
        val feedback = opened<NewFeedBackActivity>(home)
        val list = feedback.findViewById<RecyclerView>(R.id.feedback_rv).adapter as FeedBackListAdapter
        // 22 is the twenty added items plus two seeded ones.
        assertEquals(22, list.data.size)
        // The two seeded items lead the list, ahead of the twenty added ones.
        assertEquals(listOf("希望访客登记可以直接拍照识别身份证", "巡检离线缓存后切换小区，待上传数量没有刷新"), list.data.take(2).map { it.content })

        Finger.tap(feedback.window.decorView, "巡检离线缓存后切换小区，待上传数量没有刷新")
        // The dialog shows the content, a blank line, then the reply after a label.
        assertEquals("巡检离线缓存后切换小区，待上传数量没有刷新\n\n回复：已在新版本中修复，请升级到最新版本",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun savedReportUploadsFromItsDetailAndLeavesTheList() {
        savedReport("w2001", "水泵出口压力低，需要检修")
        val home = mineTab()
        home.findViewById<View>(R.id.ll_to_upload).performClick()
        val uploads = opened<UploadListActivity>(home)
        // The upload list holds one fragment per type. The one whose type argument is "2" lists
        // saved reports.
        val page = uploads.supportFragmentManager.fragments.filterIsInstance<UplaodParkedFragment>().single { it.arguments!!.getString("type") == "2" }
        val list = page.requireView().findViewById<ListView>(R.id.upload_parked_list)
        assertEquals(1, list.adapter.count)
        list.performItemClick(null, 0, 0)
        // Kept so the detail's result can be routed back to the list with the same intent.
        val request = shadowOf(uploads).nextStartedActivity
        val detail = Robolectric.buildActivity(UploadReportDetailsActivity::class.java, request).setup().get()
        detail.findViewById<View>(R.id.upload_btn).performClick()
        standIn.settle()

        assertTrue(detail.isFinishing)
        // After the upload the local copy is gone, and the server's newest device report carries
        // its remark.
        assertTrue(savedReports().isEmpty())
        val reports = standIn.server.records().getAsJsonArray("deviceReports")
        assertEquals("水泵出口压力低，需要检修", reports[reports.size() - 1].asJsonObject["orderRemark"].asString)
        shadowOf(uploads).receiveResult(request, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // Delivering the detail's result back makes the list drop the report.
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun uploadAllKeepsTheReportTheServerRefusesAndSaysSo() {
        savedReport("w2002", "电梯门反复开合")
        savedReport("w2003", "排风机电流偏高") // that warning was handled already
        val uploads = Robolectric.buildActivity(UploadListActivity::class.java).setup().get()
        // The toolbar's right text uploads every pending report by starting NewUploadService.
        uploads.findViewById<View>(R.id.tool_right_txt).performClick()
        Robolectric.buildService(NewUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Settles up to 30 times while more than one report is still saved.
        repeat(30) { if (savedReports().size > 1) standIn.settle() }
        // One more settle lets the service's closing toast post.
        standIn.settle()

        // Only the report the server refused stays in the database.
        assertEquals(listOf("w2003"), savedReports().map { it.warningInfoId })
        assertEquals("有事项上传失败，已保留在待上传列表：该告警已处理", ShadowToast.getTextOfLatestToast())
        // The upload list finishes once the batch is done, even with one report refused.
        assertTrue(uploads.isFinishing)
    }
}
