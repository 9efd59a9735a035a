package com.braberel.manager.ui.inspection

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import butterknife.internal.DebouncingOnClickListener
import com.braberel.manager.R
import com.braberel.manager.core.offline.OfflineDataExtraInfoManager
import com.braberel.manager.core.offline.OfflineDataType
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.inspection.adapter.InspectionManagementAdapter
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean
import com.braberel.manager.ui.inspection.bean.InspectionItemBean
import com.braberel.manager.ui.signedInHome
import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Inspection management (sync, filter, start, assign) and the inspection search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class InspectionTest {
    @get:Rule
    val standIn = StandInServerRule()

    /** ButterKnife's click debouncer is a static flag that outlives a test: each test starts with bound clicks enabled. */
    @Before
    fun enableBoundClicks() = DebouncingOnClickListener::class.java.getDeclaredField("enabled").run {
        // The field is private, so it is made accessible first; the null receiver works because
        // the flag is static.
        isAccessible = true
        setBoolean(null, true)
    }

    @After
    fun clearDevices() {
        // System properties outlive a test, so a code left set here would be read by the next
        // test's scanner.
        System.clearProperty("standin.qrcode")
    }

    /** zhangwei signed in, with no sync done yet (the manager keeps the preferences of the test that used it first). */
    private fun signIn() = standIn.signedInHome("zhangwei", "abc12345")
            .also { OfflineDataExtraInfoManager.saveLastModifiedTime(OfflineDataType.INSPECTION, "") }

    /** zhangwei signed in, the application tab's 巡检管理 opened and its first sync let through. */
    private fun openManagement(): InspectionManagementActivity {
        val home = signIn()
        // The 巡检管理 entry sits on the application tab, so that tab is opened and allowed to load
        // before the entry is tapped.
        Finger.tap(home.window.decorView, "应用")
        standIn.settle()
        Finger.tap(home.window.decorView, "巡检管理")
        // Robolectric only records the intent that home started; this takes it off home's queue
        // and builds the real screen from it.
        val screen = Robolectric.buildActivity(InspectionManagementActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        standIn.settle()
        // Taps in the newest dialog, so it must come after the settle above has let the screen
        // raise that dialog.
        tapInDialog("继续")
        return screen
    }

    private fun tapInDialog(text: String) {
        // Always the newest dialog: a tap meant for an older dialog that is still open would land
        // on the wrong one.
        Finger.tap(ShadowDialog.getLatestDialog().window!!.decorView, text)
        standIn.settle(300) // a list's row reports its tap once its pressed state has shown
        standIn.settle()
    }

    /** The sites of the tasks that the screen's list of places to inspect shows. */
    private fun sites(screen: FragmentActivity) = screen.supportFragmentManager.fragments
            .filterIsInstance<ToInspectListFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter.let { it as InspectionManagementAdapter }.data.flatMap { it.inspectList }.map { it.inspectSite }

    /**
     * Reads the server's live record rather than anything the screen holds, so a test sees what
     * its taps changed; single() fails if the id is missing or repeated.
     */
    private fun task(logId: String) = standIn.server.records().getAsJsonArray("inspectionTasks")
            .map { it as JsonObject }.single { it["inspectLogId"].asString == logId }

    /** Finishes [started] (which [caller] started for a result) and hands its result back. */
    private fun returnFrom(caller: Activity, started: Activity) {
        // Takes the caller's next for-result request off its queue and answers it with the started
        // screen's result code and intent, as if that screen had finished.
        shadowOf(caller).receiveResult(shadowOf(caller).nextStartedActivityForResult.intent,
                shadowOf(started).resultCode, shadowOf(started).resultIntent)
        standIn.settle()
    }

    private fun filterType(screen: Activity, type: String) {
        Finger.tap(screen.window.decorView, "筛选")
        tapInDialog(type)
        // The filter's 确定 is followed by 继续, which confirms the sync that filtering starts.
        tapInDialog("确定")
        tapInDialog("继续")
    }

    @Test
    fun syncedPlaceFiltersAndIsInspectedByItsQrCode() {
        val screen = openManagement()
        // The four synced tasks in the list's order; filtering by 安全巡查 leaves the two of that
        // type.
        assertEquals(listOf("1号楼大堂 日常巡查", "1号楼大堂 安全巡查", "地下车库入口 品质巡查", "消防控制室 安全巡查"), sites(screen))
        filterType(screen, "安全巡查")
        assertEquals(listOf("1号楼大堂 安全巡查", "消防控制室 安全巡查"), sites(screen))

        // With XC-1001 as the scanned code, the scan leads to a detail whose submission below
        // marks L3002 on the server.
        System.setProperty("standin.qrcode", "XC-1001")
        Finger.tap(screen.window.decorView, "开始巡查")
        // peek leaves the request on the queue, so returnFrom can take it off and answer it
        // afterwards; the detail's request below is handled the same way.
        val scanner = Robolectric.buildActivity(InspectionQRCodeActivity::class.java,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get()
        returnFrom(screen, scanner)
        val detail = Robolectric.buildActivity(ToInspectTaskDetailActivity::class.java,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get()
        detail.findViewById<EditText>(R.id.remarkEditText).setText("消防通道畅通")
        detail.findViewById<android.view.View>(R.id.submitButton).performClick()
        standIn.settle()
        // Checked on the server before the detail's result is handed back, so the save happens
        // from the detail screen alone.
        assertEquals("2", task("L3002")["inspectStatus"].asString)
        returnFrom(screen, detail)
        // Handing back the detail's result leads to another dialog; once it is confirmed, the list
        // holds only 消防控制室 安全巡查.
        tapInDialog("继续")
        assertEquals(listOf("消防控制室 安全巡查"), sites(screen))
    }

    @Test
    fun taskInspectedElsewhereLeavesTheListAtTheNextSync() {
        val screen = openManagement()
        synchronized(standIn.server) { // another phone inspects L3002 after this one's first sync
            task("L3002").addProperty("inspectStatus", "2")
            // modifiedTime is set to now in the pattern the records use, so the change is newer
            // than this phone's first sync and the next sync picks it up.
            task("L3002").addProperty("modifiedTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        }
        filterType(screen, "安全巡查") // the filtered list syncs what changed since
        assertEquals(listOf("消防控制室 安全巡查"), sites(screen))
    }

    @Test
    fun searchedTaskIsAssignedToTheChosenExecutor() {
        val screen = openManagement()
        Finger.tap(screen.window.decorView, "搜索")
        // next rather than peek takes the search request here, since no result is handed back from
        // the search in this test.
        val search = Robolectric.buildActivity(SearchInspectionActivity::class.java,
                shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        standIn.settle()
        search.findViewById<EditText>(R.id.search_input).run {
            setText("车库")
            // The search runs through the editor's search action, as it would from the keyboard's
            // search key.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        standIn.settle()
        // sites() also works on the search screen, because it looks for the same list fragment and
        // adapter there.
        assertEquals(listOf("地下车库入口 品质巡查"), sites(search))
        Finger.tap(search.window.decorView, "派单")
        Finger.tap(search.window.decorView, "地下车库入口 品质巡查")
        // 派单 switches the list to assigning and the task row is picked; 选择执行人 then loads the
        // executors, and 张伟 is chosen from their dialog.
        Finger.tap(search.window.decorView, "选择执行人")
        standIn.settle()
        tapInDialog("张伟")
        assertEquals("转派成功", ShadowToast.getTextOfLatestToast())
        // u1001 is the id that WorkbenchDataTest's user info resolves to 张伟.
        assertEquals("u1001", task("L3003")["executorId"].asString)
    }

    @Test
    fun reloadWipesOnlyTheCommunitysCache() {
        // signIn also clears the last sync time, so the screen built below starts its sync with no
        // last modified time.
        signIn()
        // Two stale cached tasks, L-old in c01 and L-other in c02; after the reload, only L-old
        // must be gone and L3001 must have arrived from the server.
        val stale = listOf("c01" to "L-old", "c02" to "L-other").map { (community, logId) ->
            InspectionItemBean().apply {
                communityId = community
                inspectLogId = logId
                inspectNum = "XC-9"
                inspectStatus = "1"
            }
        }
        // Saved straight into the local database before any screen is open, so they are already
        // cached when the sync begins.
        FlowManager.getModelAdapter(InspectionItemBean::class.java).saveAll(stale)
        // Built without an intent from home; setup() alone starts the screen and its sync.
        Robolectric.buildActivity(InspectionManagementActivity::class.java).setup()
        standIn.settle()
        tapInDialog("继续")
        val cached = SQLite.select().from(InspectionItemBean::class.java).queryList().map { it.inspectLogId }
        // Only the three ids of interest are kept, since the table can also hold other synced
        // tasks; sorting removes any dependence on the query's order.
        assertEquals(listOf("L-other", "L3001"), cached.filter { it in setOf("L-old", "L-other", "L3001") }.sorted())
    }

    @Test
    fun aWrongQrCodeOpensNoTask() {
        val screen = openManagement()
        // XC-1002 is a code that the screen refuses for the task being started.
        System.setProperty("standin.qrcode", "XC-1002")
        Finger.tap(screen.window.decorView, "开始巡查")
        val scanner = Robolectric.buildActivity(InspectionQRCodeActivity::class.java,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get()
        returnFrom(screen, scanner)
        assertEquals("请扫描正确的巡查点二维码", ShadowToast.getTextOfLatestToast())
        // generateSequence stops at the first null, so this lists every screen started by the
        // management screen and not yet taken off its queue.
        assertEquals(listOf(InspectionQRCodeActivity::class.java.name), // the scanner, and no task after it
                generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component!!.className }.toList())
    }

    @Test
    fun anotherExecutorsTaskOpensNoTask() {
        val screen = openManagement()
        filterType(screen, "品质巡查") // 地下车库入口 skips the scan; its task is lina's
        Finger.tap(screen.window.decorView, "开始巡查")
        // Checked straight after the tap, before any settle, together with the absence of any
        // started screen.
        assertEquals("您不是该任务的执行人", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun migrationAddsItsColumnToAnExistingTable() {
        val app = RuntimeEnvironment.getApplication()
        // Writes a database file at version 12 whose InspectionDevice table lacks a skipScan
        // column and holds one row, before DBFlow opens that file.
        object : SQLiteOpenHelper(app, "AppDatabase.db", null, 12) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE `InspectionDevice`(`blockName` TEXT, `bluetoothUuid` TEXT, `communityId` TEXT, " +
                        "`inspectNum` TEXT, `inspectMethod` TEXT, `location` TEXT, `major` TEXT, `minor` TEXT, PRIMARY KEY(`inspectNum`))")
                db.execSQL("INSERT INTO `InspectionDevice`(`communityId`, `inspectNum`) VALUES (?, ?)", arrayOf("c01", "XC-7"))
            }

            // Left empty because this helper only creates the file; it is closed right after the
            // database is written.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase.close()
        // Initialised only after the file is written and closed, so DBFlow opens that existing
        // database with its row.
        FlowManager.init(app)
        val kept = SQLite.select().from(InspectionDeviceBean::class.java).queryList().single()
        assertEquals("XC-7", kept.inspectNum)
        // The row must survive the migration and then save and read back skipScan, which can only
        // happen if the column was added.
        kept.skipScan = "1"
        FlowManager.getModelAdapter(InspectionDeviceBean::class.java).saveAll(listOf(kept))
        assertEquals("1", SQLite.select().from(InspectionDeviceBean::class.java).queryList().single().skipScan)
    }
}
