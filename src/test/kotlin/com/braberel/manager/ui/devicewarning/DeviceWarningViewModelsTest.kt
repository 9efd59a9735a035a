/*
 * Runs the device warning use cases through their view models against the rule's server and reads
 * each result from the view models' LiveData after settle(). One DeviceWarningRepository.Network
 * is shared by the list, detail and confirm view models, so the next detail load sees the
 * confirm's change to w2001. An empty remark ends in defaultError and leaves no success value. An
 * unknown id also ends in defaultError.
 */
package com.braberel.manager.ui.devicewarning

import com.braberel.manager.R
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningRepository
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningService
import com.braberel.manager.ui.devicewarning.usecase.ConfirmDeviceWarning
import com.braberel.manager.ui.devicewarning.usecase.GetDeviceWarningDetail
import com.braberel.manager.ui.devicewarning.usecase.GetDeviceWarningList
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningConfirmViewModel
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningDetailViewModel
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Device warnings through the view models: the list pages, the detail, handling with a remark (an empty one is refused). */
@RunWith(RobolectricTestRunner::class)
class DeviceWarningViewModelsTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Shared by all three view models below.
     */
    private val repository = DeviceWarningRepository.Network(DeviceWarningService())

    @Test
    fun listDetailAndHandle() {
        val list = DeviceWarningListViewModel(GetDeviceWarningList(repository))
        list.refresh()
        standIn.settle()
        // All four warnings arrive in the first page, so hasMoreData is false.
        assertEquals(listOf("w2001", "w2002", "w2003", "w2004"), list.refreshData.value?.map { it.warningInfoId })
        assertEquals(false, list.hasMoreData.value)

        val detail = DeviceWarningDetailViewModel(GetDeviceWarningDetail(repository))
        detail.getWarningDetail("w2001")
        standIn.settle()
        // Before handling, w2001 has dealStatus "1".
        assertEquals("1", detail.detailData.value?.dealStatus)

        val confirm = DeviceWarningConfirmViewModel(ConfirmDeviceWarning(repository))
        // An empty sureContent is refused with a message and leaves successData unset.
        confirm.submit(mapOf("warningInfoId" to "w2001", "sureContent" to ""))
        standIn.settle()
        assertEquals("请输入处理说明", confirm.defaultError.value?.msg)
        assertNull(confirm.successData.value)

        confirm.submit(mapOf("warningInfoId" to "w2001", "sureContent" to "已更换压力传感器"))
        standIn.settle()
        assertEquals("100", confirm.successData.value?.status)

        // Loaded again after the confirm, the detail shows the handled status and the remark just
        // sent.
        detail.getWarningDetail("w2001")
        standIn.settle()
        assertEquals("已处理", detail.detailData.value?.dealStatusStr)
        assertEquals("已更换压力传感器", detail.detailData.value?.sureContent)

        // An unknown id yields no detail; its error message lands in defaultError.
        detail.getWarningDetail("nope")
        standIn.settle()
        assertEquals("告警不存在", detail.defaultError.value?.msg)
    }
}
