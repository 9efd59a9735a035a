package com.braberel.manager.ui.home.workbench

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import com.braberel.manager.ui.home.workbench.repository.WorkbenchService
import com.braberel.manager.ui.home.workbench.usecase.GetCommonAuth
import com.braberel.manager.ui.home.workbench.usecase.GetFinishedTaskCount
import com.braberel.manager.ui.home.workbench.usecase.GetUserInfo
import com.braberel.manager.ui.home.workbench.util.CommonAuthManager
import cn.com.uama.retrofitmanager.rx.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The workbench's data for the signed-in user, from the stand-in server's records. */
@RunWith(RobolectricTestRunner::class)
class WorkbenchDataTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val repository = WorkbenchRepository.Network(WorkbenchService())

    @Before
    fun setUp() {
        LMManagerSharePref.putUserId("u1001")
    }

    @Test
    fun userInfoIsKeptForTheGreeting() {
        val info = GetUserInfo(repository).run(Unit).blockingFirst()
        assertEquals("张伟", info.userName)
        assertEquals("张伟", LMManagerSharePref.getUserName())
        assertTrue(LMManagerSharePref.getUserGreeting().endsWith("好，"))
        assertEquals("翠湖花园", LMManagerSharePref.getOrgName())
    }

    @Test
    fun commonAuthSwitchesFollowTheOrganisation() {
        GetCommonAuth(repository).run(Unit).blockingFirst()
        assertTrue(CommonAuthManager.hasIDCardOcr())
        assertFalse(CommonAuthManager.hasPlateOcr())
        assertTrue(CommonAuthManager.hasInviteCode())
    }

    @Test
    fun countOfTodaysFinishedTasks() {
        assertEquals(2, GetFinishedTaskCount(repository).run(Unit).blockingFirst())
    }

    @Test
    fun unknownUserIsAnError() {
        LMManagerSharePref.putUserId("nobody")
        try {
            GetUserInfo(repository).run(Unit).blockingFirst()
            throw AssertionError("expected an error")
        } catch (e: ApiException) {
            assertEquals("用户不存在", e.resp.msg)
        }
    }
}
