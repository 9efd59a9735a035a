/*
 * Hosts the app's main screen: a bottom navigation that swaps tab fragments inside one container,
 * plus a side drawer of account and settings rows. Setup happens in two stages. onCreate handles
 * push, the OCR token and permissions, then asks the server for the skin type. Only when that
 * request succeeds does lateFaceDo choose the icons, add the first fragments, inflate the drawer
 * layout and bind its views. The skin flag is kept in isChangeFace and in the one bundle given to
 * every tab fragment as arguments. Other screens call the public setters to update drawer counts,
 * avatar and row visibility.
 */
package com.braberel.manager.ui.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.jpush.android.api.JPushInterface

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.percentageScreenWidth
import com.braberel.manager.core.extension.setNotDoneCount
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.main.bean.FaceBean
import com.braberel.manager.core.main.repository.FaceApi
import com.braberel.manager.core.util.AppUpdateManager
import com.braberel.manager.core.util.AppVersion
import com.braberel.manager.core.util.CacheManager
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.account.JpushNetService
import com.braberel.manager.ui.account.SwitchAccountActivity
import com.braberel.manager.ui.addressbook.AddressBookMainFragment
import com.braberel.manager.ui.advpage.AdvBean
import com.braberel.manager.ui.advpage.AdvServer
import com.braberel.manager.ui.advpage.AdvertisementActivity
import com.braberel.manager.ui.allapps.ApplicationListFragment
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.ui.home.application.ApplicationFragment
import com.braberel.manager.ui.home.data.DataFragment
import com.braberel.manager.ui.home.mine.MineHomeFragment
import com.braberel.manager.ui.home.workbench.FunctionalGuidanceFragment
import com.braberel.manager.ui.home.workbench.WorkbenchFragment
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import com.braberel.manager.ui.home.workbench.util.CommonAuthManager
import com.braberel.manager.ui.mine.MineActivity
import com.braberel.manager.ui.notification.NotificationListActivity
import com.braberel.manager.ui.settings.AboutActivity
import com.braberel.manager.ui.settings.MyInviteCodeActivity
import com.braberel.manager.ui.settings.NewFeedBackActivity
import com.braberel.manager.ui.settings.NotificationSettingsActivity
import com.braberel.manager.ui.settings.ParkWifiActivity
import com.braberel.manager.ui.settings.SettingsActivity
import com.braberel.manager.ui.settings.UploadListActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.uitls.AndroidUtils
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.LogUtil
import com.braberel.manager.uitls.ModelPermissionUtils
import com.braberel.manager.uitls.SelectHorseUtils
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils
import com.braberel.manager.view.CircleImageView
import com.braberel.manager.view.MessageDialog
import com.orhanobut.logger.Logger
import com.wi.share.common.ui.utils.StatusBarHelper
import com.wi.share.xiang.yuan.manager.PermissionManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.home_activity.*

import retrofit2.Call

/**
 * Implements MessageDialog.OnNewActionClickEvent so the dialog opened from the centre image can
 * report the chosen action back through onNewActionClick.
 */
class HomeActivity : BaseActivity(), MessageDialog.OnNewActionClickEvent {
    /**
     * Last counts pushed in by setToUploadCount and setUnreadNoticeCount. They are kept here so
     * the drawer row click handlers can send them as analytics parameters.
     */
    private var touploadTaskCount: Int = 0
    private var unreadNoticeCount: Int = 0
    /**
     * One Bundle object set as arguments on every tab fragment created here. After the skin
     * request it carries the "isChangeFace" flag written by lateFaceDo.
     */
    private val bundle = Bundle()
    private var bitmapFromWorkBenchFragment: Bitmap? = null

    /**
     * 皮肤
     */
    private var isChangeFace: Boolean = false

