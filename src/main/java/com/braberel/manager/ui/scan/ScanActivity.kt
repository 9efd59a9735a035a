package com.braberel.manager.ui.scan

import com.braberel.manager.R
import com.braberel.manager.ui.common.ScanIdQRCodeActivity
import com.braberel.manager.ui.decoration.DecorationDetailActivity
import com.braberel.manager.ui.eventcheckin.EventCheckInDetailActivity
import com.braberel.manager.ui.universalqrcode.bean.UQBusinessBean
import com.braberel.manager.uitls.CustomToast

/** 扫一扫 (module code 1000000): reads a universal code and opens the screen of the business it stands for. */
class ScanActivity : ScanIdQRCodeActivity() {

    override fun getTitleText(): String = getString(R.string.title_scan)

    override fun getScanHintText(): String = getString(R.string.scan_hint)

    override fun onIdInfoGet(bean: UQBusinessBean) {
        when (bean.businessType) {
            "decoration" -> DecorationDetailActivity.go(this, bean.businessId, false)
            "activity" -> EventCheckInDetailActivity.start(this, bean.code)
            else -> return CustomToast.makeToast(this, R.string.this_type_of_qrcode_is_not_supported)
        }
        finish()
    }
}
