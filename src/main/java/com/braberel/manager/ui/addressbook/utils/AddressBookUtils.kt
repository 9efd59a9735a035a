package com.braberel.manager.ui.addressbook.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.braberel.manager.uitls.CustomToast

/**
 * Dialling from the address book.
 */
object AddressBookUtils {

    /** Opens the dialler with the number filled in; a contact without a number gets a toast instead. */
    @JvmStatic
    fun makeCall(context: Context, mobileNum: String?) {
        if (TextUtils.isEmpty(mobileNum)) {
            CustomToast.makeToast(context, "暂无联系电话")
            return
        }
        // ACTION_DIAL only opens the dialler, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobileNum"))
        // NEW_TASK lets a non-activity context start the dialler.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
