package com.braberel.manager.ui.inspection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar

/**
 * 扫描巡查点二维码。这里没有摄像头：二维码内容手动输入，确认后以 "qrcode" 返回。
 */
class InspectionQRCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_activity_qrcode)
        Toolbar.create(this).apply {
            setTitle(getString(R.string.inspection_scan_title))
            back()
        }
        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            val code = findViewById<EditText>(R.id.codeEditText).text.toString().trim()
            if (code.isEmpty()) {
                CustomToast.makeToast(this, "请输入二维码内容")
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("qrcode", code))
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun startForResult(fragment: Fragment, requestCode: Int) {
            UIHelper.jumpForResult(fragment, Intent(fragment.context, InspectionQRCodeActivity::class.java), requestCode)
        }
    }
}
