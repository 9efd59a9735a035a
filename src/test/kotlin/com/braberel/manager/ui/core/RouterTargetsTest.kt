package com.braberel.manager.ui.core

import android.widget.TextView
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.R
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.express.ExpMainActivity
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository
import com.braberel.manager.ui.middlepage.repository.MiddlePageService
import com.braberel.manager.ui.patrol.PatrolMainActivity
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressRepository
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressService
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.ui.user.CommonWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Router targets open with their title and extras; the switch-address and middle-page data come from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RouterTargetsTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun taskTargetOpensWithTitleAndStatus() {
        val host = Robolectric.buildActivity(CommonWebViewActivity::class.java).setup().get()
        ExpMainActivity.start(host, "2")
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(ExpMainActivity::class.java, intent).setup().get()
        assertEquals("快递管理", screen.findViewById<TextView>(R.id.tool_title).text.toString())
        assertEquals("status: 2", screen.findViewById<TextView>(R.id.tv_extras).text.toString())

        PatrolMainActivity.startForTodos(host, null)
        val todos = Robolectric.buildActivity(PatrolMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("page: todos", todos.findViewById<TextView>(R.id.tv_extras).text.toString())
    }

    @Test
    fun switchAddressListsByTypeAndRefusesAnUnknownType() {
        val repository = SwitchAddressRepository.Network(SwitchAddressService())
        assertEquals(listOf("华东物业公司", "华南物业公司"), repository.getAddressList("2").blockingFirst().map(SwitchAddressItem::addressName))
        val error = runCatching { repository.getAddressList("9").blockingFirst() }.exceptionOrNull()
        assertTrue(error is ApiException)
    }

    @Test
    fun savedAddressIsKeptUntilCleaned() {
        assertNull(SwitchAddressUtils.get())
        SwitchAddressUtils.save(CurrentSelectedAddress(1, "P001", "翠湖花园"))
        assertEquals(CurrentSelectedAddress(1, "P001", "翠湖花园"), SwitchAddressUtils.get())
        SwitchAddressUtils.clean()
        assertNull(SwitchAddressUtils.get())
    }

    @Test
    fun middlePageProjectsByTaskKeywordAndLocation() {
        val repository = MiddlePageRepository.Network(MiddlePageService())
        assertEquals(listOf("P003", "P004"), repository.getProjectsForTask("3").blockingFirst().map { it.communityId })
        assertEquals(listOf("翠湖花园", "滨江花苑"), repository.getProjectsForModule("花").blockingFirst().map { it.communityName })
        assertEquals("P001", repository.getProjectByLocation(120.156, 30.275).blockingFirst().communityId)
        assertTrue(runCatching { repository.getProjectByLocation(0.0, 0.0).blockingFirst() }.exceptionOrNull() is ApiException)
    }
}
