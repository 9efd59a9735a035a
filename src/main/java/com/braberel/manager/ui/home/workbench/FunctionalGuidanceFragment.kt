package com.braberel.manager.ui.home.workbench

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The one-time guide shown on the first launch: what the home screen offers. */
class FunctionalGuidanceFragment : DialogFragment() {
    /**
     * Nothing here records that the guide was seen. 知道了 has no handler and only dismisses the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setTitle("功能引导")
                    .setMessage("底部标签切换工作台、应用、通讯录和我的；中间按钮可快速新建报事、寄存、人员登记、车辆登记和装修登记。")
                    .setPositiveButton("知道了", null)
                    .create()
}
