/*
 * Adds a recipient choice to the parcel screen. The extras row doubles as a button that opens
 * ExpContactsActivity. The chosen UserInfoBean comes back in onActivityResult, is kept in
 * recipient and replaces the row's text.
 */
package com.braberel.manager.ui.express

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.model.bean.UserInfoBean
import com.braberel.manager.ui.core.JumpTargetActivity

/** 快递管理: its title and extras, and the parcel's recipient chosen on ExpContactsActivity. */
class ExpMainActivity : JumpTargetActivity(R.string.title_express) {
    private var recipient: UserInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val row = findViewById<TextView>(R.id.tv_plain_extras)
        val extras = intent.extras
        // With no extras the row shows just the prompt; otherwise the prompt goes on a new line
        // under the existing extras text.
        row.text = (if (extras == null || extras.isEmpty) "" else "${row.text}\n") + getString(R.string.exp_choose_recipient)
        row.setOnClickListener {
            // The current recipient, null before the first choice, is sent so the list can mark
            // it.
            startActivityForResult(Intent(this, ExpContactsActivity::class.java).putExtra("bean", recipient), REQUEST_RECIPIENT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RECIPIENT && resultCode == Activity.RESULT_OK) {
            // A result without a UserInfoBean under "bean" returns early, keeping the previous
            // recipient and text.
            recipient = data?.getSerializableExtra("bean") as? UserInfoBean ?: return
            // This replaces the whole row, extras text included; a null phone shows as empty.
            // recipient is non-null here because the line above returns otherwise.
            findViewById<TextView>(R.id.tv_plain_extras).text =
                    getString(R.string.exp_recipient, recipient!!.userName, recipient!!.userPhone ?: "")
        }
    }

    companion object {
        private const val REQUEST_RECIPIENT = 1

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, ExpMainActivity::class.java, "status" to status)
    }
}
