/*
 * Sends each scanned code to the screen for its business. The base scanner hands a parsed
 * universal code to onIdInfoGet and any other text to onOtherCode. Decoration and activity codes
 * open their detail and close the scanner. An item-out code opens its detail for a result under
 * REQUEST_ITEM_OUT, and only a RESULT_OK reply closes the scanner, so a cancelled release leaves
 * it ready to scan again.
 */
package com.braberel.manager.ui.scan

import android.app.Activity
import android.content.Intent
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.common.ScanIdQRCodeActivity
import com.braberel.manager.ui.decoration.DecorationDetailActivity
import com.braberel.manager.ui.eventcheckin.EventCheckInDetailActivity
import com.braberel.manager.ui.itemout.ItemOutDetailForScanActivity
import com.braberel.manager.ui.itemout.ItemOutDetailForScanActivity1
import com.braberel.manager.ui.universalqrcode.bean.UQBusinessBean
import com.braberel.manager.uitls.CustomToast

/**
 * 扫一扫 (module code 1000000): reads a universal code and opens the screen of the business it stands for. An item-out
 * pass opens for its release: "GOODS_OUT_..." in ItemOutDetailForScanActivity1, "ITEM_OUT_..." in
 * ItemOutDetailForScanActivity; a released pass closes the scanner.
 */
class ScanActivity : ScanIdQRCodeActivity() {

    override fun getTitleText(): String = getString(R.string.title_scan)

    override fun getScanHintText(): String = getString(R.string.scan_hint)

    override fun onIdInfoGet(bean: UQBusinessBean) {
        // Only "decoration" and "activity" are handled; any other type shows a toast and returns
        // before finish, so the scanner stays open.
        when (bean.businessType) {
            "decoration" -> DecorationDetailActivity.go(this, bean.businessId, false)
            "activity" -> EventCheckInDetailActivity.start(this, bean.code)
            else -> return CustomToast.makeToast(this, R.string.this_type_of_qrcode_is_not_supported)
        }
        // Reached only after one of the two supported types has opened its screen.
        finish()
    }

    /**
     * True means the code was taken up here; false reports it as not handled.
     */
    override fun onOtherCode(code: String): Boolean {
        when {
            // "GOODS_OUT_" is checked before "ITEM_OUT_", and each gets the current token along
            // with the code.
            code.startsWith("GOODS_OUT_") -> ItemOutDetailForScanActivity1.startForResult(this, code, LMManagerSharePref.getToken(), REQUEST_ITEM_OUT)
            code.startsWith("ITEM_OUT_") -> ItemOutDetailForScanActivity.startForResult(this, code, LMManagerSharePref.getToken(), REQUEST_ITEM_OUT)
            else -> return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match, so a back press from the item-out screen
        // keeps the scanner open.
        if (requestCode == REQUEST_ITEM_OUT && resultCode == Activity.RESULT_OK) finish()
    }

    companion object {
        /**
         * Tags the item-out request so onActivityResult can tell its reply apart from any other.
         */
        private const val REQUEST_ITEM_OUT = 37
    }
}
