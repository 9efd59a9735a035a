/*
 * Screen for returning the borrowed items of one order. refresh asks the view model for the order
 * detail, and setupViews rebuilds three sections from it: items still out, items returned, and
 * return records. It also seeds selectedObjects with each outstanding item at its full unreturned
 * count. The plus and minus buttons change one item's count in that list, never above the
 * unreturned number. confirmReturn sends the positive entries as Gson JSON under "lendGoodsStr",
 * with the order id and an optional remark, once the user confirms a dialog; a success reply sets
 * RESULT_OK and closes the screen.
 */
package com.braberel.manager.ui.itemborrowing

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.inflate
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemLendObjectBean
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingReturnRecordBean
import com.braberel.manager.ui.itemborrowing.viewmodels.ItemBorrowingDetailViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EditTextUtils
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.LoadView
import kotlinx.android.synthetic.main.item_borrowing_activity_return.*

class ItemBorrowingReturnActivity : BaseTitleLoadViewActivity() {

    @Suppress("SpellCheckingInspection")
    companion object {

        /**
         * Key under which the order id travels in the intent; refresh reads it back with the same
         * key.
         */
        private const val EXTRA_ORDER_ID = "orderId"

        /**
         * Both overloads build the same intent carrying the order id and differ only in whether a
         * Context or a Fragment is handed to UIHelper.jumpForResult.
         */
        @JvmStatic
        fun startForResult(
            context: Context, orderId: String, requestCode: Int
        ) = UIHelper.jumpForResult(
            context,
            Intent(context, ItemBorrowingReturnActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, orderId),
            requestCode
        )

        fun startForResult(
            fragment: Fragment, orderId: String, requestCode: Int
        ) = UIHelper.jumpForResult(
            fragment,
            Intent(fragment.context, ItemBorrowingReturnActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, orderId),
            requestCode
        )
    }

    // The reload action re-runs refresh, so a failed load can be retried by fetching the detail
    // again.
    internal val loadView by lazy {
        val view = LoadView.create(this)
        view.setReloadListener { refresh() }
        view
    }

    private var borrowingOrderId: String? = null

