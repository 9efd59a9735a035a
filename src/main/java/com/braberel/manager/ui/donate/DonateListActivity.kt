/*
 * Shows the saved donations page by page and sends the user to DonateActivity to add or edit one.
 * onCreate wires the adapter and its load-more hook, then calls load(1). load replaces the rows
 * for page 1 and appends them for later pages. It records curPage only after a request succeeds,
 * and the load-more listener reads it to ask for the next page. onActivityResult restarts from
 * page 1 when the editor answers 200.
 */
package com.braberel.manager.ui.donate

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.donate.api.DonateService
import com.braberel.manager.ui.donate.bean.DonateListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import retrofit2.Call

/** 捐赠记录: the server's donations, paged; "新增" and a row open DonateActivity, whose result 200 reloads the list. */
class DonateListActivity : BaseActivity() {
    /**
     * Last page that loaded successfully; a failed request leaves it unchanged, so with pages 1 to
     * 3 shown a failed page 4 keeps 3 and the next load-more asks for page 4 again.
     */
    private var curPage = 1
    private val adapter = object : BaseQuickAdapter<DonateListBean>(R.layout.item_donate_record, null) {
        override fun convert(helper: BaseViewHolder, item: DonateListBean) {
            helper.setText(R.id.tv_donateRecordRoom, item.roomName)
                    .setText(R.id.tv_donateRecordUser, item.userName)
                    .setText(R.id.tv_donateRecordTime, item.donationTime.split(" ")[0])
                    .setText(R.id.tv_donateRecordItems, item.details.joinToString("，") { "${it.resName} ${it.amount}${it.unit}" })
            helper.itemView.setOnClickListener {
                val bundle = Bundle()
                // An edit sends the row in a Bundle under "donateList", stored as extra "data";
                // the add button sends no extras at all.
                bundle.putSerializable("donateList", item)
                startActivityForResult(Intent(mContext, DonateActivity::class.java).putExtra("data", bundle), REQUEST_DONATE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donate_record_list)
        findViewById<TextView>(R.id.tool_title).setText(R.string.title_donate_list)
        findViewById<android.view.View>(R.id.tool_return_btn).setOnClickListener { finish() }
        val add = findViewById<TextView>(R.id.tool_right_txt)
        add.setText(R.string.donate_add)
        add.setOnClickListener { startActivityForResult(Intent(mContext, DonateActivity::class.java), REQUEST_DONATE) }
        val list = findViewById<RecyclerView>(R.id.rv_donateRecords)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.openLoadMore(PAGE_SIZE)
        adapter.setOnLoadMoreListener { load(curPage + 1) }
        load(1)
    }

    private fun load(page: Int) {
        advanceEnqueue(RetrofitManager.createService(DonateService::class.java).getDonateList(page, PAGE_SIZE),
                object : SimpleRetrofitCallback<SimplePagedListResp<DonateListBean>>() {
                    override fun onSuccess(call: Call<SimplePagedListResp<DonateListBean>>?, resp: SimplePagedListResp<DonateListBean>?) {
                        curPage = page
                        // A null response or null data counts as an empty page.
                        val rows = resp?.data?.resultList ?: emptyList()
                        // Page 1 replaces the rows with a fresh ArrayList copy, so a reload after
                        // an edit drops everything loaded before; later pages are appended.
                        if (page == 1) adapter.setNewData(ArrayList(rows)) else adapter.addData(rows)
                        // Load-more is ended unless pageResult says there is more; a missing
                        // pageResult ends it too.
                        if (resp?.data?.pageResult?.isHasMore != true) adapter.loadComplete()
                    }

                    override fun onError(call: Call<SimplePagedListResp<DonateListBean>>?, errorCode: String?, msg: String?) {
                        // Only a failed later page shows the retry footer; a failed first page
                        // leaves the list as it was.
                        if (page > 1) adapter.showLoadMoreFailedView()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DONATE && resultCode == 200) {
            load(1)
        }
    }

    companion object {
        private const val REQUEST_DONATE = 1
        private const val PAGE_SIZE = 20
    }
}
