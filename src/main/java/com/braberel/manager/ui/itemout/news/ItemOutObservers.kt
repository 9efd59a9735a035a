/*
 * Provides the ItemOutManager factory and the RxJava observers that react to its answers.
 * BaseObserver ignores every event except errors, which it shows as a toast. FinishingObserver
 * adds the success path: a toast, RESULT_OK and finish, so the screen that opened it can react to
 * the result. AddGoodsOutObserver hides the add screen's loading state on both outcomes before
 * handing on. The pass and check observers only choose the success message.
 */
package com.braberel.manager.ui.itemout.news

import android.app.Activity
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.R
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.uitls.CustomToast
import com.wi.share.xiang.yuan.manager.ItemOutManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** The item-out records' client of the wishare server. */
fun createItemOutManager(): ItemOutManager = ItemOutManager()

/** Hears one answer of the item-out manager; a failure is shown with the server's message. */
open class BaseObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {
        // An ApiException carries the server's response, and its msg is preferred; any other error
        // falls back to the Throwable's own message.
        val message = (e as? ApiException)?.resp?.msg ?: e.message
        CustomToast.makeNetErrorToast(LMmanagerApplicaotion.context, message, LMmanagerApplicaotion.context.getString(R.string.item_out_register_failed))
    }

    override fun onComplete() {}
}

/** Closes the screen once the server took the change, with the message. */
open class FinishingObserver(private val activity: Activity, private val messageRes: Int) : BaseObserver<Boolean>() {
    override fun onNext(t: Boolean) {
        CustomToast.makeToast(activity, messageRes)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

class AddGoodsOutObserver(private val activity: ItemOutAddActivity) : FinishingObserver(activity, R.string.item_out_register_success) {
    override fun onNext(t: Boolean) {
        // Loading is hidden first, because super.onNext finishes the activity.
        activity.showLoading(false)
        super.onNext(t)
    }

    override fun onError(e: Throwable) {
        activity.showLoading(false)
        super.onError(e)
    }
}

class PassGoodsOutObserver(activity: ItemOutDetailActivity) : FinishingObserver(activity, R.string.item_out_released)

class CheckGoodsOutObserver(activity: ItemOutDetailActivity) : FinishingObserver(activity, R.string.item_out_checked)
