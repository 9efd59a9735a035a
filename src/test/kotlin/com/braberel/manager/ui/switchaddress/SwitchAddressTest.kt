/*
 * Covers both ways of switching the workbench's address: a group leader going from the home screen
 * through SwitchAddressActivity, and a subsidiary leader going through SwitchAddressSearchActivity
 * and then back to the subsidiary's own row. Each check reads the stored choice from
 * SwitchAddressUtils, and the second test also reads LoginInfoManager's current community id. The
 * first test carries the switch screen's result back to home by hand with receiveResult, as
 * Robolectric does not deliver results between separately built activities.
 */
package com.braberel.manager.ui.switchaddress

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.signedInHome
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Group and subsidiary leaders switch the address the workbench works on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class SwitchAddressTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun switchingAddressChangesTheShownCommunity() {
        val home = standIn.signedInHome("lina", "lina2024")
        Finger.tap(home.window.decorView, "锦江集团")
        // Tapping the group name on home starts the switch screen; that request intent both builds
        // the screen and matches its result back later.
        val request = shadowOf(home).nextStartedActivity
        val switch = Robolectric.buildActivity(SwitchAddressActivity::class.java, request).setup().get()
        standIn.settle()
        // The company tab lists the subsidiaries, and tapping one of them must finish the screen
        // at once.
        Finger.tap(switch.window.decorView, "公司")
        standIn.settle()
        Finger.tap(switch.window.decorView, "华南物业公司")
        assertTrue(switch.isFinishing)
        // Only the result code is carried back, with no data intent.
        shadowOf(home).receiveResult(request, shadowOf(switch).resultCode, null)
        standIn.settle()
        // In these tests a company is stored with 2 and a project with 1, followed by its id and
        // name.
        assertEquals(CurrentSelectedAddress(2, "C002", "华南物业公司"), SwitchAddressUtils.get())
        assertEquals("华南物业公司", home.findViewById<TextView>(R.id.tv_community_name).text.toString())
    }

    @Test
    fun subsidiaryLeaderSearchesAProjectOrGoesBackToTheSubsidiary() {
        // Type and org name go straight into LMManagerSharePref, without a sign-in, before either
        // screen is built.
        LMManagerSharePref.putUserType("102")
        LMManagerSharePref.putOrgName("华东物业公司")
        val search = Robolectric.buildActivity(SwitchAddressSearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText("滨江")
        // The query is typed before settle, so the server's answer to it is listed before the
        // project is tapped.
        standIn.settle()
        Finger.tap(search.window.decorView, "滨江花苑")
        assertTrue(search.isFinishing)
        // Picking a search result finishes the search screen and stores the project with 1, its id
        // and its name.
        assertEquals(CurrentSelectedAddress(1, "P003", "滨江花苑"), SwitchAddressUtils.get())
        assertEquals("P003", LoginInfoManager.getCurrentCommunityId()) // what the workbench's requests carry
        // the subsidiary's own row, above its projects, drops the switched address
        val switch = Robolectric.buildActivity(SwitchAddressActivity::class.java).setup().get()
        standIn.settle()
        // This row's text is the org name put into the preferences at the start of the test.
        Finger.tap(switch.window.decorView, "华东物业公司")
        assertNull(SwitchAddressUtils.get())
        assertEquals("", LoginInfoManager.getCurrentCommunityId()) // no project: the sign-in community (none here)
        assertEquals(Activity.RESULT_OK, shadowOf(switch).resultCode)
    }
}
