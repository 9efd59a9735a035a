package com.braberel.manager.ui.addressbook

import android.app.Activity
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.uitls.CustomToast

/** The address book's server calls. */
fun createAddressBookService(): AddressBookService = RetrofitManager.createService(AddressBookService::class.java)

/** Shows why an organisation list could not be loaded. */
fun Activity.addressListErrorConsumer(): ErrorConsumer = object : ErrorConsumer() {
    // Shows the server's own message, with this activity as the toast's context.
    override fun onError(resp: BaseResp) {
        CustomToast.makeToast(this@addressListErrorConsumer, resp.msg)
    }
}
