/*
 * Gives Java and Kotlin callers a start helper that opens this screen through
 * JumpTargetActivity.open, passing status, which may be null, as the "status" extra.
 */
package com.braberel.manager.ui.livingpayment

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 生活缴费 (title and opening extras only). */
class LivingPaymentMainActivity : JumpTargetActivity(R.string.title_living_payment) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, LivingPaymentMainActivity::class.java, "status" to status)
    }
}
