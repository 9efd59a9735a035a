/*
 * Routes a tap on a workbench module entry to the screen, web page, dialog or permission check
 * that serves its code. navigateBaseOnIdentity is the entry point. It drops rapid repeat taps and
 * checks that the code is either a custom module or allowed by the permission lookup. It handles
 * code "94168" on its own, and for leader users it decides whether a middle page must open first.
 * appItemClick records non-custom entries in the app cache, then matches the code to a target.
 * Codes it does not list fall back to the entry's URL or to an update message. For the order
 * modules, setOrderPermissions rewrites the order permission flags in shared preferences before
 * the screen opens.
 */
package com.braberel.manager.ui.core

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.JsonObject
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LmSharePrefManager
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.pres.AppCacheManager
import com.braberel.manager.ui.ble.BleDoorOpenActivity
import com.braberel.manager.ui.blueberry.LifeBlueberryListActivity
import com.braberel.manager.ui.blueberry.SSWebView
import com.braberel.manager.ui.businessorder.news.NewBusinessOrderMainActivity
import com.braberel.manager.ui.businessorder.news.NewMyBusinessOrderActivity
import com.braberel.manager.ui.checkin.CarCheckInEntranceActivity
import com.braberel.manager.ui.checkin.PersonCheckInEntranceActivity
import com.braberel.manager.ui.checkin.VisitorMarkActivity
import com.braberel.manager.ui.clockin.ClockInActivity
import com.braberel.manager.ui.collection.CustomerCollectionActivity
import com.braberel.manager.ui.decoration.DecorationMainActivity
import com.braberel.manager.ui.devicewarning.newui.DeviceWarningActivity
import com.braberel.manager.ui.donate.DonateListActivity
import com.braberel.manager.ui.epatrol.EPatrolActivity
import com.braberel.manager.ui.express.ExpMainActivity
import com.braberel.manager.ui.ezviz.EagleCamareListActivity
import com.braberel.manager.ui.home.workbench.util.CommonAuthManager
import com.braberel.manager.ui.inspection.InspectionManagementActivity
import com.braberel.manager.ui.itemborrowing.ItemBorrowingMainActivity
import com.braberel.manager.ui.itemout.news.ItemOutIndexActivity
import com.braberel.manager.ui.leader.LeaderViewActivity
import com.braberel.manager.ui.leaderacccount.LeaderActiveListActivity
import com.braberel.manager.ui.livingpayment.LivingPaymentMainActivity
import com.braberel.manager.ui.maintain.MaintMainActivity
import com.braberel.manager.ui.middlepage.MiddlePageModuleActivity
import com.braberel.manager.ui.middlepage.bean.MiddlePageModel
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.ui.order.MyServiceOrderActivity
import com.braberel.manager.ui.order.ServiceOrderActivity
import com.braberel.manager.ui.owners.view.management.OwnersManagementActivity
import com.braberel.manager.ui.owners.view.realname.RealnameActivity
import com.braberel.manager.ui.panel.newui.PanelMainNewActivity
import com.braberel.manager.ui.parameter.facilities.FacilitiesEquipmentActivity
import com.braberel.manager.ui.parkapply.ParkApplyMainActivity
import com.braberel.manager.ui.patrol.PatrolMainActivity
import com.braberel.manager.ui.pickup.PickupMainActivity
import com.braberel.manager.ui.playonline.ActiveH5Activity
import com.braberel.manager.ui.query.NewQuerySearchActivity
import com.braberel.manager.ui.report.ReportManagementActivity
import com.braberel.manager.ui.save.AddSaveActivity
import com.braberel.manager.ui.save.SaveListActivity
import com.braberel.manager.ui.scan.ScanActivity
import com.braberel.manager.ui.settings.ParkWifiActivity
import com.braberel.manager.ui.sharedparking.SharedCarportActivity
import com.braberel.manager.ui.sharedparking.SharedParkingActivity
import com.braberel.manager.ui.sign.ActivityListActivity
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.ui.user.OwnerMainActivity
import com.braberel.manager.ui.venue.VenueBookingListActivity
import com.braberel.manager.ui.visit.VisitorMainActivity
import com.braberel.manager.uitls.Constant
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.FastClickLimited
import com.braberel.manager.uitls.ModelPermissionUtils
import com.braberel.manager.uitls.SelectHorseUtils
import com.braberel.manager.uitls.UIHelper
import com.braberel.region.Permission
import com.braberel.region.PermissionManagerHelper
import com.wi.share.yi.sheng.huo.bus.application.activity.BusApplicationActivity
import kotlin.jvm.JvmStatic

