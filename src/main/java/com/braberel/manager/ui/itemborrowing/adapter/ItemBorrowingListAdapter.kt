/*
 * Binds each ItemBorrowingItemBean into one row of the item_borrowing_recycler_item_main layout,
 * which BaseQuickAdapter inflates and passes to convert for each row. Three optional lambdas, set
 * through their setters, receive row clicks, dial requests with the borrower's mobile, and remind
 * requests with the order id. Until its setter runs, each lambda is null and its clicks do
 * nothing. convert chooses which views to show from lendStatus and lendType. Before that, it hides
 * the overtime and remind views so a recycled row never keeps them from an earlier item.
 */
package com.braberel.manager.ui.itemborrowing.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braberel.manager.R
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.itemborrowing.bean.ItemBorrowingItemBean

class ItemBorrowingListAdapter : BaseQuickAdapter<ItemBorrowingItemBean>(R.layout.item_borrowing_recycler_item_main, null) {
    /**
     * Receives lendUserMobile from taps on the borrower name and, for overdue company borrowers,
     * from taps on the remind icon.
     */
    private var onDialBorrowerCallback : ((borrowerPhone : String?) -> Unit)? = null
    /**
     * Receives orderId only from the remind text button on overdue rows whose lendType is not "2".
     */
    private var onRemindOwnerCallback : ((orderId : String?) -> Unit)? = null
    private var onItemClickListener : ((data : ItemBorrowingItemBean) -> Unit)? = null

    fun setOnDialBorrowerCallback(callback : (borrowerPhone : String?) -> Unit) {this.onDialBorrowerCallback = callback}
    fun setOnRemindOwnerCallback(callback : (orderId : String?) -> Unit) {this.onRemindOwnerCallback = callback}
    fun setOnItemClickListener(listener: (data : ItemBorrowingItemBean) -> Unit) { this.onItemClickListener = listener}

