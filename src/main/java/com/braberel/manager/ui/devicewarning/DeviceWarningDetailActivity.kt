/*
 * Shows the details of one device warning, identified by an id passed in the launching intent, and
 * lets the user handle it or file a report about it. setContent injects dependencies, builds the
 * view model and subscribes to its detail and error streams. refresh, used by pull-to-refresh, the
 * load view's reload and returning child screens, asks the view model for the detail. Each
 * successful result fills the views and picks the action buttons. Child screens report back
 * through onActivityResult, which reloads or only updates the buttons and marks this screen's own
 * result as OK.
 */
package com.braberel.manager.ui.devicewarning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import cn.com.uama.retrofitmanager.bean.BaseResp

import com.bumptech.glide.Glide
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.model.bean.DeviceDetailBean
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDetail
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningLevel
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningDetailViewModel
import com.braberel.manager.ui.query.DisplayActivity
import com.braberel.manager.ui.report.newui.AddNewReportNewUIActivity
import com.braberel.manager.ui.report.utils.ReportHelper
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.LoadView

import kotlinx.android.synthetic.main.device_warning_activity_detail_new.*

class DeviceWarningDetailActivity : BaseTitleLoadViewActivity() {
    // A missing extra becomes the text "null" through the string template rather than a null
    // value.
    private val warningInfoId by lazy { "${intent.getStringExtra(EXTRA_WARNING_INFO_ID)}" }

    override fun getTitleString(): String =
            getString(R.string.device_warning_detail_title)

    private lateinit var viewModel: DeviceWarningDetailViewModel

    override fun setContent() {
        // Injection must run first, because viewModelFactory is supplied by it and used on the
        // next line.
        getAppComponent().deviceWarningDetailComponent().build().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory.get())[DeviceWarningDetailViewModel::class.java]

        observe(viewModel.detailData) { handleDetailData(it) }
        observe(viewModel.defaultError) { error: BaseResp? -> handleErrorData(error) }

