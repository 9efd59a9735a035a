package com.braberel.manager.ui.home.pop

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A confirm dialog: title, content and two buttons; empty button texts fall back to 取消 / 确定.
 * The listener runs on 确定 only.
 */
object Dialog {
    interface OnItemClickListener {
        fun onItemClickListener()
    }

    /**
     * The negative button has no handler, so it only dismisses. With a null listener, 确定 also just
     * dismisses.
     */
    fun show(context: Context, title: String, content: String, cancelText: String, confirmText: String,
             listener: OnItemClickListener?) {
        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(if (cancelText.isEmpty()) "取消" else cancelText, null)
                .setPositiveButton(if (confirmText.isEmpty()) "确定" else confirmText) { _, _ ->
                    listener?.onItemClickListener()
                }
                .show()
    }
}