/**
 * Holds no fields of its own; every piece of state it reads or writes lives in shared preferences,
 * AppCacheManager, SwitchAddressUtils or MiddlePageHelper.
 */
object AppItemClickUtils {

    /**
     * JvmStatic lets Java callers call this as a static method on AppItemClickUtils instead of
     * going through INSTANCE.
     */
    @JvmStatic
    fun navigateBaseOnIdentity(context: Context, entity: MainModelEntity) {
        // A tap rejected by the debounce returns silently, with no toast and no cache write.
        if (FastClickLimited.isFastClick()) return

        val code = entity.code
        // Custom module codes pass without a permission lookup, because the || short-circuits
        // before hasPermissionFor is called; any other code must be granted by
        // ModelPermissionUtils.
        val hasPermission = Constant.CustomModuleCode.asList().contains(code) ||
                ModelPermissionUtils.hasPermissionFor(code)
        
        if (!hasPermission) {
            CustomToast.makeToast(context, R.string.no_permission_for_now)
            return
        }

        // Code "94168" is handled before the identity branch, so leader users go straight to
        // clock-in and never reach the middle page for it.
        if ("94168" == code) {
            // Repeats appItemClick's cache rule, because this branch returns before appItemClick
            // runs.
            if (!Constant.CustomModuleCode.asList().contains(code)) {
                AppCacheManager.putAppToCache(entity)
            }
            UIHelper.jump(context, ClockInActivity::class.java)
            return
        }

        // The user type is stored as a string; an empty or non-numeric value becomes 0 before it
        // is passed to isLeader.
        if (UserTypeEnum.isLeader(LMManagerSharePref.getUserType().toIntOrNull() ?: 0)) {
            val addressBean = SwitchAddressUtils.get()
            // A leader goes straight on only when a switched address exists and its type is 1. A
            // null address, or any other type, sends the tap through the located-project check
            // below.
            if (addressBean == null || addressBean.type != 1) {
                // With a valid located project, that community is saved as the temporary community
                // and the module opens directly. Otherwise the stale temporary community is
                // cleared and the entry is handed to MiddlePageModuleActivity as a
                // MiddlePageModel.
                if (MiddlePageHelper.isLocatedProjectValid()) {
                    MiddlePageHelper.saveLocatedCommunityAsTempCommunity()
                    appItemClick(context, entity)
                } else {
                    MiddlePageHelper.removeTempCommunityInfo()
                    MiddlePageModuleActivity.start(context, MiddlePageModel.CREATOR.fromMainModelEntity(entity))
                }
            } else {
                appItemClick(context, entity)
            }
        } else {
            appItemClick(context, entity)
        }
    }

