/*
 * Tests the home screen reached through a real sign-in. It covers the workbench task rows and
 * their extras, task counts per user, the new-action panels opened from the floating button and
 * the centre button, hiding that button when the server grants none of its modules, and relogin
 * when the token is gone. The ActivityController is kept in a field so one test can deliver a new
 * intent to the same home. Started intents are cleared after loading, so each assertion sees only
 * what its own tap started.
 */
package com.braberel.manager.ui.home

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.braberel.manager.R
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.checkin.PersonCheckInEntranceActivity
import com.braberel.manager.ui.checkin.VisitorMarkActivity
import com.braberel.manager.ui.home.workbench.WorkbenchFragment
import com.braberel.manager.ui.owners.view.management.OwnersManagementActivity
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.ui.texts
import com.braberel.manager.ui.user.SignInActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import com.google.gson.JsonObject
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Home after zhangwei signs in, its workbench rows, cards and new-action panels, and relogin. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class HomeActivityTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * Set by signedInHome. expiredTokenBringsSignInBack uses it to call newIntent on the live home
     * screen.
     */
    private lateinit var home: ActivityController<HomeActivity>

    /** Signs zhangwei in on the sign-in screen and opens the home screen it starts (its advertisement left aside). */
    private fun signedInHome(): HomeActivity {
        val signIn = Robolectric.buildActivity(SignInCopyActivity::class.java).setup().get()
        standIn.settle()
        // The login form lives in a fragment. single() fails unless exactly one such fragment
        // exists.
        val form = signIn.supportFragmentManager.fragments.filterIsInstance<UserNameLoginFragment>().single().requireView()
        form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        form.findViewById<EditText>(R.id.uname_edit).setText("zhangwei")
        form.findViewById<EditText>(R.id.passd_word_edit).setText("abc12345")
        form.findViewById<View>(R.id.signin_btn).performClick()
        standIn.settle()
        // Home is built from the intent that sign-in started, so it gets the same extras as in the
        // app.
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signIn).nextStartedActivity).setup()
        standIn.settle(2000) // the pull-to-refresh header closes a while after the answers
        // Drops whatever home started while loading, so started() returns only what a test's own
        // tap starts.
        shadowOf(home.get()).clearNextStartedActivities()
        return home.get()
    }

    /**
     * Each call pops the next started intent, so two calls return different intents.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun taskRowOpensItsScreenWithItsExtras() {
        val home = signedInHome()
        // The row is found by its label text. It must start the owners management screen with page
        // and status extras.
        Finger.tap(home.window.decorView, "业主认证待审核")
        val started = home.started()
        assertEquals(OwnersManagementActivity::class.java.name, started.component!!.className)
        assertEquals("verification", started.getStringExtra("page"))
        assertEquals("1", started.getStringExtra("status"))
    }

    @Test
    fun workbenchCardsCountTheSignedInUsersTasks() {
        // Uses the rule's own sign-in helper once for each user. take(4) keeps the number and
        // label of the first two cards.
        fun cards(name: String, password: String) =
            texts(standIn.signedInHome(name, password).findViewById(R.id.rv_common_function)).take(4)
        // The two users get different counts (10 and 10, against 1 and 0), so the figures follow
        // the signed-in user's tasks.
        assertEquals(listOf("10", "待办任务", "10", "计划任务"), cards("zhangwei", "abc12345"))
        assertEquals(listOf("1", "待办任务", "0", "计划任务"), cards("lina", "lina2024"))
    }

    @Test
    fun workbenchNewActionOpensItsScreen() {
        val home = signedInHome()
        val fab = home.findViewById<View>(R.id.fab_new_actions)
        assertTrue(fab.isShown)
        fab.performClick()
        standIn.settle()
        // The floating button opens a panel dialog. People registration is pressed from the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_add_people_registration).performClick()
        val started = home.started()
        // the seeded community has ID card recognition, so people registration starts at the ID card entrance
        assertEquals(PersonCheckInEntranceActivity::class.java.name, started.component!!.className)
        // The Title extra carries the screen title that the entrance shows.
        assertEquals("访客登记", started.getStringExtra("Title"))
    }

    @Test
    fun centreButtonNewActionOpensItsScreen() {
        val home = signedInHome()
        home.findViewById<View>(R.id.iv_center).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_car_registration).performClick()
        val started = home.started()
        assertEquals(VisitorMarkActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("IS_CAR_CHECK_IN", false))
    }

    @Test
    fun newActionButtonIsHiddenWithoutAnyOfItsModules() {
        val apps = standIn.server.records().getAsJsonObject("wiShareApps")
        // The five module codes that keep the new-action button. Removing them from every group
        // before sign-in must hide it.
        val postCodes = setOf("3702010", "3701006", "3701007", "3701002", "3701008")
        for (group in apps.getAsJsonArray("groups")) {
            // The server's records are edited in place, so home loads the trimmed groups.
            group.asJsonObject.getAsJsonArray("moduleList").removeAll { (it as JsonObject)["code"].asString in postCodes }
        }
        val home = signedInHome()
        assertFalse(home.findViewById<View>(R.id.fab_new_actions).isShown)
    }

    @Test
    fun expiredTokenBringsSignInBack() {
        val screen = signedInHome()
        // With every sign-in token removed, the server rejects the next request from the signed-in
        // user.
        synchronized(standIn.server) { standIn.server.records().remove("signInTokens") }
        (screen.supportFragmentManager.findFragmentByTag("workbench") as WorkbenchFragment).autoRefresh()
        standIn.settle()
        // The failed refresh logs the user out.
        assertFalse(LoginInfoManager.hasLoggedIn())
        // The relogin intent is started from the application, not the activity, so it is read from
        // the application's shadow. It targets home itself.
        val relogin = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, relogin.component!!.className)
        // Delivering that intent to the same home through the controller makes home start sign-in
        // with the relogin flag and finish.
        home.newIntent(relogin)
        val signIn = screen.started()
        assertEquals(SignInCopyActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.getBooleanExtra(SignInActivity.EXTRA_RELOGIN, false))
        assertTrue(screen.isFinishing)
    }
}
