package com.braberel.manager.ui.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.itemout.ItemOutDetailForScanActivity
import com.braberel.manager.ui.itemout.ItemOutDetailForScanActivity1
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.widget.Toolbar
import com.google.zxing.Result
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 * 扫一扫: decodes a QR code with the camera. An item-out pass opens for its release: a pass of the item-out module
 * ("GOODS_OUT_...") in ItemOutDetailForScanActivity1, a pass of the old register ("ITEM_OUT_...") in
 * ItemOutDetailForScanActivity; a released pass closes the scanner.
 */
class ScanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        Toolbar.create(this).apply { setTitle(getString(R.string.title_scan)); back() }
        val captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: Result?) {
                val code = result?.text ?: ""
                val userToken = LMManagerSharePref.getToken()
                when {
                    code.startsWith("GOODS_OUT_") -> ItemOutDetailForScanActivity1.startForResult(this@ScanActivity, code, userToken, REQUEST_ITEM_OUT)
                    code.startsWith("ITEM_OUT_") -> ItemOutDetailForScanActivity.startForResult(this@ScanActivity, code, userToken, REQUEST_ITEM_OUT)
                    else -> CustomToast.makeToast(this@ScanActivity, R.string.this_type_of_qrcode_is_not_supported)
                }
            }

            override fun onAnalyzeFailed() {
                CustomToast.makeToast(this@ScanActivity, R.string.invalid_qrcode)
            }
        })
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, captureFragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ITEM_OUT && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        private const val REQUEST_ITEM_OUT = 37
    }
}
