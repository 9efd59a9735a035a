/*
 * Exercises the address book: the tabs a user sees after signing in, project and company lists,
 * contact search, the recent-contacts store and adding an external contact. Tests edit the
 * server's seeded records through records() before any screen loads, so permissions and list
 * contents can be tuned per test. Screens are mostly built directly with open, which sets the
 * intent's target class and settles so answers are in before asserting. Results between screens
 * are handed back by hand with receiveResult. project101 writes the user, type and organisation
 * into preferences for the tests that skip sign-in.
 */
package com.braberel.manager.ui.addressbook

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.host.Finger
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.fragment.ExternalContactsFragment
import com.braberel.manager.ui.addressbook.fragment.InternalContactFragment
import com.braberel.manager.ui.addressbook.fragment.InternalContactsFragment
import com.braberel.manager.ui.addressbook.fragment.ProjectContactFragment
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonArray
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
import org.robolectric.shadows.ShadowToast

/** The address-book tabs, a contact list, company or project choice, search, adding an external contact. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class AddressBookTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * The address-book part of the server's records; changes made here are what the next requests
     * see.
     */
    private fun book() = standIn.server.records().getAsJsonObject("addressBook")

    /** Signs the user in on the sign-in screen, opens home and taps its address-book tab. */
    private fun addressBookTab(name: String, password: String): AddressBookMainFragment {
        // The sign-in screen starts home through an intent, which is read back from its shadow
        // below and built into a real HomeActivity.
        val signIn = Robolectric.buildActivity(SignInCopyActivity::class.java).setup().get()
        standIn.settle()
        val form = signIn.supportFragmentManager.fragments.filterIsInstance<UserNameLoginFragment>().single().requireView()
        form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        form.findViewById<EditText>(R.id.uname_edit).setText(name)
        form.findViewById<EditText>(R.id.passd_word_edit).setText(password)
        form.findViewById<View>(R.id.signin_btn).performClick()
        standIn.settle()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        standIn.settle(2000)
        // The tab is reached by its visible label, so a changed label breaks every test that goes
        // through here.
        Finger.tap(home.window.decorView, "通讯录")
        standIn.settle()
        // single() fails unless the tap attached exactly one address-book fragment.
        return home.supportFragmentManager.fragments.filterIsInstance<AddressBookMainFragment>().single()
    }

    /**
     * Titles are read in tab order, so the assertions check both which tabs exist and their order.
     */
    private fun titles(tab: AddressBookMainFragment) =
            tab.requireView().findViewById<SlidingTabLayout>(R.id.address_book_tab_layout).run { (0 until tabCount).map { getTitleView(it).text.toString() } }

    /**
     * setClass replaces any component already in the intent, so an intent read from a shadow can
     * be passed straight in.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get().also { standIn.settle() }

    /**
     * Counts the adapter's data rather than laid-out children, so rows off screen still count.
     */
    private fun rows(screen: Activity, id: Int) = (screen.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*>).data.size

    /**
     * Tests that open list screens without signing in call this first, so the screens find a user,
     * a type and an organisation in preferences.
     */
    private fun project101() {
        LMManagerSharePref.putUserId("u1001")
        LMManagerSharePref.putUserType("101")
        LMManagerSharePref.putOrgId("c01")
        LMManagerSharePref.putOrgName("翠湖花园")
    }

    @Test
    fun projectUserGetsTheRecentContactsPagesOfThePermittedTabs() {
        // Turning the owner view off before sign-in removes the owner tab, leaving the two tabs
        // asserted below.
        book().getAsJsonObject("permission").addProperty("isHouseOwnerView", false)
        val tab = addressBookTab("zhangwei", "abc12345")
        assertEquals(listOf("内部联系人", "外部联系人"), titles(tab))
        // Each permitted tab holds a ProjectContactFragment whose only child is that tab's
        // contacts page, in tab order.
        val pages = tab.childFragmentManager.fragments.filterIsInstance<ProjectContactFragment>()
        assertEquals(listOf(InternalContactsFragment::class.java, ExternalContactsFragment::class.java),
                pages.map { it.childFragmentManager.fragments.single().javaClass })
        assertEquals("翠湖花园", pages[0].requireView().findViewById<TextView>(R.id.project_name).text)
    }

    @Test
    fun groupUserGetsCompanySectionsOnEachTab() {
        val tab = addressBookTab("lina", "lina2024")
        assertEquals(listOf("内部联系人", "业主", "外部联系人"), titles(tab))
        val pages = tab.childFragmentManager.fragments.filterIsInstance<InternalContactFragment>()
        assertEquals(3, pages.size)
        // The first of the three company pages lists its sections in the order the server returns
        // them.
        assertEquals(listOf("华东物业公司", "华南物业公司", "示例物业筹建部"), pages[0].mAdapter.data.map { it.header.orgName })
    }

    @Test
    fun searchIconOnTheOwnerTabOfTwoOpensTheOwnerSearch() {
        // The first face type's list is extended and the internal tab hidden before sign-in, so
        // the screen opens with the two tabs asserted below.
        standIn.server.records().getAsJsonArray("faceTypes")[0].asJsonObject.add("list", JsonArray().apply { add("2") })
        book().getAsJsonObject("permission").addProperty("isInnerContactView", false)
        val tab = addressBookTab("zhangwei", "abc12345")
        assertEquals(listOf("业主", "外部联系人"), titles(tab))
        // The toolbar's right icon opens the owner search when the owner tab comes first.
        tab.requireView().findViewById<View>(R.id.tool_right_img_btn).performClick()
        assertEquals(OwnerContactsSearchActivity::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun chosenProjectListFiltersByNameAndATapDialsAndIsRemembered() {
        project101()
        val choice = open(FilterListActivity::class.java, Intent().putExtra("title", "项目内部联系人")
                .putExtra("code", AddressParameter.UserType.projectType).putExtra("type", AddressParameter.TypeOfContacts.INTERNAL)
                .putExtra("showTitle", true))
        // The choice list shows three seeded rows before any tap.
        assertEquals(3, rows(choice, R.id.contacts_rv))
        Finger.tap(choice.window.decorView, "翠湖花园")
        // The choice screen starts the list through an intent, which is built here as the list
        // activity.
        val list = open(AddressBookListActivity::class.java, shadowOf(choice).nextStartedActivity)
        assertEquals(3, rows(list, R.id.contacts_rv))
        // Setting the text is enough to filter, with no editor action; settle lets the filter
        // apply.
        list.findViewById<EditText>(R.id.et_search_comm).setText("孙")
        standIn.settle()
        assertEquals(1, rows(list, R.id.contacts_rv))
        Finger.tap(list.window.decorView, "孙强")
        // A tap on a contact starts a dial intent carrying the contact's number, so no call is
        // placed.
        val dial = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000103", dial.dataString)
        // The tapped contact is also saved as a recent contact under the internal_contacts key.
        val recent = RecentContactsUtils.getContacts(list, "internal_contacts", Array<ContactsBean>::class.java)
        assertEquals(listOf("孙强"), recent.map { it.userName })
    }

    @Test
    fun searchFindsSeededContactsWithTheKeyHighlighted() {
        // The search is submitted with the editor's search action and settled so the server's
        // results arrive.
        val search = open(AddressBookSearchActivity::class.java, Intent().putExtra("mailType", "1"))
        search.findViewById<EditText>(R.id.et_search_comm).run { setText("师傅"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        standIn.settle()
        assertEquals(2, rows(search, R.id.search_result_rv))
        val name = search.findViewById<RecyclerView>(R.id.search_result_rv).getChildAt(0).findViewById<TextView>(R.id.contacts_name).text
        assertEquals("马师傅", name.toString())
        // Exactly one coloured span marks the key; in a three-character name whose last two
        // characters are the key, it starts at index 1.
        val span = (name as Spanned).getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        assertEquals(1, name.getSpanStart(span))

        // The owner search is scoped by the organisation id in the intent, the same id project101
        // stores.
        val owners = open(OwnerContactsSearchActivity::class.java, Intent().putExtra("orgId", "c01"))
        owners.findViewById<EditText>(R.id.et_search_comm).run { setText("4栋"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        standIn.settle()
        assertEquals(4, rows(owners, R.id.search_result_rv))
    }

    /** The list of the user's project, with its "+", as the external tab opens it. */
    private fun externalList() = open(AddressBookListActivity::class.java, Intent().putExtra("title", "项目外部联系人")
            .putExtra("code", AddressParameter.UserType.projectType).putExtra("type", AddressParameter.TypeOfContacts.EXTERNAL)
            .putExtra("showTitle", true).putExtra("showAdd", true).putExtra("orgId", "c01"))

    /**
     * Fills the three fields and submits; settle lets the add request finish before the caller
     * checks the toast and result.
     */
    private fun AddExternalContactsActivity.submit(name: String, identity: String, phone: String) {
        findViewById<EditText>(R.id.add_ex_name_edit).setText(name)
        findViewById<EditText>(R.id.add_ex_identity_edit).setText(identity)
        findViewById<EditText>(R.id.add_ex_phone_edit).setText(phone)
        findViewById<View>(R.id.add_ex_submission_btn).performClick()
        standIn.settle()
    }

    @Test
    fun addedExternalContactAppearsInItsOrganisationsList() {
        project101()
        val list = externalList()
        assertEquals(2, rows(list, R.id.contacts_rv))
        list.findViewById<View>(R.id.tool_right_img_btn).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        // The list asks for the add screen with request code 11, the code its result comes back
        // under below.
        assertEquals(11, started.requestCode)
        val add = open(AddExternalContactsActivity::class.java, started.intent)
        // The organisation name is already shown, so the user does not pick it.
        assertEquals("翠湖花园", add.findViewById<TextView>(R.id.add_ex_org_tv).text)
        add.submit("赵工", "水电维修", "13900000199")
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The result is handed back by hand; once settled, the list has reloaded and counts the
        // new contact.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null)
        standIn.settle()
        assertEquals(3, rows(list, R.id.contacts_rv))
    }

    @Test
    fun addRefusesAnEmptyNameAndAShortPhone() {
        project101()
        // Taken beforehand to prove, at the end, that neither refused submit reached the server.
        val before = book().getAsJsonArray("contacts").size()
        val add = open(AddExternalContactsActivity::class.java, Intent().putExtra("userType", AddressParameter.ChooseForType.project))
        add.submit("", "水电维修", "13900000199")
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        // Ten digits, one short of the eleven-digit number above, is refused as a wrong phone
        // number.
        add.submit("赵工", "水电维修", "1390000019")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertEquals(before, book().getAsJsonArray("contacts").size())
        // The screen stays open after both refusals, so the fields can be corrected.
        assertFalse(add.isFinishing)
    }

    @Test
    fun recentContactsAreNewestFirstOncePerNumberAndCapped() {
        LMManagerSharePref.putUserId("u1001")
        val app = RuntimeEnvironment.getApplication()
        // Numbers run from 13900001001 for contact 1 to 13900001012 for contact 12, so every
        // contact has its own number.
        fun contact(i: Int) = ContactsBean().apply { userName = "联系人$i"; mobileNum = "1390000${1000 + i}" }
        for (i in 1..12) RecentContactsUtils.saveContacts(app, contact(i), "external_contacts")
        // Saving contact 5 again moves it to the front instead of adding a second entry.
        RecentContactsUtils.saveContacts(app, contact(5), "external_contacts")
        val names = RecentContactsUtils.getContacts(app, "external_contacts", Array<ContactsBean>::class.java).map { it.userName }
        // Twelve saves and the repeat leave ten entries: 5 first, then 12 down to 6, then 4 and 3;
        // contacts 1 and 2 fell past the cap of ten.
        assertEquals(listOf(5, 12, 11, 10, 9, 8, 7, 6, 4, 3).map { "联系人$it" }, names)
        // The internal key stays empty, so saves under one key never show under the other.
        assertTrue(RecentContactsUtils.getContacts(app, "internal_contacts", Array<ContactsBean>::class.java).isEmpty())
    }
}
