/*
 * Drives SearchActivity in two ways: through a full sign-in and the workbench's search box, or
 * directly after ModelPermissionUtils is given a chosen list of module codes. The tests tap
 * visible texts with Finger and let standIn's server answer with settle. They then read the kind
 * list, the result lists, toasts, started activities and returned results. The cases are an owner
 * and a deposit found by keyword, a deposit row refreshed from its detail's result, the layout for
 * no search module, an empty query, and a failed second page that must not hide the first.
 */
package com.braberel.manager.ui.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.model.bean.OwnerSearchBean
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.save.SaveDetailActivity
import com.braberel.manager.ui.user.OwnerInfoActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import com.braberel.manager.uitls.ModelPermissionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The workbench search, its kinds by permission, results and what a detail screen answers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class SearchActivityTest {
    @get:Rule
    val standIn = StandInServerRule()

    /** zhaolei (who holds all seven search modules) signs in and taps the workbench's search box. */
    private fun searchFromWorkbench(): SearchActivity {
        val signIn = Robolectric.buildActivity(SignInCopyActivity::class.java).setup().get()
        standIn.settle()
        // The password form is a fragment of the sign-in screen; single() fails the helper unless
        // exactly one UserNameLoginFragment is attached, and requireView fails if it has no view
        // yet.
        val form = signIn.supportFragmentManager.fragments.filterIsInstance<UserNameLoginFragment>().single().requireView()
        form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        form.findViewById<EditText>(R.id.uname_edit).setText("zhaolei")
        form.findViewById<EditText>(R.id.passd_word_edit).setText("zhaolei2024")
        form.findViewById<View>(R.id.signin_btn).performClick()
        standIn.settle()
        // HomeActivity is built from the intent the sign-in screen started, not from a bare one,
        // so the workbench is opened the way sign-in opens it.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        standIn.settle(2000)
        home.findViewById<View>(R.id.tv_search).performClick()
        // The search screen is likewise built from the intent that home's search box started.
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun search(kinds: List<String>): SearchActivity {
        // Each code becomes a MainModelEntity with only its code set, and updateModels stores them
        // before the screen is built, so the kinds shown come from these codes alone.
        ModelPermissionUtils.updateModels(kinds.map { MainModelEntity().apply { code = it } })
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    @Test
    fun keywordFindsAnOwnerAndADepositWhoseRowFollowsItsDetail() {
        val search = searchFromWorkbench()
        val screen = search.window.decorView
        // The whole list is compared, so the order of the seven kinds matters as well as their
        // names.
        assertEquals(listOf("业主", "授权订单", "快递记录", "车辆", "服务工单", "访客", "寄存"), search.searchAdapter.data.map { it.searchNameStr })
        search.findViewById<EditText>(R.id.et_search_comm).setText("王芳")
        // The keyword is typed first; tapping a kind is what runs the search with it, which is why
        // the empty-query test taps a kind with nothing typed.
        Finger.tap(screen, "业主")
        standIn.settle()
        // Tapping the found owner's phone line starts the owner's info screen for a result, with
        // the found OwnerSearchBean as its entity extra.
        Finger.tap(screen, "电话：13911110001")
        val owner = shadowOf(search).nextStartedActivityForResult
        assertEquals(OwnerInfoActivity::class.java.name, owner.intent.component!!.className)
        assertEquals("o1", (owner.intent.getSerializableExtra("entity") as OwnerSearchBean).userId)

        Finger.tap(screen, "王芳") // the search box: its kinds show again
        Finger.tap(screen, "寄存")
        standIn.settle(100) // the list lays its rows out on the next frame
        // A lambda, so each call looks up the first row again after the list redraws, instead of
        // holding a row view that a ListView may reuse.
        val firstState = { search.findViewById<ListView>(R.id.exp_list).getChildAt(0).findViewById<TextView>(R.id.tv_item_status).text }
        assertEquals("待领取", firstState())
        Finger.tap(screen, "王芳 13900001111")
        standIn.settle(1000) // a list row answers a tap once its pressed state has shown
        val detail = shadowOf(search).nextStartedActivityForResult
        // The detail is started for a result with request code 34, and the tapped deposit's id
        // travels under SaveDetailActivity.EXTRA_DEPOSIT_ID.
        assertEquals(34, detail.requestCode)
        assertEquals("d01", detail.intent.getStringExtra(SaveDetailActivity.EXTRA_DEPOSIT_ID))
        // A RESULT_OK carrying status 2 must turn the first row's state from awaiting pickup to
        // picked up; settle(100) gives the list its next frame to redraw.
        shadowOf(search).receiveResult(detail.intent, Activity.RESULT_OK, Intent().putExtra("status", "2"))
        standIn.settle(100)
        assertEquals("已领取", firstState())
    }

    @Test
    fun withoutAnySearchModuleTheNoPermissionLayoutShows() {
        // With only this code the kind list must stay hidden and the no-permission layout must
        // show.
        val search = search(listOf("94168"))
        assertTrue(search.findViewById<View>(R.id.nopermission_layout).isShown)
        assertFalse(search.findViewById<View>(R.id.search_kind_rc).isShown)
    }

    @Test
    fun anEmptyQueryIsRefused() {
        val search = search(listOf("3701006"))
        // Nothing is typed, so tapping the deposit kind must only toast and add no result fragment
        // to search_main_container.
        Finger.tap(search.window.decorView, "寄存")
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(search.supportFragmentManager.findFragmentById(R.id.search_main_container))
    }

    @Test
    fun aFailedNextDepositPageKeepsTheFirstPageShown() {
        val deposits = standIn.server.records().getAsJsonArray("deposits")
        // Adding 21 deposits, p1 to p21, each named with the keyword, gives more matches than the
        // 20 rows the first page shows, so a next page exists to be asked for.
        for (i in 1..21) deposits.add(deposits[0].asJsonObject.deepCopy().apply { addProperty("id", "p$i"); addProperty("userName", "住户$i") })
        val search = search(listOf("3701006"))
        search.findViewById<EditText>(R.id.et_search_comm).setText("住户")
        Finger.tap(search.window.decorView, "寄存")
        standIn.settle(100)
        val list = search.findViewById<ListView>(R.id.exp_list)
        // Footer views are subtracted because a ListView with footers wraps its adapter, and the
        // wrapped count includes them.
        assertEquals(20, list.adapter.count - list.footerViewsCount)
        standIn.server.stop() // the next page's request finds no server
        // Row 19 is the last of the 20 shown; with InstantScroller the list gets there at once,
        // and the request for the next page then meets the stopped server.
        list.setSelection(19)
        standIn.settle(100)
        // The error view must stay hidden, since rows already shown are kept when a later page
        // fails.
        assertFalse(search.findViewById<View>(R.id.on_error).isShown)
    }
}