    /**
     * Handles intents that reach the already running activity: a relogin request, a push marker or
     * a fast-scan request.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("relogin", false) == true) {
            // When the relogin came from an expired token, stored info is cleared before the
            // sign-in screen opens.
            if (intent?.getBooleanExtra("token_expired_from_wi_common", false)!!) {
                Utils.clearInfo(this)
            }
            SignInCopyActivity.relogin(this)
            UIHelper.finish(this)
        } else {
            // The push check runs only when no relogin was requested, because the relogin branch
            // finishes this activity.
            checkIsFromPush(intent)
        }

        // Fast scan is checked separately, so a relogin intent that also carries it still starts
        // the scan flow.
        if (intent?.getBooleanExtra("isFastScan", false) == true) {
            goScan()
        }
    }

    /**
     * Opens the scan entry by handing AppItemClickUtils a synthetic module that has only a code,
     * empty title and image, and an empty items object. It is the same shape createCustomModule
     * builds for the new-action entries.
     */
    private fun goScan() {
        BuriedPointUtils.onEvent(mContext, "workbench_scan_click")
        val createCustomModule = MainModelEntity()
        createCustomModule.setCode("1000000")
        createCustomModule.setTitle("")
        createCustomModule.setImgUrl("")
        createCustomModule.setItems(JsonObject())
        AppItemClickUtils.navigateBaseOnIdentity(mContext, createCustomModule)
    }

    /**
     * First setup stage. Views that belong to the drawer layout are not bound here; they exist
     * only after the skin request succeeds and lateFaceDo runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("->:onCreate")
        StatusBarHelper.translucent(this)
        setContentView(R.layout.home_activity)

        //jpush registerId
        val registrationID = JPushInterface.getRegistrationID(this)
        Logger.e("极光RegistrationID", registrationID)
        Log.d("print-->", "onCreate: $registrationID")
        if (intent?.getBooleanExtra("relogin", false) == true) {
            SignInCopyActivity.relogin(this)
            UIHelper.finish(this)
        }
        linkJPush()
        // The drawer is locked closed so no swipe can open it. The tab handlers and lateFaceDo
        // lock it again on each change.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val faceApi = RetrofitManager.createService(FaceApi::class.java)
        // The skin type decides which icons and drawer layout are used, so the rest of the UI
        // setup waits for this callback. On error the user sees the message and Utils.returnSign
        // is called, and lateFaceDo never runs.
        AdvancedRetrofitHelper.enqueue(this, faceApi.getFaceType(), object : SimpleRetrofitCallback<SimpleListResp<FaceBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<FaceBean>>?, resp: SimpleListResp<FaceBean>?) {
                super.onSuccess(call, resp)
                // A null list is treated as empty, which leaves the default skin.
                var data = resp?.data
                if (null == data) {
                    data = mutableListOf()
                }
                // Example: data = [bean with list ["2", …]] gives true; list ["1"] or an empty
                // data list gives false. Only the first bean and its first entry are checked.
                isChangeFace = false
                if (0 != data.size) {
                    val faceBean = data[0]
                    val list = faceBean.list
                    if (!list.isEmpty()) isChangeFace = "2" == list[0]
                }
                // The result is saved through LMManagerSharePref before the UI is built from it.
                LMManagerSharePref.putSkin(isChangeFace)
                // savedInstanceState is passed through so lateFaceDo can skip adding fragments the
                // system has already restored.
                lateFaceDo(savedInstanceState)
            }

            override fun onError(call: Call<SimpleListResp<FaceBean>>?, baseResp: BaseResp?) {
                super.onError(call, baseResp)
                CustomToast.makeLongToast(this@HomeActivity, baseResp?.msg)
                Utils.returnSign(this@HomeActivity)
            }
        })

        // These three calls do not wait for the skin request and run right after it is queued.
        initAccessTokenWithAkSk()
        regionPermission()
        SelectHorseUtils.toLoadData(this)

    }

    /**
     * Subscribing starts the region permission flow from PermissionManager. The observer does
     * nothing with any of its events. It also runs on every onResume.
     */
    fun regionPermission() {
        PermissionManager().regionPermission()
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Any) {}

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    override fun onResume() {
        super.onResume()
        regionPermission()
    }

