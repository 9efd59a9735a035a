/*
 * Shows a paged, pull-to-refresh list of item-borrowing records for one status taken from the
 * fragment arguments, or a search list that neither loads on start nor allows swipe refresh. The
 * lazily built view model pushes its LiveData into the adapter, the refresh layout and a progress
 * dialog. The adapter's load-more, dial, remind and click callbacks either call back into the view
 * model or open detail screens. Tapping a record picks a lend, return or returned-detail screen
 * from its lend status. A RESULT_OK from the lend or return screen, or a matching RxBus refresh
 * event, reloads the list.
 */
package com.braberel.manager.ui.itemborrowing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemborrowing.adapter.ItemBorrowingListAdapter
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectBean
import com.braberel.manager.ui.itemborrowing.utils.ItemBorrowingRefreshListEvent
import com.braberel.manager.ui.itemborrowing.viewmodels.ItemBorrowingListViewModel
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.uitls.RxBus
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.item_borrowing_fragment_list.*

/**
 * 列表fragment
 */
class ItemBorrowingListFragment : BaseFragment() {

    companion object {
        private const val EXTRA_STATUS = "status"
        private const val EXTRA_IS_SEARCH = "isSearch"
        /**
         * The lend and return screens share this request code, so an OK result from either one
         * triggers the same refresh.
         */
        private const val REQUEST_CODE_DETAIL = 1

        /**
         * 获取实例
         */
        fun newInstance(status: String, isSearch: Boolean = false): ItemBorrowingListFragment {
            return ItemBorrowingListFragment().apply {
                val bundle = Bundle()
                bundle.putString(EXTRA_STATUS, status)
                bundle.putBoolean(EXTRA_IS_SEARCH, isSearch)
                arguments = bundle
            }
        }
    }

    // The observers are registered when viewModel is first accessed, so they are attached once per
    // fragment instance. They touch refreshLayout and adapter, so that first access must come
    // after the view exists, as it does through refresh or search.
    private val viewModel: ItemBorrowingListViewModel by lazy {
        ViewModelProvider(this)[ItemBorrowingListViewModel::class.java].apply {
            observe(refreshData, this@ItemBorrowingListFragment::onRefreshDataGet)
            observe(moreData, this@ItemBorrowingListFragment::onMoreDataGet)
            observe(errorMessage, this@ItemBorrowingListFragment::showError)
            observe(showRefreshLayout) { refreshLayout.isRefreshing = it ?: false }
            observe(showProgressDialog, this@ItemBorrowingListFragment::showProgress)
            // Building this bound reference forces the lazy adapter. That is safe because the
            // adapter only uses viewModel inside callbacks that run later, so the two lazy
            // properties do not recurse.
            observe(hasMoreData, adapter::setEnableLoadMore)
            observe(loadMoreError) { adapter.loadMoreFail() }
        }
    }

    private val adapter: ItemBorrowingListAdapter by lazy {
        ItemBorrowingListAdapter().apply {
            setEmptyView(myEmptyView)
            openLoadMore(20)
            setOnLoadMoreListener { viewModel.loadMore() }
            setOnDialBorrowerCallback { dialBorrower(it) }
            setOnRemindOwnerCallback { remindOwner(it) }
            setOnItemClickListener { itemBean -> onItemClick(itemBean) }
        }
    }

    /**
     * 判断是否是搜索fragment
     */
    private val isSearch: Boolean by lazy { arguments?.getBoolean(EXTRA_IS_SEARCH) ?: false }

    /**
     * 进度Dialog
     */
    private var progressDialog: Dialog? = null

    /**
     * EmptyView
     */
    private val myEmptyView: View by lazy { EmptyViewHelper.createDefaultEmptyView(mContext, recyclerView).also { it.gone() } }

    override fun getLayoutResId(): Int = R.layout.item_borrowing_fragment_list

    // A search list stays empty until search() is called instead of loading when it starts.
    override fun refreshOnStart(): Boolean = !isSearch