        refreshLayout.setOnRefreshListener { refresh() }
        loadView = addLoadView()
        loadView?.setReloadListener { refresh() }
        loadView?.onLoad()
    }

    override fun getLayoutResId(): Int = R.layout.device_warning_activity_detail_new

    override fun refresh() {
        viewModel.getWarningDetail(warningInfoId)
    }

    private var loadView: LoadView? = null

    private var viewsAreShown = false
    private var detailData: DeviceWarningDetail? = null

    // Called for every detail emission. It always stops both loading indicators, but null data
    // leaves the previous content and flags untouched.
    internal fun handleDetailData(data: DeviceWarningDetail?) {
        refreshLayout.isRefreshing = false
        loadView?.onloadFinish()

        if (data == null) return
        detailData = data
        // Once true, later errors show only a toast instead of replacing the content with the
        // error page.
        viewsAreShown = true
        setupViews(data)
    }

    private fun setupViews(data: DeviceWarningDetail) {
        deviceNameView.text = data.deviceName
        deviceNumberView.text = data.deviceCode
        deviceTypeView.text = data.deviceCategory
        productNameView.text = data.productName
        installLocationView.text = String.format("位置：%s", data.installSite)
        warningContentView.text = data.warningContent
        warningTimeView.text = data.warningTime
        lastUpdateTimeView.text = data.lastUpdateTime
        dealTimeView.text = data.dealTime
        layout_level.setBackgroundResource(DeviceWarningLevel.getBackgroundDrawableRes4bg(data.warningLevel))
        view_level.setBackgroundResource(DeviceWarningLevel.getBackgroundDrawableRes4circle(data.warningLevel))
        warningLevelView.text = DeviceWarningLevel.getText(data.warningLevel)

        warningLevelView.setTextColor(DeviceWarningLevel.getTextColorRes4TextColor(data.warningLevel))
        warningStatusView.text = data.warningStatusStr
        dealStatusView.text = data.dealStatusStr
        val sureContent = data.sureContent
        // A null or empty confirmation remark hides its view entirely instead of showing an empty
        // line.
        if (sureContent == null || sureContent.isEmpty()) {
            handleResultRemarkView.gone()
        } else {
            handleResultRemarkView.text = data.sureContent
            handleResultRemarkView.visible()
        }

        val imageUrls = data.imageUrls
        if (imageUrls == null || imageUrls.isEmpty()) {
            handleImagesLayout.gone()
        } else {
            // Old thumbnails are cleared first so that repeated refreshes do not append
            // duplicates.
            handleImagesLayout.removeAllViews()
            handleImagesLayout.visible()
            setupHandleImages(imageUrls)
        }

        // Button state depends on both the server's dealStatus and ReportHelper's answer for this
        // warning id.
        setupButtons(data, hasToUploadReport())
    }

    // With dealStatus "1" and a report already added, only the status text changes. With "1" and
    // no report, both buttons are shown. Any other status hides them.
    private fun setupButtons(data: DeviceWarningDetail, alreadyAddedReport: Boolean) {
        if (data.dealStatus == "1" && alreadyAddedReport) {
            dealStatusView.setText(R.string.device_warning_deal_status_work_order_dealing)
        }

        if (data.dealStatus == "1" && !alreadyAddedReport) {
            layout_operation.visible()
            dealButton.visible()
            addNewReportButton.visible()

            dealButton.setOnClickListener {
                DeviceWarningDealActivity.startForResult(this, warningInfoId, REQUEST_CODE_CONFIRM)
            }

            addNewReportButton.setOnClickListener {
                // doAfterTerminate dismisses the progress dialog whether the check completes or
                // fails.
                val dialog = DialogManager.showProgressDialog(this, null)
                ReportHelper.canAddDeviceWarningReport(this)
                        .doAfterTerminate { DialogManager.dismiss(dialog) }
                        .subscribe { canAddReport ->
                            if (canAddReport) {
                                val bean = DeviceDetailBean.newInstanceFromDeviceWarning(data)
                                AddNewReportNewUIActivity.goForResult(this, bean, warningInfoId, REQUEST_CODE_ADD_NEW_REPORT)
                            } else {
                                CustomToast.makeToast(this, R.string.device_warning_cant_add_report_hint)
                            }
                        }
            }
        } else {
            layout_operation.gone()
            dealButton.gone()
            addNewReportButton.gone()
            // Listeners are cleared as well as hidden, so a later call with alreadyAddedReport
            // true leaves no active handlers from an earlier call.
            dealButton.setOnClickListener(null)
            addNewReportButton.setOnClickListener(null)
        }
    }

    private fun hasToUploadReport(): Boolean =
            ReportHelper.hasToUploadDeviceWarningReport(warningInfoId)

    private fun setupHandleImages(imageUrls: List<String>) {
        // The thumbnail size keeps five margins out of the screen width and splits the rest by
        // four. For example, a width of 1080 and a margin of 30 leave 930, so each square is 232
        // px.
        val screenWidth = resources.displayMetrics.widthPixels
        val margin = resources.getDimensionPixelSize(R.dimen.margin_large)
        val rest = screenWidth - (margin * 5)
        val itemSize = rest / 4

        imageUrls.forEachIndexed { index, url ->
            val itemView = ImageView(this)
            val params = LinearLayout.LayoutParams(itemSize, itemSize)
            // Only thumbnails after the first get a left margin, so the row does not start with a
            // gap.
            if (index > 0) {
                params.leftMargin = margin
            }
            handleImagesLayout.addView(itemView, params)

            Glide.with(this).load(url).centerCrop().into(itemView)

            itemView.setOnClickListener {
                // The full list and the tapped index are passed so the viewer opens at the chosen
                // image.
                DisplayActivity.start(this, index, imageUrls)
            }
        }
    }

    // On error the page is swapped for the error state only if no detail has been shown yet. A
    // toast is shown in every case.
    internal fun handleErrorData(errorData: BaseResp?) {
        refreshLayout.isRefreshing = false
        if (!viewsAreShown) {
            loadView?.onError()
        }
        CustomToast.makeNetErrorToast(this, errorData?.msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After a successful handling the detail is reloaded, and this screen also returns OK
            // to its own caller.
            REQUEST_CODE_CONFIRM -> if (resultCode == Activity.RESULT_OK) {
                refreshLayout.isRefreshing = true
                refresh()
                setResult(Activity.RESULT_OK)
            }
            REQUEST_CODE_ADD_NEW_REPORT -> when (resultCode) {
                Activity.RESULT_OK -> {
                    refreshLayout.isRefreshing = true
                    refresh()
                    setResult(Activity.RESULT_OK)
                }
                // Result code 2 skips the reload. It re-runs setupButtons with alreadyAddedReport
                // true, using the last received detail if there is one.
                2 -> {
                    detailData?.let { setupButtons(it, true) }
                    setResult(Activity.RESULT_OK)
                }
            }
        }
    }

    companion object {
        /**
         * The two request codes tell apart which child screen is returning in onActivityResult.
         */
        private const val REQUEST_CODE_CONFIRM = 1
        private const val REQUEST_CODE_ADD_NEW_REPORT = 2
        private const val EXTRA_WARNING_INFO_ID = "warningInfoId"

        @JvmStatic
        fun getStartIntent(context: Context, warningInfoId: String): Intent {
            val intent = Intent(context, DeviceWarningDetailActivity::class.java)
            intent.putExtra(EXTRA_WARNING_INFO_ID, warningInfoId)
            return intent
        }

        /**
         * Builds the same intent as getStartIntent and hands it to UIHelper.jumpForResult along
         * with the caller's request code.
         */
        fun startForResult(context: Context, warningInfoId: String, requestCode: Int) {
            val intent = getStartIntent(context, warningInfoId)
            UIHelper.jumpForResult(context, intent, requestCode)
        }
    }
}
