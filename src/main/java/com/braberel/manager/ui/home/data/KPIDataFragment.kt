/*
 * Hosts a web page that shows KPI reports inside a native title bar, and bridges the two through
 * named JavaScript handlers. setContent wires the native buttons, sets up the web view, registers
 * handlers the page calls to set the title, the right button, the help text, navigation and
 * logout, and then loads a URL built from the stored user type. Page messages update two fields,
 * the right button type and the help text. The button and help click handlers later read these
 * fields and send period or order changes back to the page through callHandler.
 */
package com.braberel.manager.ui.home.data

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.ui.inspection.InspectionManagementActivity
import com.braberel.manager.ui.maintain.MaintMainActivity
import com.braberel.manager.ui.order.ServiceOrderActivity
import com.braberel.manager.ui.patrol.PatrolMainActivity
import com.braberel.manager.uitls.HandHelper
import com.braberel.manager.uitls.UIHelper
import com.tencent.smtt.sdk.WebSettings
import com.uama.weight.uama_webview.BridgeWebChromeClient
import com.uama.weight.uama_webview.BridgeWebView
import com.uama.weight.uama_webview.BridgeWebViewClient
import org.json.JSONException
import org.json.JSONObject

class KPIDataFragment : BaseFragment() {


    /**
     * Handler names shared with the page: names with _app_ are handled natively, and names with
     * _h5_ are called from native code into the page.
     */
    companion object {
        private const val BRIDGE_APP_INIT_HELP_INFO = "_app_init_help_info"
        private const val BRIDGE_H5_CHANGE_TIME_TYPE = "_h5_change_time_type"
        private const val BRIDGE_H5_CHANGE_ORDER = "_h5_change_order"
        private const val BRIDGE_APP_SET_TITLE = "_app_set_title"
        private const val BRIDGE_APP_SET_RIGHT_BUTTON = "_app_set_right_button"
        private const val BRIDGE_APP_VIEW_EMPLOYEE_DETAIL = "_app_view_employee_detail"
        private const val BRIDGE_H5_GO_TO_MODULE = "_h5_go_to_module"
    }

    /**
     * Gson target for the employee-detail bridge payload; JSON keys that are absent leave the
     * matching field null.
     */
    data class EMData(
        val userId: String?,
        val name: String?,
        val typeId: String?
    )


    /**
     * Written only by the _app_set_right_button handler and read by onTitleBarRightButtonClick;
     * until the page sends a type, a click acts as the period-switch button.
     */
    private var currentRightButtonType = RightButtonType.CIRCLE
    /**
     * Filled by the _app_init_help_info handler; while it stays empty, showHelpInfo shows nothing.
     */
    private var helpInfo = ""

    override fun getLayoutResId() = R.layout.home_fragment_data

