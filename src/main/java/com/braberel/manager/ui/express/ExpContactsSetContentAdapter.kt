/*
 * Lists contacts with a check icon on the one whose user id matches the current selection. A tap
 * on the phone area dials after a confirmation dialog. A tap on the row returns that contact to
 * ExpContactsActivity: the UserInfoBean goes back as a Serializable extra under "bean" with
 * RESULT_OK, and the activity is finished, so the caller reads it in its result callback.
 */
package com.braberel.manager.ui.express

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braberel.manager.R
import com.braberel.manager.model.bean.UserInfoBean
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import java.io.Serializable

class ExpContactsSetContentAdapter(private val users: List<UserInfoBean>, private val curUserInfoBean: UserInfoBean?, private val activity: ExpContactsActivity) :
        BaseQuickAdapter<UserInfoBean>(R.layout.activity_exp_contacts_item, users) {
    override fun convert(helper: BaseViewHolder, item: UserInfoBean?) {
        item?.apply {
            val tCurUserInfoBean = curUserInfoBean
            helper?.setText(R.id.mName, this?.userName)
            (helper.getView<View>(R.id.mCheckIcon) as ImageView).setBackgroundResource(if (userId != null && userId == tCurUserInfoBean?.userId) R.mipmap.checked_icon else R.mipmap.un_checked_icon)
            (helper.getView<View>(R.id.callLayout) as RelativeLayout).setOnClickListener { _ ->
                if (!TextUtils.isEmpty(item?.userPhone)) {
                    DialogManager.sendCall(mContext, item?.userPhone, "确认拨打收件人电话？")
                } else {
                    CustomToast.makeToast(mContext, "电话号码无效")
                }
            }
            (helper.getView<View>(R.id.layout) as LinearLayout).setOnClickListener { _ ->
                val intent = Intent()
                // this@apply is the bound item, and this assignment compiles only because
                // UserInfoBean is Serializable.
                val c: Serializable = this@apply
                intent.putExtra("bean", c)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }


}
