/*
 * Builds the settings screen: setContent attaches a click handler to each row, and most handlers
 * log a tracking event through BuriedPointUtils before they open another screen or a confirmation
 * dialog. The version check runs asynchronously. checkUpdate subscribes to the view model's
 * success and error streams once. Each tap shows a progress dialog kept in
 * checkVersionProgressDialog, and whichever handler receives the result dismisses it. The cache
 * size label is refreshed in onResume and again after a confirmed clear.
 */
package com.braberel.manager.ui.settings

import android.app.Dialog
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import cn.com.uama.retrofitmanager.bean.BaseResp

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.util.AppUpdateManager
import com.braberel.manager.core.util.AppVersion
import com.braberel.manager.core.util.CacheManager
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.ui.user.CommonWebViewActivity
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.Constant
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils

import kotlinx.android.synthetic.main.activity_home_settings.*

/**
 * 设置
 */
class SettingsActivity : BaseTitleLoadViewActivity() {

    // Held between the tap that opens it and the success or error handler that dismisses it; it
    // stays null until the first check is started.
    private var checkVersionProgressDialog: Dialog? = null

    override fun getTitleString() = getString(R.string.home_drawer_switch_settings)

    override fun getLayoutResId() = R.layout.activity_home_settings

    // Each helper only sets text, attaches listeners or registers observers and starts no work by
    // itself, so no call here depends on another having run first.
    override fun setContent() {
        //清除缓存
        clearCache()
        //检查新版本
        checkUpdate()
        //意见反馈
        feedback()
        //关于
        about()
        //退出登录
        logout()
        //提醒配置
        noticeSetting()
        //重置密码
        resetPwd()

        tv_private_protocol.setOnClickListener {
            startActivity(Intent(this, CommonWebViewActivity::class.java).apply {
                putExtra("title", "隐私政策")
                putExtra("url", Constant.PRIVACY_URL)
            })
        }

        // Opens the user agreement with the common request parameters appended as a query string,
        // followed by fixed level and type values.
        tv_user_protocol.setOnClickListener {
            val protocolUrl = "https://portal.example//h5/community/hybridH5/#/protocol"
            // The token is the current Unix time in whole seconds, written as a decimal string.
            val token = java.lang.Long.toString(System.currentTimeMillis() / 1000)
            val params = Utils.getCommonParams(token)
            val stringBuilder = StringBuilder()
            // Chooses the separator: "?" starts a new query and "&" extends one already present;
            // for example, with params {a=1} and no "?" in the URL, the suffix becomes
            // ?a=1&level=2&type=5.
            if (!protocolUrl.contains("?")) {
                //说明不是带有参数的url
                stringBuilder.append("?")
            } else {
                //url带有参数
                stringBuilder.append("&")
            }
            // Every pair is followed by "&", so the trailing separator is used by the level
            // parameter appended next.
            for (key in params.keys) {
                stringBuilder.append(key).append("=").append(params[key]).append("&")
            }

            val url = stringBuilder.append("level=2").append("&type=5").toString()
            startActivity(Intent(this, CommonWebViewActivity::class.java).apply {
                putExtra("title", "用户协议")
                putExtra("url", protocolUrl + url)
            })
        }

    }

    // Recomputes the size each time the screen comes back to the foreground, so the label is
    // current after returning from other screens.
    override fun onResume() {
        super.onResume()
        tv_cache_size?.text = CacheManager.getCacheSize(this)
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        ll_clear_cache.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_clear_cache_click")
            AlertDialog.Builder(mContext)
                .setTitle(R.string.universal_alert_dialog_title)
                .setMessage(R.string.home_drawer_clear_cache_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { dialogInterface, i ->
                    CacheManager.clearCache(mContext) {
                        // Runs as the completion callback of the clear, so the label shows the
                        // size after clearing rather than before.
                        tv_cache_size?.text = CacheManager.getCacheSize(this)
                    }
                }
                .show()
        }
    }

    /**
     * 检查版本更新
     */
    private fun checkUpdate() {
        tv_version_info.text = "当前版本 3.12.5"
        // The observers are registered once during setup, before any tap, so a result that arrives
        // later reaches the handlers below.
        val appVersionViewModel = appVersionViewModel
        observe(appVersionViewModel.initiativeAppVersion, ::handleInitiativeAppVersion)
        observe(appVersionViewModel.initiativeAppVersionError, ::handleInitiativeAppVersionError)
        ll_check_new_version.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_check_version_click")
            // The field is overwritten on every tap, so a handler dismisses only the most recently
            // shown dialog.
            checkVersionProgressDialog = DialogManager.showProgressDialog(mContext, "正在检查更新")
            appVersionViewModel.checkVersionInitiatively()
        }
    }

    /**
     * 主动检查新版本成功
     */
    private fun handleInitiativeAppVersion(appVersion: AppVersion?) {
        DialogManager.dismiss(checkVersionProgressDialog)
        // A null result only closes the progress dialog; otherwise AppUpdateManager decides what
        // to show for the returned version.
        if (appVersion != null) {
            AppUpdateManager.handleInitiativeAppVersion(mContext, appVersion)
        }
    }

    /**
     * 主动检查新版本失败
     */
    private fun handleInitiativeAppVersionError(baseResp: BaseResp?) {
        DialogManager.dismiss(checkVersionProgressDialog)
        // The toast receives baseResp?.msg, which is null when no response object was delivered.
        CustomToast.showError(this, baseResp?.msg)
    }

    /**
     * 关于
     */
    private fun about() {
        tv_about.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_about_click")
            UIHelper.jump(mContext, AboutActivity::class.java)
        }
    }

    /**
     * 意见反馈
     */
    private fun feedback() {
        tv_feedback.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_feedback_click")
            UIHelper.jump(mContext, NewFeedBackActivity::class.java)
        }
    }

    /**
     * 登出
     */
    private fun logout() {
        tv_log_out.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_logout_click")
            AlertDialog.Builder(this)
                .setTitle(R.string.universal_alert_dialog_title)
                .setMessage(R.string.home_drawer_logout_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { dialogInterface, i ->
                    LoginInfoManager.logout(mContext)
                }
                .show()
        }
    }

    /**
     * 提醒配置
     */
    private fun noticeSetting() {
        tv_reminder_setting.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_reminder_setting_click")
            // Starts the reminder screen for a result, with request code 1.
            NotificationSettingsActivity.startForResult(mContext, 1)
        }
    }

    /**
     * 重置新密码
     */
    private fun resetPwd() {
        tv_reset_pwd.setOnClickListener {
            BuriedPointUtils.onEvent(mContext, "mine_personal_info_password_click")
            UIHelper.jump(mContext, ChangePswActivity::class.java)
        }
    }
}
