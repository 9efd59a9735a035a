/*
 * Screen that receives an order id, borrower details, the plan return time and the objects chosen
 * so far through intent extras, and shows them. The user may reopen the object picker, whose
 * answer replaces the whole list. The lend button posts only the objects with a count above zero
 * through ItemBorrowingDetailViewModel. When the view model reports success, the screen broadcasts
 * a refresh for the "1" lists, sets RESULT_OK and finishes.
 */
package com.braberel.manager.ui.itemborrowing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.observe
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingObjectBean
import com.braberel.manager.ui.itemborrowing.utils.ItemBorrowingRefreshListEvent
import com.braberel.manager.ui.itemborrowing.viewmodels.ItemBorrowingDetailViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.RxBus
import com.braberel.manager.uitls.UIHelper
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_borrowing_activity_lend.*

/** Lends the objects of an order that waits to be lent: the borrower, the objects (picked again on the object picker) and the lend button. */
class ItemBorrowingLendActivity : BaseTitleLoadViewActivity() {

    // EXTRA_SELECTED_OBJECTS serves both directions: it carries the list in and is also the key
    // under which the picker's answer is read back in onActivityResult.
    companion object {
        private const val EXTRA_ORDER_ID = "orderId"
        private const val EXTRA_BORROWER_NAME = "borrowerName"
        private const val EXTRA_ROOM_ADDRESS = "roomAddress"
        private const val EXTRA_SELECTED_OBJECTS = "selectedObjects"
        private const val EXTRA_PLAN_RETURN_TIME = "planReturnTime"
        private const val REQUEST_CODE_SELECT_OBJECTS = 1

        /**
         * objects travels as a Serializable extra, since ArrayList is Serializable. The caller's
         * requestCode is answered with RESULT_OK only after a successful lend.
         */
        fun startForResult(fragment: Fragment, orderId: String, borrowerName: String, roomAddress: String,
                           objects: ArrayList<ItemBorrowingObjectBean>, planReturnTime: String, requestCode: Int) =
                UIHelper.jumpForResult(fragment, Intent(fragment.context, ItemBorrowingLendActivity::class.java)
                        .putExtra(EXTRA_ORDER_ID, orderId)
                        .putExtra(EXTRA_BORROWER_NAME, borrowerName)
                        .putExtra(EXTRA_ROOM_ADDRESS, roomAddress)
                        .putExtra(EXTRA_SELECTED_OBJECTS, objects)
                        .putExtra(EXTRA_PLAN_RETURN_TIME, planReturnTime), requestCode)
    }

    // Every object is kept with its selectedNum. Entries at 0 stay in the list but are neither
    // shown nor sent, and the picker's answer replaces the list wholesale.
    private var objects = ArrayList<ItemBorrowingObjectBean>()
    private var progressDialog: Dialog? = null

    // The view model and its observers are created together on first use. Only lend() touches it,
    // so nothing is observed until the first lend attempt.
    private val viewModel by lazy {
        ViewModelProvider(this).get(ItemBorrowingDetailViewModel::class.java).apply {
            observe(this@ItemBorrowingLendActivity, showProgress) {
                // The dialog reference is kept so the later false value closes the same dialog
                // that was opened.
                if (it == true) progressDialog = DialogManager.showProgressDialog(this@ItemBorrowingLendActivity, null)
                else DialogManager.dismiss(progressDialog)
            }
            observe(this@ItemBorrowingLendActivity, errorMessage) {
                CustomToast.makeToast(this@ItemBorrowingLendActivity, it)
            }
            observe(this@ItemBorrowingLendActivity, lendSuccess) {
                // The refresh event goes out before finish() so the "1" lists reload to include
                // this order. setResult must run before finish() to reach the caller.
                RxBus.getInstance().send(ItemBorrowingRefreshListEvent("1"))
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getLayoutResId() = R.layout.item_borrowing_activity_lend

    override fun getTitleString(): String = getString(R.string.item_borrowing_lend_title)

    override fun refreshOnStart() = false

    @Suppress("UNCHECKED_CAST")
    override fun setContent() {
        // A missing extra gives null, which the TextView shows as empty text.
        borrowerNameView.text = intent.getStringExtra(EXTRA_BORROWER_NAME)
        borrowerRoomView.text = intent.getStringExtra(EXTRA_ROOM_ADDRESS)
        planReturnTimeView.text = intent.getStringExtra(EXTRA_PLAN_RETURN_TIME)
        (intent.getSerializableExtra(EXTRA_SELECTED_OBJECTS) as? ArrayList<ItemBorrowingObjectBean>)?.let { objects = it }
        // With no usable objects extra the list stays empty, and showObjects writes an empty text.
        showObjects()
        selectObjectsButton.setOnClickListener {
            // This passes the current list with its counts, so the picker opens with what is
            // chosen now.
            ItemBorrowingSelectObjectActivity.startForResult(this, objects, REQUEST_CODE_SELECT_OBJECTS)
        }
        lendButton.setOnClickListener { lend() }
    }

    private fun showObjects() {
        // For example, pens at selectedNum 2 and tape at 0 give the single line "pens × 2".
        // Several lines are joined with newlines.
        lendObjectsView.text = objects.filter { it.selectedNum > 0 }.joinToString("\n") { "${it.goodsName} × ${it.selectedNum}" }
    }

    private fun lend() {
        val lendObjects = objects.filter { it.selectedNum > 0 }
        // The toast stops the lend here, so no request goes out with an empty list.
        if (lendObjects.isEmpty()) {
            CustomToast.makeToast(this, R.string.item_borrowing_select_lend_objects_hint)
            return
        }
        // A missing order id is sent as an empty string. lendGoodsStr is a JSON array, e.g. two
        // pens with goodsId "7" become [{"goodsId":"7","goodsName":"pens","lendNum":"2"}]; lendNum
        // is sent as a string.
        viewModel.lendObjects(mapOf(
                "orderId" to (intent.getStringExtra(EXTRA_ORDER_ID) ?: ""),
                "lendGoodsStr" to Gson().toJson(lendObjects.map {
                    mapOf("goodsId" to it.goodsId, "goodsName" to it.goodsName, "lendNum" to it.selectedNum.toString())
                })))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer from the picker replaces the list. Backing out of the picker
        // keeps the previous choice.
        if (requestCode == REQUEST_CODE_SELECT_OBJECTS && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra(EXTRA_SELECTED_OBJECTS) as? ArrayList<ItemBorrowingObjectBean>)?.let { objects = it }
            showObjects()
        }
    }
}