    override fun setContent() {
        // On API 21 and above, the title bar's top padding is set to the status bar height so its
        // contents sit below the status bar; the other paddings are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusPadding = requireView().findViewById<ConstraintLayout>(R.id.titleBar)
            statusPadding.setPadding(statusPadding.paddingLeft, resources.getDimensionPixelSize(R.dimen.status_bar_height), statusPadding.paddingRight, statusPadding.paddingBottom)
        }
        // Back closes the period panel and steps back in web history only; whether the button is
        // visible is decided in pageLoadFinished.
        requireView().findViewById<TextView>(R.id.titleBarReturnButton)?.setOnClickListener {
            requireView().findViewById<View>(R.id.circleSwitchView)?.gone()
            val webView = requireView().findViewById<BridgeWebView>(R.id.webView)
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            }
        }
        requireView().findViewById<TextView>(R.id.titleBarRightButton)?.setOnClickListener {
            onTitleBarRightButtonClick()
        }
        requireView().findViewById<ImageView>(R.id.helpButton)?.setOnClickListener {
            showHelpInfo()
        }
        requireView().findViewById<TextView>(R.id.circleDayView)?.setOnClickListener {
            switchCircle(CircleType.DAY, getString(R.string.home_data_circle_switch_day))
        }
        requireView().findViewById<TextView>(R.id.circleMonthView)?.setOnClickListener {
            switchCircle(CircleType.MONTH, getString(R.string.home_data_circle_switch_month))
        }
        requireView().findViewById<TextView>(R.id.circleYearView)?.setOnClickListener {
            switchCircle(CircleType.YEAR, getString(R.string.home_data_circle_switch_year))
        }
        // No cache, so every load fetches the report again; DOM storage is enabled for the page's
        // own storage.
        requireView().findViewById<BridgeWebView>(R.id.webView)?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<BridgeWebView>(R.id.webView)?.settings?.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容模式下允许混合内容
            requireView().findViewById<BridgeWebView>(R.id.webView)?.settings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val webViewClient = BridgeWebViewClient(mContext, requireView().findViewById<BridgeWebView>(R.id.webView))
        webViewClient.registWebClientListener(object : BridgeWebViewClient.WebClientListener {
            override fun pageLoadFinished() {
                // canBack is null when the view is missing, and comparing with true treats that as
                // no history, so the back button is hidden.
                val canBack = requireView().findViewById<BridgeWebView>(R.id.webView)?.canGoBack()
                if (canBack == true) {
                    requireView().findViewById<TextView>(R.id.titleBarReturnButton)?.visible()
                } else {
                    requireView().findViewById<TextView>(R.id.titleBarReturnButton)?.gone()
                }
            }

            override fun setLoadFail() {
            }

            override fun webviewImageClick(p0: MutableList<String>?, p1: Int) {
            }
        })
        requireView().findViewById<BridgeWebView>(R.id.webView)?.webViewClient = webViewClient
        requireView().findViewById<BridgeWebView>(R.id.webView)?.webChromeClient = BridgeWebChromeClient(null)

        // Expects JSON such as {"context": "..."}; a payload that cannot be parsed, or one without
        // that key, is ignored and the earlier help text stays.
        requireView().findViewById<BridgeWebView>(R.id.webView)?.registerHandler(BRIDGE_APP_INIT_HELP_INFO) { data, _ ->
            try {
                helpInfo = JSONObject(data).getString("context")
            } catch (_: JSONException) {
            }
        }
        requireView().findViewById<BridgeWebView>(R.id.webView)?.registerHandler(BRIDGE_APP_SET_TITLE) { data, _ ->
            requireView().findViewById<TextView>(R.id.titleBarTitleView)?.text = data
        }
        // Any new button setup first closes the period panel. The type is stored before the
        // branch, so a type that matches no branch is still kept, and later clicks then do
        // nothing.
        requireView().findViewById<BridgeWebView>(R.id.webView)?.registerHandler(BRIDGE_APP_SET_RIGHT_BUTTON) { data, _ ->
            requireView().findViewById<View>(R.id.circleSwitchView)?.gone()
            try {
                val jsonObject = JSONObject(data)
                currentRightButtonType = jsonObject.getString("type")
                when (currentRightButtonType) {
                    RightButtonType.NONE -> {
                        requireView().findViewById<TextView>(R.id.titleBarRightButton)?.gone()
                        requireView().findViewById<ImageView>(R.id.helpButton)?.gone()

                    }
                    // If "text" is missing, the exception is thrown after the button is made
                    // visible, so it shows its previous text.
                    RightButtonType.ORDER -> {
                        requireView().findViewById<TextView>(R.id.titleBarRightButton)?.visible()
                        requireView().findViewById<ImageView>(R.id.helpButton)?.gone()
                        requireView().findViewById<TextView>(R.id.titleBarRightButton)?.text = jsonObject.getString("text")
                    }
                    RightButtonType.CIRCLE -> {
                        requireView().findViewById<TextView>(R.id.titleBarRightButton)?.gone()
                        // The button is hidden here; the label is set for when it is shown, and
                        // the help icon takes its place.
                        requireView().findViewById<TextView>(R.id.titleBarRightButton)?.text = getString(R.string.home_data_circle_switching)
                        requireView().findViewById<ImageView>(R.id.helpButton)?.visible()
                    }
                }
            } catch (_: JSONException) {
            }
        }
        //查看员工任务详情
        requireView().findViewById<BridgeWebView>(R.id.webView)?.registerHandler(BRIDGE_APP_VIEW_EMPLOYEE_DETAIL) { data, _ ->
            try {
                // The detail screen opens only for a non-empty userId; name and typeId are passed
                // on as they are, possibly null.
                val emData = Gson().fromJson(data, EMData::class.java)
                if (!emData.userId.isNullOrEmpty()) {
                    DataEmployeeTaskCompletionDetailsActivity.start(mContext, emData.userId, emData.name, emData.typeId)
                }
            } catch (_: JsonSyntaxException) {
            }
        }
        //跳转到模块
        requireView().findViewById<BridgeWebView>(R.id.webView)?.registerHandler(BRIDGE_H5_GO_TO_MODULE) { data, _ ->
            try {
                // Only the listed module numbers navigate; any other number, and payloads without
                // an integer moduleType, do nothing.
                jumpToModule(JSONObject(data).getInt("moduleType"))
            } catch (_: JSONException) {
            }
        }
        //页面请求登录时，延迟1.5秒后退出登录
        requireView().findViewById<BridgeWebView>(R.id.webView)?.registerHandler("_app_login") { _, _ ->
            if (context != null) {
                // The logout runs after 1500 ms, and the context is checked again at that point
                // because the fragment may have been detached in the meantime.
                HandHelper.getHandler().postDelayed({
                    if (context != null) {
                        LoginInfoManager.logout(context!!)
                    }
                }, 1500)
            }
        }

        // A user type that is not numeric becomes 0 and takes the else branch. Type "100" adds
        // only the token with type=bloc, and "102" adds rid from the org id with type=company. Any
        // other type adds the current community as cid; for a system admin that is type=community,
        // and otherwise uid is added with type=employee. The base address already has a query
        // string, so each suffix starts with &.
        val url = getUrl() + when (LMManagerSharePref.getUserType().toIntOrNull() ?: 0) {
            //集团
            100 -> {
                "&token=${LMManagerSharePref.getToken()}&type=bloc"
            }
            //物业总公司
            102 -> {
                "&rid=${LMManagerSharePref.getOrgId()}&token=${LMManagerSharePref.getToken()}&type=company"
            }
            //普通员工及物业管理员，cid即为当前小区
            else -> {
                val communityId = LoginInfoManager.getCurrentCommunityId()
                //管理员
                if (LoginInfoManager.isSystemAdmin()) {
                    "&cid=$communityId&token=${LMManagerSharePref.getToken()}&type=community"
                    //普通员工
                } else {
                    "&cid=$communityId&uid=${LMManagerSharePref.getUserId()}&token=${LMManagerSharePref.getToken()}&type=employee"
                }
            }
        }
        requireView().findViewById<BridgeWebView>(R.id.webView)?.loadUrl(url)
    }

    private fun getUrl(): String {
        return "https://app.example/h5new/management/home.html#/kpiReport?outer=1"
    }

    /**
     * Numbers 2 and 3 open the same inspection screen with type strings "2" and "3"; numbers 1, 4
     * and 5 open their own activities; other values, 6 included, fall through without action.
     */
    private fun jumpToModule(moduleType: Int) {
        when (moduleType) {
            //服务工单
            ModuleType.SERVICE_ORDER -> {
                UIHelper.jump(mContext, ServiceOrderActivity::class.java)
            }
            //空房巡检
            ModuleType.EMPTY_ROOM_INSPECTION -> {
                InspectionManagementActivity.startWithType(mContext, "2")
            }
            //装修巡检
            ModuleType.DECORATION_INSPECTION -> {
                InspectionManagementActivity.startWithType(mContext, "3")
            }
            //设备巡更
            ModuleType.DEVICE_PATROL -> {
                UIHelper.jump(mContext, PatrolMainActivity::class.java)
            }
            //设备维保
            ModuleType.DEVICE_MAINT -> {
                UIHelper.jump(mContext, MaintMainActivity::class.java)
            }
        }
    }

    /**
     * CIRCLE toggles the period panel, and ORDER asks the page to change its order without sending
     * data or waiting for a reply. NONE matches no branch, which fits its hidden button.
     */
    private fun onTitleBarRightButtonClick() {
        when (currentRightButtonType) {
            RightButtonType.CIRCLE -> {
                // isShown is also false when a parent view is hidden, so in that case the click
                // tries to show the panel rather than hide it.
                val circleSwitchViewIsShown = requireView().findViewById<View>(R.id.circleSwitchView)?.isShown ?: false
                if (circleSwitchViewIsShown) {
                    requireView().findViewById<View>(R.id.circleSwitchView)?.gone()
                } else {
                    requireView().findViewById<View>(R.id.circleSwitchView)?.visible()
                }
            }
            RightButtonType.ORDER -> {
                requireView().findViewById<BridgeWebView>(R.id.webView)?.callHandler(BRIDGE_H5_CHANGE_ORDER, null, null)
            }
        }
    }

    /**
     * The period panel is closed even when there is no help text to show.
     */
    private fun showHelpInfo() {
        requireView().findViewById<View>(R.id.circleSwitchView)?.gone()
        if (helpInfo.isEmpty()) {
            return
        }
        AlertDialog.Builder(mContext)
                .setTitle(R.string.help)
                .setMessage(helpInfo)
                .setPositiveButton(R.string.i_know, null)
                .show()
    }

    private fun switchCircle(circleType: String, circleName: String) {
        requireView().findViewById<View>(R.id.circleSwitchView)?.gone()
        // The page receives a JSON object with one key; for example, the month button sends
        // {"type":"month"}, and the panel is closed first.
        requireView().findViewById<BridgeWebView>(R.id.webView)?.callHandler(BRIDGE_H5_CHANGE_TIME_TYPE, Gson().toJson(mapOf("type" to circleType)), null)
    }

    /**
     * 右侧按钮类型
     */
    private object RightButtonType {

        /**
         * 不显示按钮
         */
        const val NONE = "0"

        /**
         * 周期切换
         */
        const val CIRCLE = "1"

        /**
         * 工单切换
         */
        const val ORDER = "2"
    }

    /**
     * 周期类型
     */
    private object CircleType {

        /**
         * 日度
         */
        const val DAY = "date"

        /**
         * 月度
         */
        const val MONTH = "month"

        /**
         * 年度
         */
        const val YEAR = "year"
    }

    /**
     * 模块类型
     */
    private object ModuleType {

        /**
         * 服务工单
         */
        const val SERVICE_ORDER = 1

        /**
         * 空房巡检
         */
        const val EMPTY_ROOM_INSPECTION = 2

        /**
         * 装修巡检
         */
        const val DECORATION_INSPECTION = 3

        /**
         * 设备巡更
         */
        const val DEVICE_PATROL = 4

        /**
         * 设备维保
         */
        const val DEVICE_MAINT = 5

        /**
         * 业主回访
         */
        const val OWNER_VISIT = 6
    }
}
