package com.braberel.manager.ui.home.workbench

import android.view.View
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.ui.texts
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import com.braberel.manager.ui.home.workbench.repository.WorkbenchService
import com.braberel.manager.ui.home.workbench.usecase.GetCommonAuth
import com.braberel.manager.ui.home.workbench.usecase.GetFinishedTaskCount
import com.braberel.manager.ui.home.workbench.usecase.GetUserInfo
import com.braberel.manager.ui.home.workbench.util.CommonAuthManager
import cn.com.uama.retrofitmanager.rx.ApiException
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The workbench's data for the signed-in user, from the stand-in server's records, and its task section. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class WorkbenchDataTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Each use case below wraps this same repository, runs with Unit and blocks for the first
     * value it emits.
     */
    private val repository = WorkbenchRepository.Network(WorkbenchService())

    @Before
    fun setUp() {
        // The unknown-user test replaces this id and gets an error back, so the requests depend on
        // it being set before any of them runs.
        LMManagerSharePref.putUserId("u1001")
    }

    @Test
    fun userInfoIsKeptForTheGreeting() {
        val info = GetUserInfo(repository).run(Unit).blockingFirst()
        assertEquals("张伟", info.userName)
        // Besides the emitted bean, the use case must store the name, greeting and organisation in
        // the preferences, which these lines read back.
        assertEquals("张伟", LMManagerSharePref.getUserName())
        // Only the greeting's ending is fixed by this test; the part before it is not checked.
        assertTrue(LMManagerSharePref.getUserGreeting().endsWith("好，"))
        assertEquals("翠湖花园", LMManagerSharePref.getOrgName())
    }

    @Test
    fun commonAuthSwitchesFollowTheOrganisation() {
        // The emitted value is ignored; the result is checked only through the switches the use
        // case leaves in CommonAuthManager.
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
    fun plansShowWithoutAnyTodo() {
        // The records are edited while holding the server's lock, so the edit does not interleave
        // with a request the server is answering.
        synchronized(standIn.server) { // zhangwei's to-dos are all done; his plans stay
            // Removes every workbenchTasks entry whose category is "1" before sign-in, so the home
            // screen loads with none of them.
            standIn.server.records().getAsJsonArray("workbenchTasks").removeAll { (it as JsonObject)["category"].asString == "1" }
        }
        val home = standIn.signedInHome("zhangwei", "abc12345")
        assertEquals(listOf("巡更计划", "4", "抄表任务", "6"), texts(home.findViewById<View>(R.id.rv_plans)))
    }

    @Test
    fun unknownUserIsAnError() {
        LMManagerSharePref.putUserId("nobody")
        try {
            GetUserInfo(repository).run(Unit).blockingFirst()
            // This line is reached only if no error was emitted; an AssertionError is not an
            // ApiException, so it escapes the catch and fails the test.
            throw AssertionError("expected an error")
        } catch (e: ApiException) {
            assertEquals("用户不存在", e.resp.msg)
        }
    }
}