    // Observers are registered inside the lazy block, so the first access (refresh calling
    // getDetail) wires every observer before the request is made.
    private val viewModel by lazy {
        ViewModelProvider(this).get(ItemBorrowingDetailViewModel::class.java).apply {
            observe(this@ItemBorrowingReturnActivity, _detailData) { setupViews(it) }
            observe(this@ItemBorrowingReturnActivity, loading) {
                if (it == true) loadView.onLoad() else loadView.onloadFinish()
            }
            observe(this@ItemBorrowingReturnActivity, loadingError) {
                if (it == true) loadView.onError()
            }
            observe(this@ItemBorrowingReturnActivity, showProgress) {
                // A true value opens a new progress dialog and stores it; any other value
                // dismisses whichever dialog was stored last.
                if (it == true) {
                    progressDialog = ProgressDialog.show(this@ItemBorrowingReturnActivity, null, null)
                } else {
                    progressDialog?.dismiss()
                }
            }
            observe(this@ItemBorrowingReturnActivity, errorMessage) {
                CustomToast.makeToast(this@ItemBorrowingReturnActivity, it)
            }
            // Any emission of returnSuccess, whatever its value, reports RESULT_OK to the caller
            // and closes the screen.
            observe(this@ItemBorrowingReturnActivity, returnSuccess) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    // One map per item with keys goodsId, goodsName and returnNum (a string). The list is
    // serialized as is, so these keys become the JSON field names sent in lendGoodsStr.
    private val selectedObjects = mutableListOf<MutableMap<String, String>>()

    private var progressDialog: Dialog? = null

    override fun getTitleString(): String = getString(R.string.item_borrowing_return_title)

    override fun getLayoutResId(): Int = R.layout.item_borrowing_activity_return

    override fun setContent() {
        EditTextUtils.limit(remarkEditText, 200)
        confirmReturnButton.setOnClickListener { confirmReturn() }
    }

    private fun confirmReturn() {
        // If no detail has arrived yet, borrowingOrderId is null and an empty order id is sent.
        val params = mutableMapOf<String, String>(
            "orderId" to (borrowingOrderId ?: "")
        )
        // Entries whose returnNum is "0", blank or non-numeric are dropped; counts "2", "0" and ""
        // leave only the first entry.
        val lendObjects = selectedObjects.filter { (it["returnNum"]?.toIntOrNull() ?: 0) > 0 }
        if (lendObjects.isEmpty()) {
            CustomToast.makeToast(this, R.string.item_borrowing_select_return_objects_hint)
            return
        } else {
            params["lendGoodsStr"] = Gson().toJson(lendObjects)
        }
        val remark = remarkEditText.text.toString()
        if (remark.isNotEmpty()) params["remark"] = remark
        // Nothing is sent until the positive button is pressed; cancelling keeps the current
        // selection.
        AlertDialog.Builder(this)
            .setMessage(R.string.item_borrowing_confirm_return_dialog_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.item_borrowing_confirm_return_dialog_positive_button) { _, _ ->
                viewModel.returnObjects(params)
            }
            .show()
    }

    override fun refresh() {

        val orderId = intent.getStringExtra(EXTRA_ORDER_ID).toString()
        viewModel.getDetail(orderId)
    }


    // A null detail is ignored, leaving the screen as it was.
    internal fun setupViews(detailBean: ItemBorrowingItemBean?) {
        detailBean ?: return
        if (detailBean.lendStatus == "2") { // 已归还的借物信息不能再归还
            CustomToast.makeToast(this, R.string.item_borrowing_returned_hint)
            finish()
            return
        }
        borrowingOrderId = detailBean.orderId

        // 未归还的物品
        val toReturnObjects = detailBean.orderGoodsList.orEmpty()
            .filter { (it.noReturnNum?.toIntOrNull() ?: 0) > 0 }
        // A detail delivered again (the screen shown again) starts the selection afresh.
        selectedObjects.clear()
        // Each map starts at the full unreturned count, so confirming without touching the buttons
        // returns everything still out; for example, a noReturnNum of "3" seeds returnNum "3".
        toReturnObjects.forEach {
            selectedObjects.add(
                mutableMapOf("goodsId" to (it.goodsId ?: ""),
                    "goodsName" to (it.goodsName ?: ""),
                    "returnNum" to (it.noReturnNum ?: ""))
            )
        }
        setupToReturnObjectsView(toReturnObjects)


        // 已归还物品
        val returnedObjects = detailBean.orderGoodsList.orEmpty()
            .filter { (it.returnNum?.toIntOrNull() ?: 0) > 0 }
        // An item that was partly returned appears in both lists; 2 returned and 1 outstanding
        // puts it here and in the to-return list.
        setupReturnedObjectsView(returnedObjects)

        // 归还记录
        setupReturnRecordsView(detailBean.returnRecords.orEmpty())
    }

    private fun setupReturnRecordsView(returnRecords: List<ItemBorrowingReturnRecordBean>) {
        // The container is cleared before rows are added, so a second delivery of the detail does
        // not duplicate records.
        if (returnRecords.isEmpty()) {
            returnRecordsGroup.gone()
        } else {
            returnRecordsGroup.visible()
            returnRecordsContainer.removeAllViews()
            returnRecords.forEachIndexed { index, item ->
                with(TextView(mContext)) {
                    textSize = 15f
                    setTextColor(ContextCompat.getColor(mContext, R.color.text_normal))
                    text = "${item.returnTime}：${item.remark}"
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Every row except the first gets a top margin, so the list starts without a
                    // gap above it.
                    if (index != 0){
                        layoutParams.topMargin = this@ItemBorrowingReturnActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                    }
                    this.layoutParams = layoutParams
                    returnRecordsContainer.addView(this)
                }
            }
        }
    }

    private fun setupReturnedObjectsView(returnedObjects: List<ItemBorrowingItemLendObjectBean>) {
        if (returnedObjects.isEmpty()) {
            returnedGroup.gone()
        } else {
            returnedGroup.visible()
            returnedObjectsContainer.removeAllViews()
            returnedObjects.forEachIndexed { index, objectBean ->
                with(
                    returnedObjectsContainer.inflate(R.layout.item_borrowing_returned_item)
                ) {
                    findViewById<TextView>(R.id.returnedObjectNameView).text =
                        objectBean.goodsName
                    findViewById<TextView>(R.id.returnedNumberView).text =
                        "x" + objectBean.returnNum
                    returnedObjectsContainer.addView(this)
                    // The margin is set after addView, on the params the row holds once it is in
                    // the container; the cast expects those to be LinearLayout params.
                    if (index!=0){
                        layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = this@ItemBorrowingReturnActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                        }
                    }
                }
            }
        }
    }

    private fun setupToReturnObjectsView(toReturnObjects: List<ItemBorrowingItemLendObjectBean>) {
        // This section has no group to hide; an empty list simply leaves the container empty.
        toReturnObjectsContainer.removeAllViews()
        toReturnObjects.forEachIndexed { index, objectBean ->
            val itemView =
                toReturnObjectsContainer.inflate(R.layout.item_borrowing_to_return_item)
            with(itemView) {
                findViewById<TextView>(R.id.toReturnObjectNameView).text =
                    objectBean.goodsName
                findViewById<TextView>(R.id.toReturnNumberView).text =
                    getString(
                        R.string.item_borrowing_returning_to_return_number_format,
                        objectBean.noReturnNum ?: ""
                    )
                // The shown count starts at the full outstanding number, matching the value seeded
                // in selectedObjects.
                findViewById<TextView>(R.id.selectedNumView).text = objectBean.noReturnNum
                findViewById<ImageButton>(R.id.addButton).setOnClickListener {
                    updateNumberSelector(itemView, objectBean)
                }
                findViewById<ImageButton>(R.id.minusButton).setOnClickListener {
                    updateNumberSelector(itemView, objectBean, true)
                }
                toReturnObjectsContainer.addView(this)
            }
            // Dividers go only between rows, so n rows get n − 1 dividers.
            if (index != toReturnObjects.size - 1) {
                val divider = View(mContext)
                divider.setBackgroundResource(R.color.main_ac_divider_color)
                val layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.divider)
                    )
                layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.margin_large)
                layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.margin_large)
                divider.layoutParams = layoutParams
                toReturnObjectsContainer.addView(divider)
            }
        }
    }

    // Moves one item's selected count by one, up or down, and updates only that item's row to
    // match.
    private fun updateNumberSelector(
        itemView: View, objectBean: ItemBorrowingItemLendObjectBean, isMinus: Boolean = false
    ) {
        // The entry is looked up by goodsId, and with duplicate ids the first match wins. If none
        // is found, a new map without returnNum is appended, so its count starts at 0.
        val selectedObject =
            selectedObjects.find { it["goodsId"] == objectBean.goodsId } ?: mutableMapOf(
                "goodsId" to (objectBean.goodsId ?: ""),
                "goodsName" to (objectBean.goodsName ?: "")
            ).apply {
                selectedObjects.add(this)
            }
        val originNum = selectedObject["returnNum"]?.toIntOrNull() ?: 0
        val currentNum = originNum + if (isMinus) (-1) else 1
        // An increase past noReturnNum is ignored: with 3 outstanding and 3 selected, plus leaves
        // the count at 3.
        if (currentNum > (objectBean.noReturnNum?.toIntOrNull() ?: 0)) {
            return
        }
        // A positive count shows the selected group, switches the add button to its non-zero
        // background and stores the new count.
        if (currentNum > 0) {
            itemView.findViewById<Group>(R.id.hasSelectedGroup).visible()
            itemView.findViewById<ImageButton>(R.id.addButton)
                .setBackgroundResource(R.drawable.item_borrowing_select_object_non_zero_add_bg)
            itemView.findViewById<TextView>(R.id.selectedNumView).text = currentNum.toString()
            selectedObject["returnNum"] = currentNum.toString()
        } else {
            // Minus from 1 gives 0, and minus from 0 gives -1; both land here. The stored count
            // becomes "0", so confirmReturn leaves the item out. The number view is not rewritten,
            // but its group is hidden.
            itemView.findViewById<Group>(R.id.hasSelectedGroup).gone()
            itemView.findViewById<ImageButton>(R.id.addButton)
                .setBackgroundResource(R.drawable.item_borrowing_select_object_zero_add_bg)
            selectedObject["returnNum"] = "0"
        }
    }
}
