package com.braberel.manager.ui.donate

import android.app.Dialog
import android.view.View
import cn.com.uama.imageuploader.UploadListener
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.bigkoo.pickerview.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.braberel.manager.model.bean.UserInfoBean
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.view.MessageDialog
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The listeners DonateActivity hands to its dialogs, picker, uploader and calls.

/** "Give up this edit?" confirmed: the form closes. */
class ExitConfirmListener(private val activity: DonateActivity) : MessageDialog.DialogDoubleConfirmClickListener {
    /**
     * state is ignored; any confirm closes the form.
     */
    override fun confirm(state: Int) {
        activity.finish()
    }
}

/** "Delete this row?" confirmed: the row at adapter position [pos] (header counted) leaves the form. */
class DeleteConfirmListener(private val activity: DonateActivity, private val pos: Int) : MessageDialog.DialogDoubleConfirmClickListener {
    override fun confirm(state: Int) {
        val rows = activity.mAdapter.data
        // pos counts the header, so the row is at pos - 1. A stale position outside the rows does
        // nothing.
        if (pos - 1 !in rows.indices) return
        rows.removeAt(pos - 1)
        // mData may be the adapter's own list; removing from both then would drop two rows.
        if (activity.mData !== rows) {
            activity.mData?.removeAt(pos - 1)
        }
        activity.mAdapter.notifyDataSetChanged()
    }
}

/** The donation date picked: shown, and kept as the donation's time. */
class TimeSelectListener(private val activity: DonateActivity) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        // The day alone is kept and the time of day is dropped, in a yyyy-MM-dd string.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
        activity.add.intime = day
        activity.tv_donateTime?.text = day
        // The picked date takes the dark text colour.
        activity.tv_donateTime?.setTextColor(android.graphics.Color.parseColor("#1B1C33"))
    }
}

/** The new photos of an edit uploaded: the donation is saved with their urls added. */
class UploadSuccessListener(private val activity: DonateActivity) : UploadListener {
    override fun onSuccess(imageUrls: String) {
        // The uploaded photos' urls go to commit as the uploader gives them.
        activity.commit(imageUrls)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // Nothing is saved; the loading state ends and the uploader's message shows.
        activity.misLoading()
        ToastUtils.showShort(errorMessage)
    }
}

/** The photos of a new donation uploaded: the donation is saved with their urls. */
class UploadBatchListener(private val activity: DonateActivity) : UploadListener {
    override fun onSuccess(imageUrls: String) {
        activity.commit(imageUrls)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // Same failure handling as an edit's upload.
        activity.misLoading()
        ToastUtils.showShort(errorMessage)
    }
}

/** The owners of the chosen house: kept, and offered to choose from. */
class InviterCallback(private val pd: Dialog?, private val activity: DonateActivity) : SimpleRetrofitCallback<SimpleListResp<UserInfoBean>>() {
    override fun onSuccess(call: Call<SimpleListResp<UserInfoBean>>?, resp: SimpleListResp<UserInfoBean>?) {
        super.onSuccess(call, resp)
        // null when the answer has no data; setUI gets the same value.
        activity.userList = resp?.data
        activity.setUI(resp?.data)
    }

    override fun onError(call: Call<SimpleListResp<UserInfoBean>>?, errorCode: String?, msg: String?) {
        super.onError(call, errorCode, msg)
        ToastUtils.showShort(msg)
    }

    override fun onEnd(call: Call<SimpleListResp<UserInfoBean>>?) {
        super.onEnd(call)
        // Runs after both success and error, so the dialog always closes; pd may be null.
        DialogManager.dismiss(pd)
    }
}