    /**
     * Null items return at once, leaving the holder's views as they were.
     */
    override fun convert(holder: BaseViewHolder, item: ItemBorrowingItemBean?) {
        if (item == null) return
        // isLent is computed once and reused inside the goods lambda. isCompanyBorrower picks
        // between the company and room groups and between the two remind buttons.
        val isLent = item.lendStatus == "1"
        val isCompanyBorrower = (item.lendType == "2")
        holder.itemView.apply {
            setOnClickListener {
                onItemClickListener?.invoke(item)
            }
            // Each goods entry becomes one styled line, and joinTo appends the lines into one
            // SpannableStringBuilder separated by newlines. A null orderGoodsList sets the text to
            // null.
            findViewById<TextView>(R.id.lendObjectsView).text = item.orderGoodsList?.joinTo(SpannableStringBuilder(), "\n") { goods ->
                if (isLent) {
                    // For a name "Pen" with lendNum 3 and noReturnNum 1, this is "Pen：（申请）3 /
                    // （领用）1", where '：' is at index 3 and '/' at index 10, so the range 3..10 is
                    // passed on.
                    val info = "${goods.goodsName}：（申请）${goods.lendNum} / （领用）${goods.noReturnNum}"
                    val spanned = infoSpannedString(info, info.indexOf('：')..info.indexOf('/'), R.color.colorGray66, R.dimen.delta_3)
                    // A relativeSizeSpan runs from the first full-width parenthesis up to, but not
                    // including, '/'.
                    spanned.setSpan(relativeSizeSpan(1f, 0.9f), spanned.indexOf('（'), spanned.indexOf('/'),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // This second span searches for a full-width parenthesis from index 2 onward
                    // and runs to the end of the line.
                    spanned.setSpan(relativeSizeSpan(1f, 0.9f), spanned.indexOf('（', 2), spanned.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    return@joinTo spanned
                }
                else {
                    // When lendStatus is not "1", the line shows only the name and lendNum, with
                    // no styling.
                    return@joinTo SpannableString("${goods.goodsName}（申请）${goods.lendNum}")
                }
            }
            findViewById<TextView>(R.id.borrowerNameView).text = item.lendUserName
            findViewById<TextView>(R.id.borrowerNameView).setOnClickListener { onDialBorrowerCallback?.invoke(item.lendUserMobile) }
            // Only one of the company and room groups is shown, so a recycled row never displays
            // both.
            if (isCompanyBorrower) {
                findViewById<Group>(R.id.borrowerCompanyGroup).visible()
                findViewById<Group>(R.id.borrowerRoomGroup).gone()
                findViewById<TextView>(R.id.borrowerCompanyView).text = item.lendUserCompany
            }
            else {
                findViewById<Group>(R.id.borrowerRoomGroup).visible()
                findViewById<Group>(R.id.borrowerCompanyGroup).gone()
                findViewById<TextView>(R.id.borrowerRoomView).text = item.lendUserRoomAddress
            }
            // Every row hides these first; only the overdue branch of lendStatus "1" shows them
            // again.
            findViewById<Group>(R.id.overTimeGroup).gone()
            findViewById<TextView>(R.id.remindOwnersButton).gone()
            findViewById<ImageView>(R.id.remindOthersButton).gone()
            val needReturn = item.needReturn
            // Each branch sets the visibility of all three time groups, so values from a recycled
            // row never linger. Any other status hides all three.
            when (item.lendStatus) {
                "0"  -> {
                    findViewById<Group>(R.id.planReturnTimeGroup).visible()
                    findViewById<Group>(R.id.lendTimeGroup).gone()
                    findViewById<Group>(R.id.returnTimeGroup).gone()
                    findViewById<TextView>(R.id.planReturnTimeView).text = item.planReturnTime
                }
                "1" -> {
                    findViewById<Group>(R.id.lendTimeGroup).visible()
                    findViewById<Group>(R.id.planReturnTimeGroup).visible()
                    findViewById<Group>(R.id.returnTimeGroup).gone()
                    findViewById<TextView>(R.id.lendTimeView).text = item.lendOutTime
                    findViewById<TextView>(R.id.planReturnTimeView).text = item.planReturnTime
                    // Only isTimeOut "1" shows the overdue group. Company borrowers get the icon
                    // that dials the borrower; others get the text button that reminds with the
                    // order id.
                    if (item.isTimeOut == "1") {
                        findViewById<Group>(R.id.overTimeGroup).visible()
                        if (isCompanyBorrower) {
                            findViewById<TextView>(R.id.remindOwnersButton).gone()
                            findViewById<ImageView>(R.id.remindOthersButton).visible()
                            findViewById<ImageView>(R.id.remindOthersButton).setOnClickListener { onDialBorrowerCallback?.invoke(item.lendUserMobile) }
                        }
                        else {
                            findViewById<ImageView>(R.id.remindOthersButton).gone()
                            findViewById<TextView>(R.id.remindOwnersButton).visible()
                            findViewById<TextView>(R.id.remindOwnersButton).setOnClickListener { onRemindOwnerCallback?.invoke(item.orderId) }
                        }
                        // timeOutString is filled into the item_borrowing_overtime_format string
                        // resource.
                        findViewById<TextView>(R.id.overTimeView).text = context.getString(R.string.item_borrowing_overtime_format, item.timeOutString)
                    }
                }
                "2" -> {
                    findViewById<Group>(R.id.lendTimeGroup).visible()
                    findViewById<Group>(R.id.returnTimeGroup).visible()
                    findViewById<Group>(R.id.planReturnTimeGroup).gone()
                    findViewById<TextView>(R.id.lendTimeView).text = item.lendOutTime
                    // Any needReturn other than 1 shows a fixed text instead of returnTime.
                    if (needReturn != 1) findViewById<TextView>(R.id.returnTimeView).text = "无需归还"
                    else findViewById<TextView>(R.id.returnTimeView).text = item.returnTime
                }
                else -> {
                    findViewById<Group>(R.id.planReturnTimeGroup).gone()
                    findViewById<Group>(R.id.lendTimeGroup).gone()
                    findViewById<Group>(R.id.returnTimeGroup).gone()
                }
            }

        }
    }
}
