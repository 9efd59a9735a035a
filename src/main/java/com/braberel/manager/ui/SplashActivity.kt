/*
 * Runs the launch screen. It asks the server for the privacy policy's update time, compares it
 * with the cached time, and shows the agree-and-privacy dialog only when they differ or the server
 * gives nothing usable. Accepting records consent and starts the location, push, share, X5 and
 * analytics SDKs. A timed wait then either opens the home screen for a logged-in user or plays an
 * entrance animation ending in a login button. A separate storage-permission flow loops through a
 * rationale dialog, the runtime request and the app settings page until the permissions are
 * granted or the user exits.
 */
package com.braberel.manager.ui

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.PushService

import com.amap.api.location.AMapLocationClient
import com.jakewharton.rxbinding2.view.RxView
import com.braberel.manager.BuildConfig
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.app.LmSharePrefManager
import com.braberel.manager.core.extension.getMainThread
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.listener.OnAgreePolicyListener
import com.braberel.manager.retrofit.service.MainService
import com.braberel.manager.ui.allapps.utils.CommonUtils
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils
import com.braberel.manager.view.MessageDialog
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.yanzhenjie.permission.AndPermission

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash.*

import retrofit2.Call

import timber.log.Timber

import uama.share.UMShareAction
import uama.share.UamaShare
import uama.share.callback.UamaShareCallback

class SplashActivity : BaseActivity() {
    companion object {
        /**
         * Request code for the app settings page. onActivityResult matches it to re-run the
         * permission check.
         */
        private const val REQUEST_CODE_APP_SETTING = 1
        /**
         * Minimum time in milliseconds, counted from the application's recorded start time, before
         * next() runs.
         */
        private const val SPLASH_SHOW_TIME = 1500L
    }

    /**
     * Storage permissions that both the check and the runtime request use as one group.
     */
    private val permissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideStatusBarNavigationBar()
        Timber.tag("AppStartInfo").d("SplashActivity onCreate")

        // throttleFirst passes the first tap and drops any further taps in the next 500 ms, so
        // only one login screen is opened. The subscription is kept in compositeDisposable from
        // BaseActivity.
        compositeDisposable.add(RxView.clicks(loginButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    UIHelper.jump(this, SignInCopyActivity::class.java)
                    finish()
                })

