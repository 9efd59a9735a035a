/*
 * Shows a data web page inside a fragment and lets that page control native title-bar widgets
 * through a JavaScript bridge. The page URL is built from the stored token, a signature and the
 * currently selected address. Bridge calls arrive off the main thread, so they only store values
 * in fields such as typeRight, jsonStrDM and mTitle, then post a message number to mHandler, which
 * reads those fields and changes views on the main thread. The right title-bar button later acts
 * on the same fields in onRightTitleClick. setContent must run first: it sets up the WebView,
 * registers the connectivity receiver that onDestroy unregisters, and builds the adapter that the
 * sort list relies on.
 */
package com.braberel.manager.ui.home.data

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.service.ConnectionChangeService
import com.braberel.manager.ui.leader.AddExplainActivity
import com.braberel.manager.ui.leader.ChooseCycleActivity
import com.braberel.manager.ui.leader.SortBean
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.SecureUtils
import com.braberel.manager.widget.NoScrollListView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.activity_leader_view

    /**
     * Set by onReceivedError and cleared only by the retry click, so onPageFinished keeps the
     * error panel visible after a failed load.
     */
    private var isWebError = false
    /**
     * Raw JSON from the last two-argument _app_setRightPannel call. The one-argument overload
     * leaves it untouched, so message 1 then parses the previous page's data again.
     */
    private var jsonStrDM: String? = null
    private var myReceiver: ConnectionChangeService? = null
    private var mTitle: String? = null
    /**
     * Panel mode chosen by the page (0 to 4). Both the message 1 branch and onRightTitleClick
     * switch on it, so the two must stay in step.
     */
    private var typeRight = 0
    private var isWebBack = false
    private var openCloseType = 0
    /**
     * Holds the page's base URL from loadUrl. It is also the host reference in
     * shouldOverrideUrlLoading, and onRightTitleClick replaces it with the order URL, which then
     * changes that host check.
     */
    private var web_url = ""
    /**
     * Both fields are filled from the page's JSON in mHandler and read back when the right button
     * or the search panel is clicked.
     */
    private var redirectUrl: String? = null
    private var type: String? = null

    // Applies the UI changes requested by the page's JavaScript bridge on the main thread
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A JSONException from getString stops the try block midway. For example, in mode
                // 1 a missing "redirectUrl" key leaves the new type stored but the old redirectUrl
                // kept.
                1 -> when (typeRight) {
                    // Mode 0 hides both the right button and the search panel.
                    0 -> {
                        val gone_tx_right_bar = requireView().findViewById<TextView>(R.id.tx_right_bar)
                        if (gone_tx_right_bar != null) {
                            gone_tx_right_bar.gone()
                        }
                        val gone_exp_list_search = requireView().findViewById<LinearLayout>(R.id.exp_list_search)
                        if (gone_exp_list_search != null) {
                            gone_exp_list_search.gone()
                        }
                    }
                    // Mode 1 shows the right button with a fixed label and keeps type and
                    // redirectUrl for the cycle chooser launched in onRightTitleClick.
                    1 -> {
                        val visible_tx_right_bar1 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                        if (visible_tx_right_bar1 != null) {
                            visible_tx_right_bar1.visible()
                        }
                        val gone_exp_list_search1 = requireView().findViewById<LinearLayout>(R.id.exp_list_search)
                        if (gone_exp_list_search1 != null) {
                            gone_exp_list_search1.gone()
                        }
                        val tx_right_bar1 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                        if (tx_right_bar1 != null) {
                            tx_right_bar1.text = "周期选择"
                        }
                        try {
                            @Suppress("DEPRECATION") val jsonObject1 = JSONObject(jsonStrDM)
                            type = jsonObject1.getString("type")
                            @Suppress("DEPRECATION") redirectUrl = jsonObject1.getString("redirectUrl")
                        } catch (e: JSONException) {
                        }
                    }
                    // Mode 2 swaps the button for the search panel. Only type is read, and the
                    // search click passes it to AddExplainActivity.
                    2 -> {
                        val gone_tx_right_bar1 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                        if (gone_tx_right_bar1 != null) {
                            gone_tx_right_bar1.gone()
                        }
                        val visible_exp_list_search = requireView().findViewById<LinearLayout>(R.id.exp_list_search)
                        if (visible_exp_list_search != null) {
                            visible_exp_list_search.visible()
                        }
                        try {
                            @Suppress("DEPRECATION") val jsonObject2 = JSONObject(jsonStrDM)
                            type = jsonObject2.getString("type")
                        } catch (e: JSONException) {
                        }
                    }
                    // Mode 3 labels the button by the current sort direction. A type equal to
                    // "desc" gets one label; any other value, "asc" included, gets the other.
                    3 -> {
                        val visible_tx_right_bar2 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                        if (visible_tx_right_bar2 != null) {
                            visible_tx_right_bar2.visible()
                        }
                        val gone_exp_list_search2 = requireView().findViewById<LinearLayout>(R.id.exp_list_search)
                        if (gone_exp_list_search2 != null) {
                            gone_exp_list_search2.gone()
                        }
                        try {
                            @Suppress("DEPRECATION") val jsonObject3 = JSONObject(jsonStrDM)
                            type = jsonObject3.getString("type")
                            @Suppress("DEPRECATION") redirectUrl = jsonObject3.getString("redirectUrl")
                            if (type == TYPE_DESC) {
                                val tx_right_bar1 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                                if (tx_right_bar1 != null) {
                                    tx_right_bar1.text = "查看倒数"
                                }
                            } else {
                                val tx_right_bar2 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                                if (tx_right_bar2 != null) {
                                    tx_right_bar2.text = "查看前十"
                                }
                            }
                        } catch (e: JSONException) {
                        }
                    }
                    // Mode 4 expects a JSON array of objects, each with "redirectUrl" and "type".
                    // The list is cleared before parsing, so a bad element partway through leaves
                    // only the entries read before it.
                    4 -> {
                        val visible_tx_right_bar3 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                        if (visible_tx_right_bar3 != null) {
                            visible_tx_right_bar3.visible()
                        }
                        val gone_exp_list_search3 = requireView().findViewById<LinearLayout>(R.id.exp_list_search)
                        if (gone_exp_list_search3 != null) {
                            gone_exp_list_search3.gone()
                        }
                        try {
                            @Suppress("DEPRECATION") val jsonArray = JSONArray(jsonStrDM)
                            sortBeanList.clear()
                            val len = jsonArray.length()
                            for (i in 0 until len) {
                                val jsonObject4 = jsonArray.getJSONObject(i)
                                val sb = SortBean()
                                @Suppress("DEPRECATION") sb.redirectUrl = jsonObject4.getString("redirectUrl")
                                @Suppress("DEPRECATION") sb.type = jsonObject4.getString("type")
                                sortBeanList.add(sb)
                            }
                            val tx_right_bar4 = requireView().findViewById<TextView>(R.id.tx_right_bar)
                            if (tx_right_bar4 != null) {
                                tx_right_bar4.text = "指标排名"
                            }
                        } catch (e: JSONException) {
                        }
                    }
                    else -> {
                    }
                }
                2 -> {
                    val exp_list_title = requireView().findViewById<TextView>(R.id.exp_list_title)
                    if (exp_list_title != null) {
                        exp_list_title.text = mTitle + ""
                    }
                }
                // The back request is honoured only when the page asked for it through
                // _app_isJsDoReturn(true) and the WebView has history.
                4 -> if (isWebBack) {
                    val view = requireView().findViewById<WebView>(R.id.webView)
                    if (view != null && view.canGoBack()) {
                        val webView = requireView().findViewById<WebView>(R.id.webView)
                        if (webView != null) {
                            webView.goBack()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun setContent() {
        // From Lollipop on, the title bar gets top padding equal to the status bar height, so its
        // content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val titleBar = requireView().findViewById<RelativeLayout>(R.id.bar_title)
            val statusbarHeight = resources
                    .getDimensionPixelSize(R.dimen.status_bar_height)
            titleBar.setPadding(titleBar.paddingLeft, statusbarHeight,
                    titleBar.paddingRight, titleBar.paddingBottom)
        }

        // A missing arguments bundle counts as false, which selects the gradient background rather
        // than the plain colour.
        val isFromChangeFace = arguments?.getBoolean("isChangeFace", false)?: false
        val rightBar: TextView? = requireView().findViewById(R.id.tx_right_bar)
        rightBar?.setOnClickListener { onRightTitleClick() }

        if (isFromChangeFace) {
            requireView().findViewById<RelativeLayout>(R.id.bar_title).setBackgroundColor(ContextCompat.getColor(mContext, R.color.face_color))
        } else {
            requireView().findViewById<RelativeLayout>(R.id.bar_title).background = ContextCompat.getDrawable(mContext, R.drawable.titlebar_gradient_background)
        }

        requireView().findViewById<LinearLayout>(R.id.exp_list_search)?.setOnClickListener {
            val intent = Intent(mContext, AddExplainActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)
        }

        // The return button closes the sort popup before going back, so a stale list is not left
        // over the previous page.
        requireView().findViewById<LinearLayout>(R.id.exp_list_return)?.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.linear_sort_pop).gone()
            val webView = requireView().findViewById<WebView>(R.id.webView)
            if (webView != null && webView.canGoBack()) {
                requireView().findViewById<WebView>(R.id.webView)?.goBack()
            }
        }

        // The error flag is cleared before reloading, so a successful reload lets onPageFinished
        // hide the error panel again.
        requireView().findViewById<LinearLayout>(R.id.on_error)?.setOnClickListener {
            isWebError = false
            val webView = requireView().findViewById<WebView>(R.id.webView)
            webView?.reload()
        }

        requireView().findViewById<LinearLayout>(R.id.linear_sort_pop)?.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.linear_sort_pop)?.gone()
        }

        requireView().findViewById<LinearLayout>(R.id.exp_list_return)?.gone()
        requireView().findViewById<TextView>(R.id.exp_list_title)?.text = "数据视图"

        // JavaScript must be enabled and the bridge added before loadUrl below. Otherwise the
        // first page cannot call the UamaJSBridge methods.
        requireView().findViewById<WebView>(R.id.webView)?.webChromeClient = WebChromeClient()
        requireView().findViewById<WebView>(R.id.webView)?.webViewClient = MyWebViewClient()
        requireView().findViewById<WebView>(R.id.webView)?.settings?.defaultTextEncodingName = "utf-8"
        requireView().findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView)?.settings?.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webView)?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.webView)?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        requireView().findViewById<WebView>(R.id.webView)?.isVerticalScrollBarEnabled = false
        requireView().findViewById<WebView>(R.id.webView)?.setVerticalScrollbarOverlay(false)
        requireView().findViewById<WebView>(R.id.webView)?.isHorizontalScrollBarEnabled = false
        requireView().findViewById<WebView>(R.id.webView)?.setHorizontalScrollbarOverlay(false)
        requireView().findViewById<WebView>(R.id.webView)?.addJavascriptInterface(JavaScriptObject(), "UamaJSBridge")
        myReceiver = ConnectionChangeService(mContext)
        // Registered here and unregistered in onDestroy; the pair relies on myReceiver holding
        // this instance.
        @Suppress("DEPRECATION") mContext.registerReceiver(myReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        loadUrl()

        setAdapter()
    }

    /**
     * Recomputed on each read, so a token changed in preferences is picked up at the next loadUrl.
     * The result looks like "?token=<token>&version=2&companyCode=ss&fieds=version&sign=<sha>",
     * where sign is the SHA of "2" joined to a fixed key string.
     */
    private val queries: String
        get() {
            val token = LMManagerSharePref.getToken()
            val sign = SecureUtils.getSHA("2" + "YOUR_SIGN_KEY")

            return String.format("?token=%s&version=%s&companyCode=%s&fieds=%s&sign=%s", token, "2", "ss", "version", sign)
        }

    /**
     * Picks the base URL from the selected address. With no address, the stored user type is used,
     * and a non-numeric value such as "abc" falls back to 0. An address of type 1 uses code 101
     * plus communityId; any other type uses 102 plus regionId.
     */
    private fun loadUrl() {
        val address: CurrentSelectedAddress? = SwitchAddressUtils.get()
        this.web_url = if (address == null) {
            val userType = LMManagerSharePref.getUserType()
            UserTypeEnum.getLeaderViewUrl(userType.toIntOrNull() ?: 0) + queries
        } else if (address.type == 1) {
            UserTypeEnum.getLeaderViewUrl(101) + queries + "&communityId=" + address.addressId
        } else {
            UserTypeEnum.getLeaderViewUrl(102) + queries + "&regionId=" + address.addressId
        }

        requireView().findViewById<WebView>(R.id.webView)?.loadUrl(web_url)
    }

    /**
     * Reloads whatever page is current; unlike loadUrl it does not rebuild the URL, so a changed
     * address or token is not applied.
     */
    fun reload() {
        requireView().findViewById<WebView>(R.id.webView)?.reload()
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Links whose host differs from web_url's host go to an external viewer, and a missing
         * handler is ignored. Same-host links load in place. Both paths return true, so the
         * WebView never handles the navigation itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            if (Uri.parse(url).host != Uri.parse(web_url).host) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
            view?.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The error panel is hidden only when no error was flagged. The return button follows
            // the WebView's back history, shown only when canGoBack is true.
            misLoading()
            if (!isWebError) {
                requireView().findViewById<LinearLayout>(R.id.on_error)?.gone()
            }

            val webView = requireView().findViewById<WebView>(R.id.webView)
            if (webView != null && webView.canGoBack()) {
                requireView().findViewById<LinearLayout>(R.id.exp_list_return)?.visible()
            } else {
                requireView().findViewById<LinearLayout>(R.id.exp_list_return)?.gone()
            }
        }

        /**
         * This error callback runs before onPageFinished for the same load, so the flag it sets
         * keeps the panel from being hidden there.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            isWebError = true
            webGetError()
        }
    }

    inner class JavaScriptObject {
        /**
         * Created on the first loading request and shown again on later ones, so a single dialog
         * is reused for the fragment's lifetime.
         */
        var dialog: Dialog? = null

        @JavascriptInterface
        fun _app_setTitle(title: String?) {
            mTitle = title
            mHandler.sendEmptyMessage(2)
        }

        @JavascriptInterface
        fun _app_openCloseBtn(type: Int) {
            openCloseType = type
            mHandler.sendEmptyMessage(3)
        }

        @JavascriptInterface
        fun _app_setRightPannel(type: Int, jsonStr: String?) {
            typeRight = type
            jsonStrDM = jsonStr
            mHandler.sendEmptyMessage(1)
        }

        @JavascriptInterface
        fun _app_setRightPannel(type: Int) {
            typeRight = type
            mHandler.sendEmptyMessage(1)
        }

        @JavascriptInterface
        fun _app_isJsDoReturn(isJsDo: Boolean) {
            isWebBack = isJsDo
            mHandler.sendEmptyMessage(4)
        }

        @JavascriptInterface
        fun _app_showMessage(title: String?, content: String?, title_backgound_color: String?) {
            mHandler.post {
                AlertDialog.Builder(mContext)
                        .setTitle(title)
                        .setMessage(content)
                        .show()
            }
        }

        @JavascriptInterface
        fun _app_showMessage(title: String?, content: String?) {
            mHandler.post {
                AlertDialog.Builder(mContext)
                        .setTitle(title)
                        .setMessage(content)
                        .show()
            }
        }

        @JavascriptInterface
        fun _app_showLoadingAlert() {
            mHandler.post {
                if (dialog == null) {
                    dialog = DialogManager.showDialog(mContext, "")
                } else {
                    dialog!!.show()
                }
            }
        }

        @JavascriptInterface
        fun _app_dismissLoadingAlert() {
            mHandler.post {
                // Dismiss is skipped when no loading dialog was ever created.
                if (dialog != null) {
                    DialogManager.dismiss(dialog)
                }
            }
        }
    }

    /**
     * Filled only by panel mode 4 in mHandler. It is read by the adapter and by the item click,
     * which loads the chosen entry's redirectUrl.
     */
    var sortBeanList: MutableList<SortBean> = mutableListOf()
    private lateinit var mAdapter: BaseAdapter

    private fun setAdapter() {
        mAdapter = object : BaseAdapter() {
            override fun getCount() = sortBeanList.size

            override fun getItem(position: Int): Any = sortBeanList[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // A recycled row is reused when it is already a TextView; otherwise a new one is
                // made.
                val textView = convertView as? TextView ?: TextView(mContext)
                textView.text = sortBeanList[position].type
                return textView
            }
        }
        requireView().findViewById<NoScrollListView>(R.id.lst)?.adapter = mAdapter
        requireView().findViewById<NoScrollListView>(R.id.lst)?.setOnItemClickListener { _, _, position, _ ->
            requireView().findViewById<WebView>(R.id.webView)?.loadUrl(sortBeanList[position].redirectUrl + "")
            requireView().findViewById<LinearLayout>(R.id.linear_sort_pop)?.visibility = View.GONE
        }
    }

    /**
     * Acts on the last panel mode. Mode 1 opens the cycle chooser for a result, modes 2 and 3
     * reload with an order flag, and mode 4 opens the sort list.
     */
    private fun onRightTitleClick() {
        when (typeRight) {
            1 -> {
                val intent = Intent(mContext, ChooseCycleActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("redirectUrl", redirectUrl)
                startActivityForResult(intent, Request_Cycle_code)
            }
            2, 3 -> {
                // The flag is appended directly with no separator, so redirectUrl must already end
                // in "?" or "&". For example, "…?" with type "desc" becomes "…?order=1", and any
                // other type gives "order=0".
                web_url = if (type == TYPE_DESC) {
                    "$redirectUrl" + "order=" + 1
                } else {
                    "$redirectUrl" + "order=" + 0
                }
                requireView().findViewById<WebView>(R.id.webView)?.loadUrl(web_url)
            }
            4 -> {
                // The popup is shown first and hidden again when the list is empty, so an empty
                // mode 4 panel never stays open.
                requireView().findViewById<LinearLayout>(R.id.linear_sort_pop)?.visible()
                if (sortBeanList.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.linear_sort_pop)?.gone()
                    return
                }
                mAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }


    override fun onDestroy() {
        // This matches the registerReceiver call in setContent and stops the connectivity
        // broadcasts after destruction.
        myReceiver?.let { mContext.unregisterReceiver(it) }
        super.onDestroy()
    }

    private fun webGetError() {
        requireView().findViewById<LinearLayout>(R.id.on_error).visible()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the cycle chooser's OK result is handled. Its "url" extra is loaded as is, and the
        // non-null assertion throws if the extra is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == Request_Cycle_code) {
            requireView().findViewById<WebView>(R.id.webView)?.loadUrl(data?.getStringExtra("url")!!)
        }
    }

    companion object {
        private const val Type_Right_Title = 1
        private const val Type_Title = 2
        private const val Type_Close = 3
        private const val Type_Return = 4

        private const val TYPE_ASC = "asc"
        /**
         * Compared with the page-supplied type in mHandler and onRightTitleClick to pick the label
         * and the order flag.
         */
        private const val TYPE_DESC = "desc"
        /**
         * Request code shared by startActivityForResult in onRightTitleClick and the check in
         * onActivityResult.
         */
        private const val Request_Cycle_code = 11
    }
}