    /**
     * Gets the OCR access token from a key and secret pair. The token in a successful result is
     * read but not stored here.
     */
    private fun initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                result.accessToken
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                // This callback may arrive on a thread without a Looper, so the toast is shown
                // on the main thread.
                runOnUiThread {
                    CustomToast.makeToast(this@HomeActivity, "AK，SK方式获取token失败")
                }
            }
        }, applicationContext, "YOUR_OCR_API_KEY",
                "YOUR_OCR_SECRET_KEY")
    }

    /**
     * Keeps the push alias and the registration ID in step with the server. It is called once from
     * onCreate.
     */
    private fun linkJPush() {
        val alisa = LMManagerSharePref.getAlisa()
        // The alias step runs only when an alias is stored. Push is resumed if it was stopped, and
        // the alias is set with sequence 1 only while the stored alias result flag is false.
        if (!TextUtils.isEmpty(alisa)) {
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this)
            }
            if (!LMManagerSharePref.getJPushAlisaRult()) {
                JPushInterface.setAlias(applicationContext, 1, LMManagerSharePref.getAlisa())
            }
        }
        val registrationID = JPushInterface.getRegistrationID(this)
        LogUtil.e("demo", "registId--->" + registrationID)
        // With no registration ID yet there is nothing to upload, so the method stops here.
        if (TextUtils.isEmpty(registrationID)) {
            return
        }
        // The upload happens when no successful upload is recorded or the stored ID differs from
        // the current one, ignoring case. The new ID is saved before the request is sent, and the
        // callback adds no handling of its own.
        if (!LMManagerSharePref.getJPushIdResult() || !registrationID.equals(LMManagerSharePref.getJPushRegisterId(), true)) {
            LMManagerSharePref.putJpushRegisterId(registrationID)
            val ms = RetrofitManager.createService(JpushNetService::class.java)
            AdvancedRetrofitHelper.enqueue(this, ms.uploadJpushRegistrationID(registrationID),
                    object : SimpleRetrofitCallback<SimpleResp<Void>>() {})
        }
    }

    /**
     * Second setup stage, run from the skin callback. It applies the skin to the navigation, adds
     * the tab fragments, builds the drawer, starts the optional ad, subscribes to version-check
     * results, and finally handles push and fast-scan extras.
     */
    private fun lateFaceDo(savedInstanceState: Bundle?) {
        // Written before initFragments so every fragment created from here on sees the skin flag
        // in its arguments.
        bundle.putBoolean("isChangeFace", isChangeFace)
        if (isChangeFace) {
            // Each skin sets its own icon for all four tabs and its own active text style. The
            // application tab uses the same icon in both branches.
            bottom_navigation.menu.findItem(R.id.action_workbench).setIcon(R.drawable.home_workbench_icon_face)
            bottom_navigation.menu.findItem(R.id.action_application).setIcon(R.drawable.home_application_new_icon)
            bottom_navigation.menu.findItem(R.id.action_addressbook).setIcon(R.drawable.home_address_book_icon_face)
            bottom_navigation.menu.findItem(R.id.action_mine).setIcon(R.drawable.home_data_icon_face)
            bottom_navigation.setItemTextAppearanceActive(R.style.HomeBottomNavigationTextActiveFace)
        } else {
            bottom_navigation.menu.findItem(R.id.action_workbench).setIcon(R.drawable.home_workbench_new_icon)
            bottom_navigation.menu.findItem(R.id.action_application).setIcon(R.drawable.home_application_new_icon)
            bottom_navigation.menu.findItem(R.id.action_addressbook).setIcon(R.drawable.home_address_book_new_icon)
            bottom_navigation.menu.findItem(R.id.action_mine).setIcon(R.drawable.home_mine_new_icon)
            bottom_navigation.setItemTextAppearanceActive(R.style.HomeBottomNavigationTextActive)
        }
        // The first child of the bottom navigation holds the item views. Each item gets a
        // long-click listener that returns true, which consumes the long press on that item.
        val menuView = bottom_navigation.getChildAt(0)
        val workbenchMenuItem = menuView.findViewById<View>(R.id.action_workbench)
        workbenchMenuItem.setOnLongClickListener(View.OnLongClickListener { true })

        val applicationMenuItem = menuView.findViewById<View>(R.id.action_application)
        applicationMenuItem.setOnLongClickListener(View.OnLongClickListener { true })

        val addressBookMenuItem = menuView.findViewById<View>(R.id.action_addressbook)
        addressBookMenuItem.setOnLongClickListener(View.OnLongClickListener { true })

        val mineMenuItem = menuView.findViewById<View>(R.id.action_mine)
        mineMenuItem.setOnLongClickListener(View.OnLongClickListener { true })

        frame_over.gone()
        // After a restore the fragment manager already holds the tab fragments, so they are added
        // only on a fresh start.
        if (null == savedInstanceState) {
            initFragments()
        }
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        initViewById()

        // The ad is requested only when a current community id is stored and the launching intent
        // asked for it through start(context, true).
        if (!TextUtils.isEmpty(LMManagerSharePref.getCurrentCommunityId(mContext)) && intent.getBooleanExtra(EXTRA_SHOW_AD, false)) {
            load()
        }

        // Results of the version check started from the drawer row arrive through these two
        // handlers. Both close the progress dialog.
        observe(appVersionViewModel.initiativeAppVersion, ::handleInitiativeAppVersion)
        observe(appVersionViewModel.initiativeAppVersionError, ::handleInitiativeAppVersionError)

        // A null tint list lets the selector icons show their own colours instead of a tint.
        bottom_navigation.itemIconTintList = null
        bottom_navigation.setOnNavigationItemSelectedListener({ item -> onTabSelected(item) })
        // setupDrawer relies on the views that initViewById bound just above, so this order must
        // be kept.
        setupDrawer()
        checkIsFromPush(intent)
        if (intent?.getBooleanExtra("isFastScan", false) == true) {
            goScan()
        }
    }

    /**
     * Rebuilds the drawer content for the current skin. The skin layout fills the width from the
     * END side and has its own close button. The default layout uses a narrower width from the
     * START side. onBackPressed checks both sides for this reason.
     */
    private fun initViewById() {
        setting_layout.removeAllViews()
        if (isChangeFace) {
            LayoutInflater.from(this).inflate(R.layout.layout_settings_face, setting_layout)

            // The width is set first, then copied into new DrawerLayout.LayoutParams, because the
            // gravity that picks the drawer side lives only on that params type.
            setting_layout.updateLayoutParams<ViewGroup.LayoutParams> { width = percentageScreenWidth(100) }
            val params = DrawerLayout.LayoutParams(setting_layout.layoutParams)
            params.gravity = Gravity.END
            setting_layout.layoutParams = params
            // 消费点击，避免穿透到下层视图
            setting_layout.setOnClickListener {

            }

            findViewById<View>(R.id.img_close).setOnClickListener {
                drawer_layout.closeDrawers()
            }

        } else {
            LayoutInflater.from(this).inflate(R.layout.layout_settings, setting_layout)
            setting_layout.updateLayoutParams<ViewGroup.LayoutParams> { width = percentageScreenWidth(72) }
            val params = DrawerLayout.LayoutParams(setting_layout.layoutParams)
            params.gravity = Gravity.START
            setting_layout.layoutParams = params
        }

        // Must run after the inflate above, since initViewId finds the drawer's child views by id.
        initViewId()
    }

    /**
     * Drawer views bound by initViewId. The lateinit ones throw if read before lateFaceDo has run,
     * so the public setters below may only be called after the skin request has succeeded.
     */
    private var iv_user_avatar: CircleImageView? = null
    private lateinit var tv_user_name: TextView
    private lateinit var tv_version_info: TextView
    private lateinit var ll_new_notices: View
    private lateinit var ll_to_upload: View
    private lateinit var tv_reminder_setting: View
    private lateinit var ll_park_wifi: View
    private lateinit var ll_check_new_version: View
    private lateinit var tv_about: TextView
    private lateinit var tv_my_invite_code: TextView
    var tv_cache_size: TextView? = null
    private lateinit var tv_feedback: TextView
    private lateinit var tv_account: TextView
    private var tv_settings: TextView? = null
    private lateinit var tv_log_out: TextView
    private lateinit var tv_completed_task: TextView
    private lateinit var ll_clear_cache: View
    private lateinit var tv_unread_notice_count: TextView
    private var tv_to_upload_count: TextView? = null
    private lateinit var iv_center: ImageView

    private fun initViewId() {
        iv_user_avatar = findViewById(R.id.iv_user_avatar)
        tv_user_name = findViewById(R.id.tv_user_name)
        tv_version_info = findViewById(R.id.tv_version_info)
        ll_new_notices = findViewById(R.id.ll_new_notices)
        ll_to_upload = findViewById(R.id.ll_to_upload)
        tv_reminder_setting = findViewById(R.id.tv_reminder_setting)
        ll_park_wifi = findViewById(R.id.ll_park_wifi)
        ll_check_new_version = findViewById(R.id.ll_check_new_version)
        tv_about = findViewById(R.id.tv_about)
        tv_my_invite_code = findViewById(R.id.tv_my_invite_code)
        tv_cache_size = findViewById(R.id.tv_cache_size)
        tv_feedback = findViewById(R.id.tv_feedback)
        tv_account = findViewById(R.id.tv_account)
        tv_settings = findViewById(R.id.tv_settings)
        tv_log_out = findViewById(R.id.tv_log_out)
        tv_completed_task = findViewById(R.id.tv_completed_task)
        ll_clear_cache = findViewById(R.id.ll_clear_cache)
        tv_unread_notice_count = findViewById(R.id.tv_unread_notice_count)
        tv_to_upload_count = findViewById(R.id.tv_to_upload_count)
        iv_center = findViewById(R.id.iv_center)
        // The dialog receives a snapshot of the whole window and reports the chosen action back
        // through onNewActionClick.
        iv_center.setOnClickListener {
            val bitmap = transformView2Bitmap(getWindow().getDecorView())
            MessageDialog.showNewActionDialog(mContext, bitmap, this)
        }
    }

    // 把View转成Bitmap
    private fun transformView2Bitmap(view: View): Bitmap? {
        try {
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false
            view.destroyDrawingCache()
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * The service is created on first use, which is the first load() call.
     */
    private val apiServer by lazy { RetrofitManager.createService(AdvServer::class.java) }

    /**
     * Requests an ad sized to the screen. Example: a 1080 by 1920 display sends "1080,1920". The
     * ad screen opens only when the response has data with a non-empty smallPic; errors show a
     * toast.
     */
    private fun load() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthPixel = displayMetrics.widthPixels
        val heightPixel = displayMetrics.heightPixels
        val imageSize = "${widthPixel},${heightPixel}"
        advanceEnqueue(apiServer.getAdv(imageSize), object : SimpleRetrofitCallback<SimpleResp<AdvBean>>() {
            override fun onSuccess(call: Call<SimpleResp<AdvBean>>?, resp: SimpleResp<AdvBean>?) {
                super.onSuccess(call, resp)
                if (resp != null && resp.data != null && !TextUtils.isEmpty(resp.data.smallPic)) {
                    val intent = Intent(mContext, AdvertisementActivity::class.java)
                    intent.putExtra("bean", resp.data)
                    startActivity(intent)
                }
            }

            override fun onError(call: Call<SimpleResp<AdvBean>>?, errorCode: String?, msg: String?) {
                super.onError(call, errorCode, msg)
                CustomToast.showError(mContext, msg)
            }
        })
    }

    /**
     * Reads the push marker only to log it, with false when the intent or the extra is missing.
     */
    private fun checkIsFromPush(intent: Intent?) {
        val isPushOrCopy = intent?.getBooleanExtra(EXTRA_FROM_PUSH, false) ?: false
        Logger.e("极光推送：$isPushOrCopy")
    }

    /**
     * Shows the guide once: the first-launch flag is cleared right after the guide is shown.
     */
    private fun showFunctionGuide() {
        if (LMManagerSharePref.isFirstLaunch(this)) {
            FunctionalGuidanceFragment().show(supportFragmentManager, "functionalGuidanceFragment")
            LMManagerSharePref.putFirstLaunch(this)
        }
    }

    /**
     * Fills the drawer header from stored user data and attaches one click handler per row. Most
     * handlers log an analytics event before they navigate.
     */
    private fun setupDrawer() {
        val userImgUrl = LMManagerSharePref.getUserImgUrl()
        iv_user_avatar?.let {
            Glide.with(this)
                .load(userImgUrl)
                .error(R.drawable.default_head_img)
                .placeholder(R.drawable.default_head_img)
                .dontAnimate()
                .into(it)
        }
        tv_user_name.text = LMManagerSharePref.getUserName()
        tv_version_info.text = "当前版本 3.12.5"
        updateMyInviteCodeVisibility()
        iv_user_avatar?.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_avatar_click")
            MineActivity.start(this)
        }
        ll_new_notices.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_notice_click", mapOf("noticeCount" to unreadNoticeCount.toString()))
            UIHelper.jump(mContext, NotificationListActivity::class.java)
        }
        ll_to_upload.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_toupload_click", mapOf("touploadCount" to touploadTaskCount.toString()))
            UIHelper.jump(mContext, UploadListActivity::class.java)
        }
        tv_reminder_setting.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_reminder_setting_click")
            // The reminder settings screen is opened for a result. onActivityResult refreshes the
            // workbench when it returns RESULT_OK.
            NotificationSettingsActivity.startForResult(mContext, REQUEST_REMINDER_SETTING)
        }
        ll_park_wifi.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_park_wifi_click")
            UIHelper.jump(mContext, ParkWifiActivity::class.java)
        }
        tv_my_invite_code.setOnClickListener {
            MyInviteCodeActivity.start(mContext)
        }
        ll_clear_cache.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_clear_cache_click")
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle(R.string.universal_alert_dialog_title)
                    .setMessage(R.string.home_drawer_clear_cache_dialog_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        CacheManager.clearCache(mContext) {
                            tv_cache_size?.text = ""
                        }
                    }
                    .show()
        }
        ll_check_new_version.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_check_version_click")
            // The dialog is stored so that either version-check handler can dismiss it when the
            // view model responds.
            checkVersionProgressDialog = DialogManager.showProgressDialog(mContext, "正在检查更新")
            appVersionViewModel.checkVersionInitiatively()
        }
        tv_about.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_about_click")
            UIHelper.jump(mContext, AboutActivity::class.java)
        }
        tv_feedback.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_feedback_click")
            UIHelper.jump(mContext, NewFeedBackActivity::class.java)
        }
        tv_account.setOnClickListener {
            UIHelper.jump(mContext, SwitchAccountActivity::class.java)
        }
        tv_settings?.setOnClickListener {
            UIHelper.jump(mContext, SettingsActivity::class.java)
        }
        tv_log_out.setOnClickListener {
            BuriedPointUtils.onEvent(this, "workbench_menu_logout_click")
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.universal_alert_dialog_title)
                    .setMessage(R.string.home_drawer_logout_dialog_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        LoginInfoManager.logout(mContext)
                    }
                    .show()
        }
    }

    /**
     * Set only by the check-version row. The handlers dismiss whatever it holds, which can still
     * be null if no manual check was started.
     */
    private var checkVersionProgressDialog: Dialog? = null
    /**
     * A null version leaves nothing to do beyond closing the progress dialog.
     */
    internal fun handleInitiativeAppVersion(appVersion: AppVersion?) {
        DialogManager.dismiss(checkVersionProgressDialog)
        if (appVersion != null) {
            AppUpdateManager.handleInitiativeAppVersion(mContext, appVersion)
        }
    }

    internal fun handleInitiativeAppVersionError(baseResp: BaseResp?) {
        DialogManager.dismiss(checkVersionProgressDialog)
        CustomToast.showError(this, baseResp?.msg)
    }

    /**
     * Adds three fragments in one transaction and leaves only the workbench visible. The address
     * book fragment is not added here; its show method adds it on first selection.
     */
    private fun initFragments() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()

        val workbenchFragment = WorkbenchFragment()
        workbenchFragment.arguments = bundle

        val applicationFragment = ApplicationListFragment()
        applicationFragment.arguments = bundle

        val dataFragment = MineHomeFragment()
        dataFragment.arguments = bundle

        transaction.run {
            add(R.id.content_container, workbenchFragment, FRAGMENT_TAG_WORKBENCH)
            add(R.id.content_container, applicationFragment, FRAGMENT_TAG_APPLICATION)
            add(R.id.content_container, dataFragment, FRAGMENT_TAG_MINE)
            hide(applicationFragment)
            hide(dataFragment)
            show(workbenchFragment)
            commit()
        }
    }

    /**
     * Returning true lets the navigation mark the item as selected, while unknown ids return
     * false. Every branch keeps the drawer locked closed, and only the workbench and address book
     * tabs log a click event.
     */
    private fun onTabSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_workbench -> {
                val map = mapOf("tabName" to getString(R.string.home_workbench))
                BuriedPointUtils.onEvent(mContext, "workbench_bottom_tab_click", map)
                showWorkbenchFragment()
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            }
            R.id.action_application -> {
                showApplicationFragment()
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            R.id.action_addressbook -> {
                val map = mapOf("tabName" to "通讯录")
                BuriedPointUtils.onEvent(mContext, "workbench_bottom_tab_click", map)
                showAddressBookFragment()
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            R.id.action_mine -> {
                showMineFragment()
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            else -> return false
        }
        return true
    }

    /**
     * Reuses the fragment found by tag, or adds a new one with the shared bundle. Every fragment
     * is hidden and then the target is shown in the same transaction. Because operations apply in
     * order, the target ends up as the only visible one.
     */
    private fun showWorkbenchFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_WORKBENCH)
        if (null == fragment) {
            fragment = WorkbenchFragment()
            fragment.arguments = bundle
            transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_WORKBENCH)
        }
        for (visibleFragment in supportFragmentManager.fragments) {
            transaction.hide(visibleFragment)
        }
        transaction.show(fragment)
        transaction.commit()
    }

    fun showApplicationFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_APPLICATION)
        if (fragment == null) {
            fragment = ApplicationFragment()
            fragment.arguments = bundle
            transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_APPLICATION)
        }
        for (visibleFragment in supportFragmentManager.fragments) {
            transaction.hide(visibleFragment)
        }
        transaction.show(fragment)
        transaction.commit()
    }


    /**
     * Does the same as showApplicationFragment, then also selects the second menu item, so the
     * bottom bar matches when the switch is started from code.
     */
    fun showApplicationFragment2() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_APPLICATION)
        if (fragment == null) {
            fragment = ApplicationFragment()
            fragment.arguments = bundle
            transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_APPLICATION)
        }
        for (visibleFragment in supportFragmentManager.fragments) {
            transaction.hide(visibleFragment)
        }
        transaction.show(fragment)
        transaction.commit()
        bottom_navigation.selectedItemId = bottom_navigation.menu.getItem(1).itemId
    }

    private fun showAddressBookFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_ADDRESS_BOOK)
        if (fragment == null) {
            fragment = AddressBookMainFragment()
            fragment.arguments = bundle
            transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_ADDRESS_BOOK)
        }
        for (visibleFragment in supportFragmentManager.fragments) {
            transaction.hide(visibleFragment)
        }
        transaction.show(fragment)
        transaction.commit()
    }


    private fun showMineFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MINE)
        if (fragment == null) {
            fragment = MineHomeFragment()
            fragment.arguments = bundle
            transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_DATA)
        }
        for (visibleFragment in supportFragmentManager.fragments) {
            transaction.hide(visibleFragment)
        }
        transaction.show(fragment)
        transaction.commit()
    }

    private fun showDataFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DATA)
        if (fragment == null) {
            fragment = DataFragment()
            fragment.arguments = bundle
            transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_DATA)
        }
        for (visibleFragment in supportFragmentManager.fragments) {
            transaction.hide(visibleFragment)
        }
        transaction.show(fragment)
        transaction.commit()
    }

    /**
     * The five new-action entries each pass a fixed code to AppItemClickUtils, which picks the
     * destination from it.
     */
    fun addReport() {
        AppItemClickUtils.navigateBaseOnIdentity(this, createCustomModule("1000001"))
    }

    fun addDeposit() {
        AppItemClickUtils.navigateBaseOnIdentity(this, createCustomModule("1000002"))
    }

    fun addPeopleRegistration() {
        AppItemClickUtils.navigateBaseOnIdentity(this, createCustomModule("1000003"))
    }

    fun addCarRegistration() {
        AppItemClickUtils.navigateBaseOnIdentity(this, createCustomModule("1000004"))
    }

    fun addDecoration() {
        AppItemClickUtils.navigateBaseOnIdentity(this, createCustomModule("1000005"))
    }

    /**
     * Builds a module that carries only the given code, with empty title and image URL and an
     * empty items object.
     */
    private fun createCustomModule(code: String): MainModelEntity {
        val createCustomModule = MainModelEntity()
        createCustomModule.setCode(code)
        createCustomModule.setTitle("")
        createCustomModule.setImgUrl("")
        createCustomModule.setItems(JsonObject())
        return createCustomModule
    }

    /**
     * setNotDoneCount is called with the raw count. The count is also kept in the field for the
     * analytics event sent when the row is clicked.
     */
    fun setUnreadNoticeCount(count: Int) {
        unreadNoticeCount = count
        tv_unread_notice_count.setNotDoneCount(count)
    }

    fun setToUploadCount(count: Int) {
        touploadTaskCount = count
        tv_to_upload_count?.setNotDoneCount(count)
    }

    /**
     * Shows the park wifi row only when ModelPermissionUtils grants the given code.
     */
    fun updateParkWifiVisibility() {
        if (ModelPermissionUtils.hasPermissionFor("3702008")) {
            ll_park_wifi.visible()
        } else {
            ll_park_wifi.gone()
        }
    }

    fun setBaseUserInfo(userInfo: WorkbenchUserInfo) {
        reloadUserAvatar(userInfo.headPicName)
        tv_user_name.text = userInfo.userName
    }

    fun reloadUserAvatar(userImgUrl: String) {
        iv_user_avatar?.let {
            Glide.with(this)
                .load(userImgUrl)
                .error(R.drawable.default_head_img)
                .placeholder(R.drawable.default_head_img)
                .dontAnimate()
                .into(it)
        }
    }

    fun updateMyInviteCodeVisibility() {
        if (CommonAuthManager.hasInviteCode()) {
            tv_my_invite_code.visible()
        } else {
            tv_my_invite_code.gone()
        }
    }

    fun updateCompletedTaskNumber(count: Int) {
        tv_completed_task.visible()
        tv_completed_task.text = "今日处理任务 $count"
    }

    /**
     * Swaps in a new data fragment: the old one, if any, is removed, and the new one is added
     * hidden in the same transaction, so the visible tab does not change. Data loading through
     * SelectHorseUtils is then started again.
     */
    fun reloadDataPage() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()

        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DATA)
        if (fragment != null) {
            transaction.remove(fragment)
        }

        fragment = DataFragment()
        fragment.arguments = bundle
        transaction.add(R.id.content_container, fragment, FRAGMENT_TAG_DATA)
        transaction.hide(fragment)
        transaction.commit()

        SelectHorseUtils.toLoadData(this)
    }

    /**
     * Closes whichever drawer side is visible, START for the default layout or END for the skin
     * layout. Only when neither drawer is visible does it call AndroidUtils.exit.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerVisible(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)
        } else if (drawer_layout.isDrawerVisible(Gravity.END)) {
            drawer_layout.closeDrawer(Gravity.END)
        } else {
            AndroidUtils.exit(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REMINDER_SETTING && resultCode == Activity.RESULT_OK) {
            drawer_layout.closeDrawers()
            // The refresh waits 200 ms after closing the drawer. The cast assumes a fragment
            // tagged as the workbench exists and is a WorkbenchFragment, otherwise it throws.
            Handler().postDelayed({
                val workbenchFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_WORKBENCH)
                        as WorkbenchFragment
                workbenchFragment.autoRefresh()
            }, 200)
        }
    }

    /**
     * Types 1 to 5 map to the five new-action methods in order. Any other value does nothing.
     */
    override fun onNewActionClick(type: Int) {
        when (type) {
            1 -> addReport()
            2 -> addDeposit()
            3 -> addPeopleRegistration()
            4 -> addCarRegistration()
            5 -> addDecoration()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the SelectHorseUtils.toLoadData calls in onCreate and reloadDataPage.
        SelectHorseUtils.onToNull()
    }

    /**
     * The tag constants let the show methods find existing fragments again instead of adding
     * duplicates.
     */
    companion object {
        private const val FRAGMENT_TAG_WORKBENCH = "workbench"
        private const val FRAGMENT_TAG_APPLICATION = "application"
        private const val FRAGMENT_TAG_ADDRESS_BOOK = "address_book"
        private const val FRAGMENT_TAG_DATA = "data"
        private const val FRAGMENT_TAG_NEW_ACTION = "new_action"
        private const val FRAGMENT_TAG_MINE = "mine"

        const val REQUEST_REMINDER_SETTING = 1
        private const val EXTRA_SHOW_AD = "showAdv"
        const val EXTRA_FROM_PUSH = "from_push"


        /**
         * showAd defaults to false. It is stored under EXTRA_SHOW_AD, which lateFaceDo checks
         * before requesting an ad.
         */
        fun start(context: Context, showAd: Boolean = false) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(EXTRA_SHOW_AD, showAd)
            UIHelper.jump(context, intent)
        }
    }
}