    /**
     * Public and callable on its own, which skips the debounce and the permission check in
     * navigateBaseOnIdentity. Worked case: code "3701004" with items {"view":"1"} is cached, the
     * order flags are reset, view is set to "1", and ServiceOrderActivity opens.
     */
    fun appItemClick(mContext: Context, entity: MainModelEntity) {
        if (!Constant.CustomModuleCode.asList().contains(entity.code)) {
            AppCacheManager.putAppToCache(entity)
        }
        // A new helper is made on every tap. region() with no argument runs before the when for
        // every code. Only "1000001" calls it a second time with a callback.
        val mPermissionManagerHelper = PermissionManagerHelper()
        mPermissionManagerHelper.region()

        when (entity.code) {
            "1000000" -> {
                UIHelper.jump(mContext, ScanActivity::class.java)
            }
            "1000001" -> {
                val permission = appItemClickPermission(mContext)
                // A denial reaches the callback built by appItemClickPermission, which shows the
                // no-permission toast.
                mPermissionManagerHelper.region(permission)
            }
            "1000002" -> {
                UIHelper.jump(mContext, AddSaveActivity::class.java)
            }
            "1000003" -> {
                // The ID-card OCR capability picks the target screen. Both targets get the same
                // visitor check-in title extra. Code "3701007" reaches the same pair of screens
                // but decides with LMManagerSharePref.ocrIDNumIsOpen instead.
                val targetClass = if (CommonAuthManager.hasIDCardOcr()) {
                    PersonCheckInEntranceActivity::class.java
                } else {
                    VisitorMarkActivity::class.java
                }
                val intent = Intent(mContext, targetClass)
                intent.putExtra("Title", mContext.getString(R.string.visitor_checkin))
                UIHelper.jump(mContext, intent)
            }
            "1000004" -> {
                // Same pattern for vehicles: plate OCR capability picks the screen. Code "3701002"
                // makes the same choice from LMManagerSharePref.ocrIsOpen.
                val targetClass = if (CommonAuthManager.hasPlateOcr()) {
                    CarCheckInEntranceActivity::class.java
                } else {
                    VisitorMarkActivity::class.java
                }
                val intent = Intent(mContext, targetClass)
                intent.putExtra("Title", mContext.getString(R.string.car_checkin))
                // VisitorMarkActivity serves both person and car check-in, so this boolean extra
                // is what marks the car case; codes "1000003" and "3701007" never set it.
                intent.putExtra("IS_CAR_CHECK_IN", true)
                UIHelper.jump(mContext, intent)
            }
            "1000005" -> {
                SelectHorseUtils.createDialog(mContext)
            }
            "3701001" -> {
                UIHelper.jump(mContext, VisitorMainActivity::class.java)
            }
            "3701002" -> {
                val targetClass = if (LMManagerSharePref.ocrIsOpen(mContext)) {
                    CarCheckInEntranceActivity::class.java
                } else {
                    VisitorMarkActivity::class.java
                }
                val intent = Intent(mContext, targetClass)
                intent.putExtra("Title", mContext.getString(R.string.car_checkin))
                intent.putExtra("IS_CAR_CHECK_IN", true)
                UIHelper.jump(mContext, intent)
            }
            "3701003" -> {
                UIHelper.jump(mContext, ExpMainActivity::class.java)
            }
            "3701004" -> {
                // The flags must be written before the jump so the order screen reads the
                // permissions of this entry. The same call comes before each of codes 3701004,
                // 3701014, 3701015 and 3701016.
                setOrderPermissions(entity.items)
                UIHelper.jump(mContext, ServiceOrderActivity::class.java)
            }
            "3701005" -> {
                UIHelper.jump(mContext, ActivityListActivity::class.java)
            }
            "3701006" -> {
                UIHelper.jump(mContext, SaveListActivity::class.java)
            }
            "3701007" -> {
                val targetClass = if (LMManagerSharePref.ocrIDNumIsOpen(mContext)) {
                    PersonCheckInEntranceActivity::class.java
                } else {
                    VisitorMarkActivity::class.java
                }
                val intent = Intent(mContext, targetClass)
                intent.putExtra("Title", mContext.getString(R.string.visitor_checkin))
                UIHelper.jump(mContext, intent)
            }
            "3701008" -> {
                UIHelper.jump(mContext, DecorationMainActivity::class.java)
            }
            "3701009" -> {
                UIHelper.jump(mContext, SharedCarportActivity::class.java)
            }
            "3701010" -> {
                UIHelper.jump(mContext, SharedParkingActivity::class.java)
            }
            "3701011" -> {
                UIHelper.jump(mContext, RealnameActivity::class.java)
            }
            "3701012" -> {
                UIHelper.jump(mContext, OwnersManagementActivity::class.java)
            }
            "3701013" -> {
                LivingPaymentMainActivity.start(mContext)
            }
            "3701014" -> {
                setOrderPermissions(entity.items)
                UIHelper.jump(mContext, MyServiceOrderActivity::class.java)
            }
            "3701015" -> {
                setOrderPermissions(entity.items)
                NewBusinessOrderMainActivity.start(mContext)
            }
            "3701016" -> {
                setOrderPermissions(entity.items)
                NewMyBusinessOrderActivity.start(mContext)
            }
            "3701018" -> {
                UIHelper.jump(mContext, VenueBookingListActivity::class.java)
            }
            "3701019" -> {
                UIHelper.jump(mContext, ParkApplyMainActivity::class.java)
            }
            "3701023" -> {
                UIHelper.jump(mContext, ItemBorrowingMainActivity::class.java)
            }
            "3701022" -> {
                UIHelper.jump(mContext, ItemOutIndexActivity::class.java)
            }
            "3701020" -> {
                UIHelper.jump(mContext, PickupMainActivity::class.java)
            }
            "3019301" -> {
                UIHelper.jump(mContext, LeaderActiveListActivity::class.java)
            }
            "3701024" -> {
                // The web view gets a fixed community payment URL from Constant rather than the
                // entry's own url.
                val intent = Intent(mContext, SSWebView::class.java)
                intent.putExtra("h5Url", Constant.getCommunityPaymentUrl())
                UIHelper.jump(mContext, intent)
            }
            // 设施设备
            "3702001" -> {
                UIHelper.jump(mContext, FacilitiesEquipmentActivity::class.java)
            }
            // 数字巡检
            "3702002" -> {
                UIHelper.jump(mContext, PatrolMainActivity::class.java)
            }
            // 维修单子
            "3702003" -> {
                UIHelper.jump(mContext, MaintMainActivity::class.java)
            }
            // 智能面板
            "3702004" -> {
                UIHelper.jump(mContext, PanelMainNewActivity::class.java)
            }
            // 呼叫管家
            "3702005" -> {
                // The toast appears only when the stored steward flag is false.
                if (!LMManagerSharePref.isSteward(mContext)) {
                    CustomToast.makeToast(mContext, "暂无相关权限")
                }
            }
            // 电子巡更
            "3702006" -> {
                UIHelper.jump(mContext, EPatrolActivity::class.java)
            }
            "3702007" -> {
                UIHelper.jump(mContext, InspectionManagementActivity::class.java)
            }
            // 共享WIFI
            "3702008" -> {
                UIHelper.jump(mContext, ParkWifiActivity::class.java)
            }
            // 蓝牙设备
            "3702009" -> {
                UIHelper.jump(mContext, BleDoorOpenActivity::class.java)
            }
            "3702010" -> {
                UIHelper.jump(mContext, Intent(mContext, ReportManagementActivity::class.java))
            }
            "3702011" -> {
                UIHelper.jump(mContext, OwnerMainActivity::class.java)
            }
            // 鹰眼视频
            "3702012" -> {
                val intent = Intent(mContext, EagleCamareListActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK lets Android start the activity even when mContext is not
                // an Activity; only this branch sets it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                UIHelper.jump(mContext, intent)
            }
            "3702013" -> {
                UIHelper.jump(mContext, NewQuerySearchActivity::class.java)
            }
            "3702014" -> {
                UIHelper.jump(mContext, CustomerCollectionActivity::class.java)
            }
            "3702015" -> {
                UIHelper.jump(mContext, DeviceWarningActivity::class.java)
            }
            "3703002" -> {
                LeaderViewActivity.start(mContext)
            }
            "3703003" -> {
                // The same leader view screen as "3703002", started with the extra boolean
                // argument set to true.
                LeaderViewActivity.start(mContext, true)
            }
            "3704014" -> {
                UIHelper.jump(mContext, LifeBlueberryListActivity::class.java)
            }
            "3704015" -> {
                // House asset and enterprise pages use fixed URLs from Constant; only "92003",
                // "92015" and the fallback pass the entry's own url.
                val intent1 = Intent(mContext, SSWebView::class.java)
                intent1.putExtra("h5Url", Constant.getHouseAssetUrl())
                UIHelper.jump(mContext, intent1)
            }
            "3704016" -> {
                val intent1 = Intent(mContext, SSWebView::class.java)
                intent1.putExtra("h5Url", Constant.getEnterpriseUrl())
                UIHelper.jump(mContext, intent1)
            }
            "92003" -> {
                // Uses the same three extras as the fallback below, but it opens the web view even
                // when entity.url is null or empty, which the fallback would not.
                val intent1 = Intent(mContext, SSWebView::class.java)
                intent1.putExtra("h5Url", entity.url)
                intent1.putExtra("title", entity.title)
                intent1.putExtra("isBattle", true)
                UIHelper.jump(mContext, intent1)
            }
            "92766" -> {
                val intent = Intent(mContext, BusApplicationActivity::class.java)
                UIHelper.jump(mContext, intent)
            }
            "92015" -> {
                // Unlike the SSWebView branches, only the URL is passed here, with no title or
                // isBattle extra.
                val intentActive = Intent(mContext, ActiveH5Activity::class.java)
                intentActive.putExtra("h5Url", entity.url)
                UIHelper.jump(mContext, intentActive)
            }
            "3709999" -> {
                UIHelper.jump(mContext, Intent(mContext, DonateListActivity::class.java))
            }
            else -> if (!TextUtils.isEmpty(entity.url)) {
                val intent1 = Intent(mContext, SSWebView::class.java)
                intent1.putExtra("h5Url", entity.url)
                intent1.putExtra("title", entity.title)
                intent1.putExtra("isBattle", true)
                UIHelper.jump(mContext, intent1)
            } else {
                CustomToast.makeToast(mContext, R.string.please_update_to_latest_version)
            }
        }
    }

    // Region permission callback for the "1000001" entry
    private fun appItemClickPermission(context: Context): Permission = object : Permission {
        // Only the denial case is overridden, so a granted region check triggers no action from
        // this callback.
        override fun noPermission() {
            CustomToast.makeToast(context, R.string.no_permission_for_now)
        }
    }

    /**
     * Writes into the "MAIN_PERMISSION_DATABASE" store. The four fixed keys are reset first so
     * that flags left by a previously opened entry do not carry over.
     */
    private fun setOrderPermissions(permissionoObj: JsonObject?) {
        // 默认所有的编辑权限为关闭
        LmSharePrefManager.put("MAIN_PERMISSION_DATABASE", "view", "0")
        LmSharePrefManager.put("MAIN_PERMISSION_DATABASE", "assign", "0")
        LmSharePrefManager.put("MAIN_PERMISSION_DATABASE", "close", "0")
        LmSharePrefManager.put("MAIN_PERMISSION_DATABASE", "callback", "0")

        // With null items, all four flags stay "0" and every order action is treated as not
        // granted.
        if (permissionoObj == null) {
            return
        }
        // Every key in the object is copied, not only the four reset ones. For example,
        // {"view":"1","export":"1"} leaves view=1, assign=0, close=0, callback=0 and export=1.
        for ((key, value) in permissionoObj.entrySet()) {
            try {
                // getAsString throws for a JSON null, a nested object or an array without exactly
                // one element. The exception is only printed, so that key keeps its previous value
                // and the loop moves on to the rest.
                LmSharePrefManager.put("MAIN_PERMISSION_DATABASE", key, value.getAsString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