    override fun setContent() {
        refreshLayout.setOnRefreshListener { refresh() }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext)
                    .sizeResId(R.dimen.margin_xsmall)
                    .color(Color.TRANSPARENT)
                    .showLastDivider()
                    .build())
            adapter = this@ItemBorrowingListFragment.adapter
        }
        // Swipe refresh is turned off for search lists, so only search() and external events
        // reload them.
        refreshLayout.isEnabled = !isSearch
    }

    /**
     * 搜索
     */
    fun search(paramName: String, keyword: String?) {
        // The status comes from arguments and is null if no arguments were set; the paramName and
        // keyword go to the view model unchanged.
        viewModel.search(arguments?.getString(EXTRA_STATUS), paramName, keyword)
    }

    /**
     * 刷新
     */
    override fun refresh() {
        viewModel.refresh(arguments?.getString(EXTRA_STATUS))
    }

    /**
     * 显示/隐藏进度
     */
    private fun showProgress(show: Boolean?) {
        // Both null and false take the dismiss branch.
        if (show == true) {
            progressDialog = DialogManager.showProgressDialog(mContext, null)
        } else {
            DialogManager.dismiss(progressDialog)
        }
    }

    /**
     * 刷新数据获取
     */
    private fun onRefreshDataGet(data: List<ItemBorrowingItemBean>?) {
        adapter.setNewData(data)
        // The empty view starts hidden and is shown only when a refresh returns null or an empty
        // list; load-more pages never show it.
        if (data == null || data.isEmpty()) myEmptyView.visible()
    }

    /**
     * 分页数据获取
     */
    private fun onMoreDataGet(data: List<ItemBorrowingItemBean>) {
        // Appends a page after the existing rows, unlike onRefreshDataGet, which replaces them.
        adapter.addData(data)
    }

    /**
     * 拨打借用者电话
     */
    private fun dialBorrower(phoneNumber: String?) {
        DialogManager.sendCall(mContext, phoneNumber)
    }

    /**
     * 提醒业主归还物品
     */
    private fun remindOwner(recordId: String?) {
        // A null record id does nothing. Otherwise the reminder goes to the view model only after
        // the user confirms in the dialog.
        if (recordId != null) {
            AlertDialog.Builder(mContext)
                    .setMessage(R.string.item_borrowing_remind_dialog_message)
                    .setPositiveButton(R.string.confirm) { _, _ -> viewModel.remindOwner(recordId) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }
    }

    /**
     * Item被点击
     */
    private fun onItemClick(itemBean: ItemBorrowingItemBean) {
        // "0" opens the lend screen, "1" opens the return screen and "2" opens the read-only
        // returned detail. Any other status is ignored.
        when (itemBean.lendStatus) {
            "0" -> {
                val orderGoodsList = itemBean.orderGoodsList ?: listOf()
                // Each goods row becomes an ItemBorrowingObjectBean with an empty fourth field. A
                // noReturnNum of "3" gives 3, while null or a non-numeric value such as "x" gives
                // 0.
                val list = orderGoodsList.map {
                    ItemBorrowingObjectBean(it.categoryName,
                            it.goodsId,
                            it.goodsName,
                            "",
                            it.lendNum,
                            it.noReturnNum?.toIntOrNull() ?: 0,
                            it.needReturn,
                            itemBean.daysAllowBorrow)
                }
                // Null order id, name, room address and plan return time are replaced with empty
                // strings before the screen starts.
                ItemBorrowingLendActivity.startForResult(this, itemBean.orderId ?: "", itemBean.lendUserName
                        ?: "", itemBean.lendUserRoomAddress
                        ?: "", ArrayList(list), itemBean.planReturnTime ?: "", REQUEST_CODE_DETAIL)
            }
            "1" -> {
                ItemBorrowingReturnActivity.startForResult(this, itemBean.orderId ?: "", REQUEST_CODE_DETAIL)
            }
            "2" -> {
                // Started without a request code, so coming back from this screen does not refresh
                // the list.
                ItemBorrowingReturnedDetailActivity.start(mContext, itemBean.orderId ?: "")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is added to compositeDisposable. Only events whose status equals this
        // fragment's status refresh it, and a null event status matches a fragment whose arguments
        // give a null status.
        compositeDisposable.add(RxBus.getInstance()
                .toObservable(ItemBorrowingRefreshListEvent::class.java)
                .filter { it.status == arguments?.getString(EXTRA_STATUS) }
                .subscribe { refresh() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the shared request code and RESULT_OK are required, so a cancelled lend or return
        // leaves the list as it is.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) refresh()
    }
}
