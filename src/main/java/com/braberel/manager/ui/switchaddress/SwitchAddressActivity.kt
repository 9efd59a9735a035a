/*
 * Hosts the address-switching screen and reports RESULT_OK to its caller once a switch succeeds.
 * setContent reads the stored user type: type 100 gets a SwitchAddressGroupFragment whose starting
 * tab comes from the saved address type, and any other value gets a SwitchAddressListFragment. The
 * title-bar search button opens SwitchAddressSearchActivity in the mode that matches the user
 * type. A successful result from that search also finishes this screen through finishSuccess.
 */
package com.braberel.manager.ui.switchaddress

import android.content.Intent
import android.util.Log
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.UIHelper

class SwitchAddressActivity : BaseTitleLoadViewActivity() {
    override fun getTitleString(): String {
        return getString(R.string.switch_address_title)
    }

    override fun barRightOnclick() {
        BuriedPointUtils.onEvent(mContext, "workbench_address_change_search_click")
        // groupFragment is lateinit and is assigned only when loginType is 100, so this branch
        // relies on setContent having run first.
        if (loginType == 100) {
            // 集团用户
            SwitchAddressSearchActivity.startForGroupResult(this, groupFragment.getCurrentTab(), REQUEST_CODE_SEARCH)
        } else {
            SwitchAddressSearchActivity.startForSubsidiaryResult(this, REQUEST_CODE_SEARCH)
        }
    }

    override fun getBarRightResId(): Int = R.mipmap.icon_search_new

    override fun getLayoutResId(): Int = R.layout.switch_address_activity

    private lateinit var groupFragment: SwitchAddressGroupFragment
    private var loginType = 100
    override fun setContent() {
        val userType = LMManagerSharePref.getUserType()
        // A user type that does not parse as an integer becomes 0 and takes the non-group path,
        // replacing the default of 100.
        loginType = userType.toIntOrNull() ?: 0
        Log.d("print--> loginType", loginType.toString())
        if (loginType == 100) {
            // 集团用户
            val value = SwitchAddressUtils.get()?.type?:3
            // Saved type 1 opens tab 2 and type 2 opens tab 1. Anything else, including the
            // default 3, opens tab 0.
            groupFragment = SwitchAddressGroupFragment.newInstance(false, when (value) {
                1 -> 2
                2 -> 1
                else -> 0
            })
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, groupFragment)
                .commit()
        } else {
            // 非集团用户
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, SwitchAddressListFragment.newInstance(userType = loginType))
                .commit()
        }
    }

    fun finishSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful search closes this screen. A cancelled search leaves it open.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            finishSuccess()
        }
    }

    companion object {
        private const val REQUEST_CODE_SEARCH = 1

        /**
         * The result is delivered back to the given fragment under the caller's request code.
         */
        fun startForResult(fragment: BaseFragment, requestCode: Int) {
            val intent = Intent(fragment.context, SwitchAddressActivity::class.java)
            UIHelper.jumpForResult(fragment, intent, requestCode)
        }
    }
}
