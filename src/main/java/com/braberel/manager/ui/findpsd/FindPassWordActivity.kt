/*
 * Hosts the first step of password recovery. FindPassWordFragment gets this activity as its
 * listener and calls toSetNewPassWord with the phone and verification code. That call opens
 * SetNewPassWordActivity with both values as extras. When that activity returns result code 99,
 * which it sets after a successful reset, this activity finishes too, so the user leaves the whole
 * flow at once.
 */
package com.braberel.manager.ui.findpsd

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.findpsd.fragment.FindPassWordFragment
import com.braberel.manager.ui.findpsd.inter.FindPassWordFragmentListener
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar

class FindPassWordActivity : BaseActivity(), FindPassWordFragmentListener {

    private lateinit var toolbar: Toolbar
    private lateinit var findPassWordFragment: FindPassWordFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency)
        toolbar = Toolbar.create(this).apply {
            title_text.text = "找回密码"
            setMainBackgroundColor("#2862C7")
            setLeftImg(R.drawable.tool_left_pressed)
            right_text.setTextColor(resources.getColor(R.color.white))
            title_text.setTextColor(resources.getColor(R.color.white))
        }
        findPassWordFragment = FindPassWordFragment()
        // Registers this activity as the receiver of the fragment's toSetNewPassWord callback.
        findPassWordFragment.setFindPassWordFragment(this)
        supportFragmentManager.beginTransaction().add(R.id.container, findPassWordFragment).commit()

        findViewById<LinearLayout>(R.id.tool_return_btn).setOnClickListener {
            closeKeyboard()
            UIHelper.finish(this)
        }
    }

    override fun toSetNewPassWord(phone: String, verCode: String) {
        val intent = Intent()
        intent.putExtra("phone", phone)
        intent.putExtra("verCode", verCode)
        intent.setClass(this, SetNewPassWordActivity::class.java)
        closeKeyboard()
        // Request code 0 is never checked in onActivityResult; only the result code decides what
        // happens.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 99) finish()
    }
}
