/*
 * Exercises the home area's data layer and a few small screens against the rule's server. One
 * repository built on MainService feeds every use case, so the view model tests follow the network
 * path the app uses. Results are read from LMManagerSharePref or LiveData after settle. The
 * chooser tests build ChooseCycleActivity with a type and a redirect prefix, then check the URL it
 * returns and its 30-day limit. The reminder-settings and advertisement tests check that those
 * screens finish.
 */
package com.braberel.manager.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.main.repository.MainRepository
import com.braberel.manager.core.main.repository.MainService
import com.braberel.manager.core.main.usecase.GetAppVersion
import com.braberel.manager.core.main.usecase.GetAuthStores
import com.braberel.manager.core.main.usecase.GetDecorationStages
import com.braberel.manager.core.main.usecase.GetDeviceCategories
import com.braberel.manager.core.main.usecase.GetDeviceWarningCategories
import com.braberel.manager.core.main.usecase.GetGroupListAndExpLoc
import com.braberel.manager.core.main.usecase.GetInspectionDecorationContents
import com.braberel.manager.core.main.usecase.GetInspectionDecorationStages
import com.braberel.manager.core.main.usecase.GetMeterReadingFrequencies
import com.braberel.manager.core.main.usecase.GetMeterReadingTypes
import com.braberel.manager.core.main.usecase.GetReportTypes
import com.braberel.manager.core.main.viewmodel.AppVersionViewModel
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.advpage.AdvBean
import com.braberel.manager.ui.advpage.AdvertisementActivity
import com.braberel.manager.ui.leader.ChooseCycleActivity
import com.braberel.manager.ui.settings.NotificationSettingsActivity
import com.braberel.manager.uitls.Utils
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

/** The home area's data layer on the stand-in server, and the leader data-range chooser. */
@RunWith(RobolectricTestRunner::class)
class HomeAreaTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * lazy delays building the service until a test body uses it, by which time the rule's setup
     * has run.
     */
    private val repository by lazy { MainRepository.Network(MainService()) }

    @Test
    fun homeRefreshStoresTheListsOtherScreensRead() {
        val r = repository
        // All ten use cases share one repository, though only two view model methods are called
        // below.
        val viewModel = MainViewModel(GetGroupListAndExpLoc(r), GetReportTypes(r), GetAuthStores(r), GetDecorationStages(r),
                GetInspectionDecorationStages(r), GetInspectionDecorationContents(r), GetMeterReadingTypes(r),
                GetMeterReadingFrequencies(r), GetDeviceCategories(r), GetDeviceWarningCategories(r))
        viewModel.getDeviceCategories()
        viewModel.getMeterReadingFilterOptions()
        // Both calls answer asynchronously, and settle lets their responses be stored.
        standIn.settle()
        // The lists land in shared preferences, where other screens read them. Each check looks
        // for one known entry.
        assertTrue(LMManagerSharePref.getDeviceCategories().contains("电梯"))
        assertTrue(LMManagerSharePref.getMeterReadingTypes().contains("水表"))
        assertTrue(LMManagerSharePref.getMeterReadingFrequencies().contains("每月"))
    }

    @Test
    fun unknownTypeListIsAnError() {
        // The try yields null on success and the ApiException otherwise, so error!! fails the test
        // if no error came.
        val error = try {
            // blockingFirst waits on this thread for the first item or error, so no settle is
            // needed.
            repository.getTypeList("noSuchType").blockingFirst()
            null
        } catch (e: ApiException) {
            e
        }
        // The server answers an unknown type with status 101.
        assertEquals("101", error!!.resp.status)
    }

    @Test
    fun versionCheckGivesTheNewestVersion() {
        val viewModel = AppVersionViewModel(GetAppVersion(repository))
        viewModel.checkVersionInitiatively()
        standIn.settle()
        // The server's newest version is 107, and no error value is posted.
        assertEquals("107", viewModel.initiativeAppVersion.value!!.version)
        assertNull(viewModel.initiativeAppVersionError.value)
    }

    private fun chooser(type: String): Activity {
        // An explicit intent. The type extra selects the presets, and the redirect prefix is what
        // the result URL is built on.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseCycleActivity::class.java)
                .putExtra("type", type).putExtra("redirectUrl", "https://butler.example/kpi?")
        return Robolectric.buildActivity(ChooseCycleActivity::class.java, intent).setup().get()
    }

    @Test
    fun dayPresetThenSearchReturnsTheUrlWithTheRange() {
        val activity = chooser("day")
        val list = activity.findViewById<ListView>(R.id.lst_date)
        // The day type offers three presets.
        assertEquals(3, list.adapter.count)
        val end = activity.findViewById<TextView>(R.id.tx_endDate).text.toString()
        // The end date starts as today, in the format Utils.getNowDate gives.
        assertEquals(Utils.getNowDate(), end)

        // Item 1 is the preset that starts 14 days before the end. performItemClick needs a row
        // view, so one is built from the adapter.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val start = activity.findViewById<TextView>(R.id.tx_startDate).text.toString()
        assertEquals(Utils.ChangeDateByDay(-14, end), start)

        Thread.sleep(1100) // the search button ignores a second tap within the double-click window
        activity.findViewById<View>(R.id.tx_search).performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result URL is the prefix followed by startTime and endTime parameters with the shown
        // dates.
        assertEquals("https://butler.example/kpi?startTime=$start&endTime=$end", result.resultIntent.getStringExtra("url"))
    }

    @Test
    fun rangeOverThirtyDaysIsRefused() {
        val activity = chooser("day")
        val end = activity.findViewById<TextView>(R.id.tx_endDate).text.toString()
        // The start text is set directly to 40 days before the end, skipping the presets, so the
        // span exceeds the 30-day limit.
        activity.findViewById<TextView>(R.id.tx_startDate).text = Utils.ChangeDateByDay(-40, end)
        activity.findViewById<View>(R.id.tx_search).performClick()
        assertEquals("仅支持间隔最长为30天的筛选", ShadowToast.getTextOfLatestToast())
        // The refused search leaves the chooser open.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun reminderSettingsReturnOkOnDone() {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        assertEquals("提醒配置", activity.findViewById<TextView>(R.id.tool_title).text.toString())
        // The toolbar's right text is the done action. It finishes with RESULT_OK and no data.
        activity.findViewById<View>(R.id.tool_right_txt).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun advertisementShowsItsBeanAndSkips() {
        // The second constructor argument is the title the screen must show.
        val intent = Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity::class.java)
                .putExtra("bean", AdvBean("adv-1", "物业服务月", "http://127.0.0.1:18080/static/adv.png", ""))
        val activity = Robolectric.buildActivity(AdvertisementActivity::class.java, intent).setup().get()
        assertEquals("物业服务月", activity.findViewById<TextView>(R.id.tv_adv_title).text.toString())
        // Skip finishes the screen at once, without waiting.
        activity.findViewById<View>(R.id.tv_adv_skip).performClick()
        assertTrue(activity.isFinishing)
    }
}
