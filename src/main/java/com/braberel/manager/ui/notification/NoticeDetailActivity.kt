/*
 * Shows one notice in a WebView, using the NoticeItemBean read from the launching Intent. onCreate
 * calls setContent, which creates the API service, wires the close and back buttons and then calls
 * getData. getData parses the notice's skipData JSON and picks one of three paths: fetch the
 * detail from the server and render it into a local template, load a remote URL through
 * WebViewTemplateUtils with optional query parameters, or load the URL directly. Both
 * WebViewTemplateUtils paths report page titles back through setTileAndClose, which shows or hides
 * the close button. The back button and system back both step through WebView history before
 * finishing.
 */
package com.braberel.manager.ui.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.google.gson.Gson
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.trans
import com.braberel.manager.ui.notification.api.NoticeApiService
import com.braberel.manager.ui.notification.bean.CommonWebInfo
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import com.braberel.manager.ui.notification.bean.SkipDataBean
import com.braberel.manager.ui.notification.interfaces.OperaterClickListener
import com.braberel.manager.ui.notification.utils.WebViewTemplateUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import kotlinx.android.synthetic.main.activity_notice_detail.*

open class NoticeDetailActivity : BaseActivity(){
    // Assigned in setContent before getData runs, so every request path depends on setContent
    // having been called first.
    private lateinit var noticeApiService: NoticeApiService
    // 获取当前页面的通知详情
    private val noticeItemBean by lazy {
        // Fails with an exception on first access if the extra is absent or is not a
        // NoticeItemBean.
        intent.getSerializableExtra(NOTICEDETAIL_BEAN) as NoticeItemBean
    }
    // 模板化数据
    private var webCommon = CommonWebInfo()
    // 解析后的跳转数据
    private var skipDataBean: SkipDataBean?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)

        setContent()
    }
    fun setContent() {
        noticeTitleText.text = getString(R.string.title_notification)
        noticeApiService = RetrofitManager.createService(NoticeApiService::class.java)
        closeText.setOnClickListener {
            finish()
        }
        backPress.setOnClickListener {
            // Steps back through pages opened inside the WebView; the screen closes only when
            // there is no history left.
            if (webView.canGoBack()){
                webView.goBack()
            } else {
                finish()
            }
        }
        getData()
    }
    private fun getData(){
        noticeItemBean?.apply {
            // 有可能跳转到对应需要展示的页面
            if (skipData.isEmpty())
                return@apply
            // If skipData is empty, nothing is loaded and the WebView stays blank. If the JSON
            // parses to null, the let block below is skipped with the same result.
            skipDataBean = Gson().fromJson(noticeItemBean.skipData, SkipDataBean::class.java) // 跳转区
            skipDataBean?.let {
                val url = it.url
                // An empty url means the notice has no target page, so the detail is fetched from
                // the server and rendered into the template.
                if (url.isEmpty()) {
                    // 通知列表，服务请求 在原来模板上变更
                    getNoticeDetail(noticeItemBean)
                } else {
                    // 需要判断走联调数据  还是其他数据
                    if (it.extraObject!=null) {
                        // With extraObject present, its noticeId and the isJoint flag decide how
                        // loadUrl builds the final address.
                        loadUrl(url,it.extraObject.noticeId,it.isJoint)
                    } else {
                        // The settings are applied before loadUrl so that the first page load
                        // already uses JavaScript, wide viewport and DOM storage.
                        webView.settings.javaScriptEnabled = true
                        webView.settings.useWideViewPort = true
                        webView.settings.domStorageEnabled = true
                        webView.loadUrl(skipDataBean?.url)
                    }
                }
            }
        }

    }

    // Only isJoint == 1 changes the url. For example, with id "7", url u becomes "u?token=<saved
    // token>&companyCode=ss&signStatus=..&sendType=..&nid=7&nscope=..". Any other value loads u
    // unchanged.
    private fun loadUrl(url: String, id: String,isJoint:Int) {
        var newUrl = url
        if (isJoint == 1) {
            newUrl = "$url?token=${LMManagerSharePref.getToken()}&companyCode=ss&signStatus=${noticeItemBean.signStatus}&sendType=${noticeItemBean.sendType}&nid=${id}&nscope=${noticeItemBean.noticeScope}"
        }
        // Of the three listener callbacks, only setTitle does anything; it refreshes the
        // close-button visibility.
        WebViewTemplateUtils.loadRemoteUrl(this, webView, newUrl,object : OperaterClickListener {
            override fun onOperateClick(event: String?) {
            }

            override fun setTitle(title: String?) {
                setTileAndClose(title)
            }

            override fun setCloseVisible() {
            }
        })
    }

    // The server key noticeSign takes its value from the bean's sign field; linkedMapOf keeps keys
    // in insertion order.
    private fun buildParams(bean: NoticeItemBean): Map<String, Any> {
        val params = linkedMapOf<String, Any>()
        bean.apply {
            params["noticeId"] = noticeId
            params["noticeScope"] = noticeScope
            params["noticeSign"] = sign
            params["sendType"] = sendType
        }
        return params
    }

    private fun getNoticeDetail(bean: NoticeItemBean) {
        // Runs the request on the IO scheduler and delivers to the main thread, because
        // loadTemplate touches the WebView. On failure the refresh indicator is stopped and the
        // server message is shown as a toast.
        trans(noticeApiService.getNoticeDetail(buildParams(bean)))
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                    loadTemplate(it)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                        refresh_layout.isRefreshing = false
                        CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                    }

                })
    }

    /**
     * 模板化页面
     */
    private fun loadTemplate(bean: NoticeItemBean) {
        // Copies only publish time, title and content into the template data before rendering.
        webCommon.apply {
            time = bean.intime  // 发布时间
            title = bean.noticeTitle  // 标题
            content = bean.noticeContent
        }

        WebViewTemplateUtils.loadTemplate(this, webView, webCommon,object : OperaterClickListener {
            override fun onOperateClick(event: String?) {

            }

            override fun setTitle(title: String?) {
                setTileAndClose(title)

            }

            override fun setCloseVisible() {

            }

        })
    }

    // The close button is shown only while the WebView has history, giving a one-tap exit once the
    // back button would otherwise just step back a page.
    fun setTileAndClose(title: String?) {
        if (webView.canGoBack()) {
            closeText.visibility = View.VISIBLE
        } else {
            closeText.visibility = View.GONE
        }
    }
    override fun onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
    companion object {

        const val NOTICEDETAIL_BEAN = "noticedetail_bean"

        /**
         * Puts the bean under NOTICEDETAIL_BEAN and starts NoticeDetailWebView through
         * UIHelper.jump.
         */
        fun start(context: Context, bean: NoticeItemBean) {
            Intent(context, NoticeDetailWebView::class.java).apply {
                putExtra(NOTICEDETAIL_BEAN, bean)
                UIHelper.jump(context, this)
            }
        }
    }
}
