/*
 * Decides whether to show the update dialog for an AppVersion record, with one path for checks the
 * app starts itself and one for checks the user asks for. Both paths compare the record's numeric
 * version with 106 and pass the content, force flag and download URL to
 * DialogManager.updateDialog. The passive path stores the yyyy-MM-dd date of the last optional
 * dialog in the default SharedPreferences, so an optional dialog appears at most once per calendar
 * day.
 */
package com.braberel.manager.core.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.extension.format
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager

import java.util.Calendar

object AppUpdateManager {
    private val defaultSP: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(LMmanagerApplicaotion.context) }

    /**
     * 处理服务端主动请求版本的对话框弹窗：服务端主动请求版本，如果是强制更新，对话框每次都会弹出，非强制更新，但对话框每天只弹出一次
     */
    fun handlePassiveAppVersion(context: Context, appVersion: AppVersion) {
        // A version string that is not an integer counts as 0 and shows nothing; e.g. "107"
        // passes, but "106" and "1.0.7" do not.
        if ((appVersion.version.toIntOrNull() ?: 0) > 106) {
            // Only the exact value 1 forces the dialog; any other value is treated as optional and
            // passed on as parsed, or as 0 if it cannot be parsed.
            val isForce = appVersion.isForce.toIntOrNull() ?: 0
            if (isForce == 1) {
                // 是强制更新，对话框每次弹出
                DialogManager.updateDialog(context, appVersion.content, isForce, appVersion.androidUpdateUrl)
            } else if (!hasShownOptionalUpdateDialogToday()) {
                // 非强制更新，对话框每天只弹出一次
                DialogManager.updateDialog(context, appVersion.content, isForce, appVersion.androidUpdateUrl)

                //  缓存对话框今天已经弹出的日期
                val editor = defaultSP.edit()
                // The date is written only on the optional path, so showing a forced dialog does
                // not block an optional one later that day.
                editor.putString(LAST_OPTIONAL_DIALOG_SHOWN_DATE, today)
                editor.apply()
            }
        }
    }

    private fun hasShownOptionalUpdateDialogToday(): Boolean {
        val lastDateString = defaultSP.getString(LAST_OPTIONAL_DIALOG_SHOWN_DATE, "")
        // The dates are compared as strings, so the stored and current values must use the same
        // yyyy-MM-dd pattern.
        return lastDateString == today
    }

    /**
     * This is computed on each read from the current local time, so the day rolls over at local
     * midnight.
     */
    private val today: String
        get() {
            val today = Calendar.getInstance()
            return today.format("yyyy-MM-dd")
        }

    /**
     * 处理用户主动请求版本的对话框弹窗：有新版本时弹框，可下载更新，已是最新版本时，会弹出提示
     */
    fun handleInitiativeAppVersion(context: Context, appVersion: AppVersion) {
        if ((appVersion.version.toIntOrNull() ?: 0) > 106) {
            // 有新版本，弹出提示对话框
            DialogManager.updateDialog(context, appVersion.content, appVersion.isForce.toIntOrNull() ?: 0, appVersion.androidUpdateUrl)
        } else {
            // Only this user-started path gives feedback when no newer version exists; the passive
            // path stays silent.
            CustomToast.makeToast(context, "当前已是最新版本")
        }
    }

    private const val LAST_OPTIONAL_DIALOG_SHOWN_DATE = "lastOptionalDialogShownDate"
}
