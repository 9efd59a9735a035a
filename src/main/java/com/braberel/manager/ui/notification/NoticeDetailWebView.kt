package com.braberel.manager.ui.notification

import android.os.Bundle
import android.view.View
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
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
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_notice_detail.*

/**
 * A notice in a web view (extra NoticeDetailActivity.NOTICEDETAIL_BEAN): the notice's own web page
 * when its skip data names one (with the session appended when isJoint is 1), else the notice
 * fetched from the server in the local template.
 */
class NoticeDetailWebView : BaseActivity() {

    private val noticeItemBean by lazy {
        intent.getSerializableExtra(NoticeDetailActivity.NOTICEDETAIL_BEAN) as NoticeItemBean
    }

    private val listener = object : OperaterClickListener {
        override fun onOperateClick(event: String?) {
        }

        override fun setTitle(title: String?) {
            closeText.visibility = if (webView.canGoBack()) View.VISIBLE else View.GONE
        }

        override fun setCloseVisible() {
            closeText.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)
        noticeTitleText.text = getString(R.string.title_notification)
        closeText.setOnClickListener { finish() }
        backPress.setOnClickListener { onBackPressed() }

        val skipData = if (noticeItemBean.skipData.isEmpty()) null
        else Gson().fromJson(noticeItemBean.skipData, SkipDataBean::class.java)
        val url = skipData?.url.orEmpty()
        if (url.isEmpty()) {
            getNoticeDetail()
        } else {
            val noticeId = skipData?.extraObject?.noticeId ?: noticeItemBean.noticeId
            val fullUrl = if (skipData?.isJoint == 1) {
                "$url?token=${LMManagerSharePref.getToken()}&companyCode=ss&signStatus=${noticeItemBean.signStatus}" +
                        "&sendType=${noticeItemBean.sendType}&nid=$noticeId&nscope=${noticeItemBean.noticeScope}"
            } else {
                url
            }
            WebViewTemplateUtils.loadRemoteUrl(this, webView, fullUrl, listener)
        }
    }

    private fun getNoticeDetail() {
        refresh_layout.isRefreshing = true
        val params = linkedMapOf<String, Any>(
            "noticeId" to noticeItemBean.noticeId,
            "noticeScope" to noticeItemBean.noticeScope,
            "noticeSign" to noticeItemBean.sign,
            "sendType" to noticeItemBean.sendType
        )
        compositeDisposable.add(
            trans(RetrofitManager.createService(NoticeApiService::class.java).getNoticeDetail(params))
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({ bean ->
                    refresh_layout.isRefreshing = false
                    val info = CommonWebInfo(bean.intime, bean.noticeTitle, bean.noticeContent)
                    WebViewTemplateUtils.loadTemplate(this, webView, info, listener)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                        refresh_layout.isRefreshing = false
                        CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                    }
                })
        )
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
