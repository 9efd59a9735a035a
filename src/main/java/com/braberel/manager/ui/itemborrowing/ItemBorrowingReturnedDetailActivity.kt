/*
 * Shows the returned-item records of one borrowing order in a list, loaded through
 * ItemBorrowingDetailViewModel for the order id given to start. The view model is built lazily, so
 * its observers on remarks, loading and loadingError are only registered the first time refresh
 * touches it. Those observers feed the adapter, the empty view and the LoadView. The LoadView's
 * reload action calls refresh again, which repeats the fetch for the same order id.
 */
package com.braberel.manager.ui.itemborrowing

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemborrowing.adapter.ItemBorrowingReturnRecordAdapter
import com.braberel.manager.ui.itemborrowing.viewmodels.ItemBorrowingDetailViewModel
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.LoadView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.item_borrowing_activity_returned_detail.*

class ItemBorrowingReturnedDetailActivity : BaseTitleLoadViewActivity() {

    // The adapter takes the empty view when it is created, and the empty view needs recyclerView
    // from the inflated layout. So the adapter must not be touched before the content view exists.
    private val adapter by lazy {
        ItemBorrowingReturnRecordAdapter().apply {
            emptyView = this@ItemBorrowingReturnedDetailActivity.emptyView
        }
    }

    // Created hidden; in this class only the remarks observer makes it visible.
    private val emptyView: View by lazy {
        EmptyViewHelper.createDefaultEmptyView(this, recyclerView).also { it.gone() }
    }

    private val loadView by lazy {
        LoadView.create(this).apply {
                setReloadListener { refresh() }
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(ItemBorrowingDetailViewModel::class.java).also {
            observe(it.remarks) { remarkList ->
                adapter.setNewData(remarkList)
                // A null or empty list is still passed to setNewData before the empty view is
                // shown.
                if (remarkList.isNullOrEmpty()) emptyView.visible()
            }
            // Any value other than true, including null, ends the loading state.
            observe(it.loading) { isLoading ->
                if (isLoading == true) loadView.onLoad() else loadView.onloadFinish()
            }
            observe(it.loadingError) { isError ->
                if (isError == true) loadView.onError()
            }
        }
    }

    override fun getLayoutResId() = R.layout.item_borrowing_activity_returned_detail

    override fun getTitleString() = getString(R.string.item_borrowing_returned_detail_title)

    override fun setContent() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Only the last row gets a divider, sized margin_xsmall. With 5 rows, position 4 gets that
        // size and positions 0 to 3 get size 0.
        recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this).sizeProvider { position, _ ->
                    if (position == adapter.data.size - 1) resources.getDimensionPixelSize(R.dimen.margin_xsmall) else 0
                }.build()
        )
        recyclerView.adapter = adapter
    }

    override fun refresh() {
        // A missing order id is sent as an empty string, not null.
        viewModel.getDetail(intent.getStringExtra(EXTRA_ORDER_ID) ?: "")
    }

    companion object{
        private const val EXTRA_ORDER_ID = "orderId"

        /**
         * Lets Java callers reach start without going through Companion.
         */
        @JvmStatic
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, ItemBorrowingReturnedDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            UIHelper.jump(context, intent)
        }
    }
}
