/*
 * Lists the parcel recipients, fetched once in onCreate. The recipient passed in as "bean" goes
 * with the list to ExpContactsSetContentAdapter, which also receives this activity. The list has
 * no adapter until the request succeeds, and a failed request leaves it empty.
 */
package com.braberel.manager.ui.express

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.UserInfoBean
import com.braberel.manager.ui.express.api.ExpService
import com.braberel.manager.widget.Toolbar
import retrofit2.Call

/** The parcel recipients from the server; the current one (extra "bean") is checked, a tap hands the chosen one back as "bean". */
class ExpContactsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exp_contacts)
        val toolbar = Toolbar.create(this)
        toolbar.setTitle(R.string.exp_contacts_title)
        toolbar.back()
        // Null when the caller passed no recipient, or something other than a UserInfoBean.
        val current = intent.getSerializableExtra("bean") as? UserInfoBean
        val list = findViewById<RecyclerView>(R.id.rv_expContacts)
        list.layoutManager = LinearLayoutManager(this)
        advanceEnqueue(RetrofitManager.createService(ExpService::class.java).getContacts(),
                object : SimpleRetrofitCallback<SimpleListResp<UserInfoBean>>() {
                    override fun onSuccess(call: Call<SimpleListResp<UserInfoBean>>?, resp: SimpleListResp<UserInfoBean>?) {
                        // A null response or null data gives an empty list.
                        list.adapter = ExpContactsSetContentAdapter(resp?.data ?: emptyList(), current, this@ExpContactsActivity)
                    }
                })
    }
}