        // The whole start-up chain begins here. Nothing proceeds until the update-time request
        // calls back.
        getPrivacyUpdateTime()

    }

    private fun getPrivacyUpdateTime(){

        // Read before the request so both callbacks compare against, or fall back to, the same
        // cached value.
        val cachedTime : String = LmSharePrefManager.getPrivacyPolicyTime(mContext)

        AdvancedRetrofitHelper.enqueue(mContext
                ,RetrofitManager.createService(MainService::class.java).getUpdateTime(31)
                ,object : SimpleRetrofitCallback<SimpleResp<String>>() {
            override fun onSuccess(call: Call<SimpleResp<String>>?, resp: SimpleResp<String>?) {
                super.onSuccess(call, resp)

                // A null or empty server time still shows the dialog, with the cached time, so
                // consent is asked again. Only a time equal to the cached one skips the dialog and
                // goes straight to splashAnim.
                if (resp!!.data == null)
                    actionsAfterPermissionGranted(cachedTime)
                else {
                    var updateTime = resp.data
                    if (CommonUtils.isEmpty(updateTime)) {
                        actionsAfterPermissionGranted(cachedTime)
                    } else if (!CommonUtils.equals(updateTime, cachedTime)) {
                        // Passing the new time means onAccept stores it. The next launch then
                        // matches and skips the dialog.
                        actionsAfterPermissionGranted(updateTime)
                    } else {
                        splashAnim()
                    }
                }

            }


            override fun onError(call: Call<SimpleResp<String>>?, baseResp: BaseResp?) {
                super.onError(call, baseResp)
                // A failed request behaves like an empty reply: the dialog is shown with the
                // cached time.
                actionsAfterPermissionGranted(cachedTime)
            }
        })


    }

    private fun checkNeededPermissions() {
        // Reached only from onActivityResult. If both permissions are granted, it moves on with an
        // empty update time. Otherwise it explains again.
        if (AndPermission.hasPermissions(this, permissions as Array<out String>?)) {
            actionsAfterPermissionGranted("")
        } else {
            showPermissionRationale()
        }
    }

    private fun requestPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission(permissions as Array<out String>?)
                .onGranted {
                    actionsAfterPermissionGranted("")
                }
                .onDenied {
                    // Denied while the system will no longer prompt, so only the settings page can
                    // grant it. Returning from that page lands in onActivityResult.
                    if (hasAlwaysDeniedPermission()) {
                        AlertDialog.Builder(this)
                                .setTitle(R.string.request_permissions_dialog_title)
                                .setMessage(R.string.permissions_always_denied_dialog_message)
                                .setPositiveButton(R.string.go_authorize_permissions) { _, _ ->
                                    AndPermission.with(this)
                                            .runtime()
                                            .setting()
                                            .start(REQUEST_CODE_APP_SETTING)
                                }
                                .setNegativeButton(R.string.exit_txt) { _, _ ->
                                    finish()
                                }
                                .setCancelable(false)
                                .show()
                    } else {
                        // Denied but still promptable, so the rationale dialog is shown again and
                        // can loop back into requestPermissions.
                        showPermissionRationale()
                    }
                }
                .start()
    }

    private fun hasAlwaysDeniedPermission(): Boolean {
        for (permission in permissions) {
            // By Android's rules, a permission that is not granted and has no rationale to show
            // counts as permanently denied here. The first match returns true.
            if (!AndPermission.hasPermissions(this, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true
            }
        }
        return false
    }

    private fun showPermissionRationale() {
        // Not cancelable, so the user must either request the permissions or exit.
        AlertDialog.Builder(this)
                .setTitle(R.string.request_permissions_dialog_title)
                .setMessage(R.string.permissions_rationale_dialog_message)
                .setPositiveButton(R.string.authorize_permissions) { _, _ ->
                    requestPermissions()
                }
                .setNegativeButton(R.string.exit_txt) { _, _ ->
                    finish()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * 权限拿到之后的操作
     */
    private fun actionsAfterPermissionGranted(updateTime : String) {
        // Despite its name, this shows the privacy agreement dialog. The updateTime it receives is
        // the value stored once the user accepts. Any exception from building the dialog is
        // printed and swallowed, which leaves the screen without a next step.
        try {
            MessageDialog.ShowAgreeAndPrivacyDialog(mContext
                    , "示例物业助手", updateTime
                    ,object : OnAgreePolicyListener{
                override fun onAccept() {
                    //延迟业务SDK的初始化
                    AMapLocationClient.updatePrivacyShow(mContext,true,true)
                    AMapLocationClient.updatePrivacyAgree(mContext,true)
                    LmSharePrefManager.agreePrivacyPolicy(mContext)
                    // Stores the time this dialog was shown with, so getPrivacyUpdateTime can
                    // match it on the next launch.
                    LmSharePrefManager.setPrivacyPolicyTime(mContext,updateTime)
                    // delaySdk runs before splashAnim, so the SDKs are set up before navigation
                    // starts.
                    delaySdk()
                    splashAnim()
                }

                override fun onDenied() {
                    // Declining closes the launch screen through the overridden finish().
                    finish()
                }
            })

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun delaySdk(){

        // Returns early when the stored agreement flag equals "0", so no SDK starts without
        // recorded consent.
        if (LmSharePrefManager.hasAgreePrivacyPolicy(application) == "0") return

        // Skips all SDK setup when running inside the push service's own process.
        if (Utils.isInServiceProcess(application, PushService::class.java)) return

        try {
            //友盟 SDK 初始化
            setShareConfig()
            JPushInterface.setDebugMode(false)
            JPushInterface.init(application)

            // With no saved token, push is stopped if it is running. This keeps a logged-out
            // device from receiving pushes right after init.
            if (TextUtils.isEmpty(LMManagerSharePref.getToken(  ))
                    && !JPushInterface.isPushStopped(LMmanagerApplicaotion.context))
                JPushInterface.stopPush(LMmanagerApplicaotion.context)

            // X5 web core init. Both callbacks are empty, so nothing here waits on its result.
            QbSdk.initX5Environment(application, object : QbSdk.PreInitCallback {
                override fun onCoreInitFinished() {
                }

                override fun onViewInitFinished(isX5Core: Boolean) {
                }
            })
            // Analytics logging is turned off before init. Errors from any SDK in this block are
            // printed and do not stop the splash.
            UMConfigure.setLogEnabled(false)
            UMConfigure.init(LMmanagerApplicaotion.context,
                    UMConfigure.DEVICE_TYPE_PHONE, null)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun setShareConfig(){
        //微信分享注册
        UamaShare.registerWechat(LMmanagerApplicaotion.context, BuildConfig.WX_LAUNCHER_APP_ID)
        //QQ分享注册
        if (BuildConfig.QQ_LAUNCHER_APP_ID.isNotEmpty() && BuildConfig.QQ_LAUNCHER_APP_KEY.isNotEmpty()) {
            UamaShare.registerQQ(LMmanagerApplicaotion.context, BuildConfig.QQ_LAUNCHER_APP_ID)
            UMShareAction.setShareChannel(17)
        } else {
            // QQ 未配置时不开放 QQ 分享渠道
            UMShareAction.setShareChannel(16)
        }
        // A global share callback with empty handlers, so share events are received and ignored.
        UamaShare.setGlobalCallback(object : UamaShareCallback {
            override fun shareStart(platform: Int) {
            }

            override fun shareSuccess(platform: Int) {
            }

            override fun shareCancel(platform: Int) {
            }

            override fun shareError(platform: Int, errorMsg: String?) {
            }
        })
    }

    private fun splashAnim() {
        // Example: if the application recorded its start 400 ms ago, this gives 400 and the timer
        // waits the remaining 1100 ms. A start time of 0 gives 0, so the full 1500 ms is waited.
        val timeSinceAppStart = if (LMmanagerApplicaotion.appStartTime == 0L) 0L else System.currentTimeMillis() - LMmanagerApplicaotion.appStartTime
        // Reset so any later call waits the full SPLASH_SHOW_TIME instead of measuring from the
        // old start.
        LMmanagerApplicaotion.appStartTime = 0L
        Timber.d("timeSinceAppStart is $timeSinceAppStart")
        if (timeSinceAppStart >= SPLASH_SHOW_TIME) {
            Timber.d("timeSinceAppStart is over SPLASH_SHOW_TIME")
            next()
        } else {
            val showTimeLeft = SPLASH_SHOW_TIME - timeSinceAppStart
            Timber.d("showTimeLeft $showTimeLeft")
            compositeDisposable.add(Observable.timer(showTimeLeft, TimeUnit.MILLISECONDS)
                    .observeOn(getMainThread())
                    .subscribe {
                        next()
                    })
        }
    }

    private fun next() {
        if (LoginInfoManager.hasLoggedIn()) {
            HomeActivity.start(this, true)
            finish()
        } else {
            // Posted to sunView so it runs after layout, when the view heights and positions read
            // in startAnimation are no longer zero.
            sunView.post { startAnimation() }
        }
    }

    private fun startAnimation() {
        rootLayout.alpha = 1f
        val sunHeight = sunView.height
        val buildingHeight = buildingView.height
        val groundHeight = groundView.height
        sunView.translationY = sunHeight.toFloat()
        buildingView.translationY = buildingHeight.toFloat()
        groundView.translationY = groundHeight.toFloat()
        // Each view starts offset below its resting place by its own height, or by its top for
        // personView. The text starts shifted left by its left edge plus its width, which puts it
        // fully off the left side.
        personView.translationY = personView.top.toFloat()
        textView.translationX = -(textView.left + textView.width).toFloat()
        val lightTransY = (buildingHeight / 2).toFloat()
        val lightAlpha = 0f
        lightView.translationY = lightTransY
        lightView.alpha = lightAlpha
        // The first phase only raises the views to half the building height, not to 0. Example: a
        // 400 px building moves them to 200 px, and the second phase brings them to 0.
        val downTransY = lightTransY

        val animSet1 = AnimatorSet().apply {
            interpolator = DecelerateInterpolator()
            // The set's 600 ms duration applies to every child. The staggered delays of 0, 100,
            // 200 and 300 ms make ground, building, sun and person rise in turn.
            duration = 600
            val groundAnim = ObjectAnimator.ofFloat(groundView, "translationY", downTransY)
            val buildingAnim = ObjectAnimator.ofFloat(buildingView, "translationY", downTransY).apply { startDelay = 100 }
            val sunAnim = ObjectAnimator.ofFloat(sunView, "translationY", downTransY).apply { startDelay = 200 }
            val personAnim = ObjectAnimator.ofFloat(personView, "translationY", downTransY).apply { startDelay = 300 }
            playTogether(groundAnim, buildingAnim, sunAnim, personAnim)
            val lightAlphaAnim = ObjectAnimator.ofFloat(lightView, "alpha", 0f, 1f)
            val textAnim = ObjectAnimator.ofFloat(textView, "translationX", 0f)
            // The light fade and text slide start when personAnim ends, at 900 ms (300 ms delay
            // plus 600 ms).
            play(lightAlphaAnim).with(textAnim).after(personAnim)
        }
        val animSet3 = AnimatorSet().apply {
            interpolator = DecelerateInterpolator()
            duration = 500
            // After the first phase, the views hold at half height for 1200 ms, then settle
            // together at 0 over 500 ms, the light included.
            startDelay = 1200
            val repTransY = 0f
            val groundAnim = ObjectAnimator.ofFloat(groundView, "translationY", repTransY)
            val buildingAnim = ObjectAnimator.ofFloat(buildingView, "translationY", repTransY)
            val sunAnim = ObjectAnimator.ofFloat(sunView, "translationY", repTransY)
            val personAnim = ObjectAnimator.ofFloat(personView, "translationY", repTransY)
            val lightAnim = ObjectAnimator.ofFloat(lightView, "translationY", repTransY)
            playTogether(groundAnim, buildingAnim, sunAnim, personAnim, lightAnim)
        }
        // The login button stays transparent, but its click stream from onCreate is already live.
        loginButton.alpha = 0f
        val animSlide = ObjectAnimator.ofFloat(loginButton, "alpha", 0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 500
        }
        AnimatorSet().apply {
            play(animSet1).before(animSet3)
            // The button fades in only after every view has reached its final position.
            play(animSlide).after(animSet3)
            start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the return from the settings page is handled, and it re-checks the permissions the
        // user may have changed there.
        if (requestCode == REQUEST_CODE_APP_SETTING) {
            checkNeededPermissions()
        }
    }

    private fun hideStatusBarNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // On API 21 and above, layout extends under transparent status and navigation bars
            // instead of using translucent flags.
            window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19–20 cannot set bar colors, so translucent bars are used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    override fun finish() {
        // Every exit, whether from a dialog, the login tap or navigation, uses the left-in and
        // left-out transition.
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
}
