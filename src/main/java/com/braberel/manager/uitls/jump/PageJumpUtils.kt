/*
 * Routes a workbench task tap to the screen that handles it. jumpBaseOnIdentity uses the user's
 * role and the selected address to decide between two paths. One stops first at
 * MiddlePageTaskActivity. The other goes straight to onPageJump, which maps the task's pageId to
 * one activity launch. The status from the task's extraObject is handed to whichever screen opens,
 * and type reaches only the inspection screen; some recognised IDs and all unknown IDs open
 * nothing.
 */
package com.braberel.manager.uitls.jump

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.ui.blueberry.SSWebView
import com.braberel.manager.ui.businessorder.news.NewBusinessOrderMainActivity
import com.braberel.manager.ui.businessorder.news.NewMyBusinessOrderActivity
import com.braberel.manager.ui.epatrol.EPatrolActivity
import com.braberel.manager.ui.express.ExpMainActivity
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTaskJumpData
import com.braberel.manager.ui.inspection.InspectionManagementActivity
import com.braberel.manager.ui.maintain.MaintMainActivity
import com.braberel.manager.ui.middlepage.MiddlePageTaskActivity
import com.braberel.manager.ui.order.forMainPage.MyOrderForMainPageActivity
import com.braberel.manager.ui.order.forMainPage.ServiceOrderForMainPageActivity
import com.braberel.manager.ui.owners.view.management.OwnersManagementActivity
import com.braberel.manager.ui.owners.view.realname.RealnameActivity
import com.braberel.manager.ui.panel.PanelMainActivity
import com.braberel.manager.ui.patrol.PatrolMainActivity
import com.braberel.manager.ui.save.SaveListActivity
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.uitls.FastClickLimited
import com.braberel.manager.uitls.UIHelper

object PageJumpUtils {


    /**
     * 根据不同身份跳转
     */
    fun jumpBaseOnIdentity(context: Context, type: String, jumpDta: WorkbenchTaskJumpData) {
        // Logs the whole jump data on every call, before any role check.
        Log.d("print-->",jumpDta.toString())
        // A stored user type that is not numeric gives null, which the next line turns into 0
        // before the leader check.
        val userType = LMManagerSharePref.getUserType().toIntOrNull()
        if (UserTypeEnum.isLeader(userType ?: 0)) {
            //组长选中的地址类型不是1时先进入中间页
            if (SwitchAddressUtils.get()?.type != 1) {
                MiddlePageTaskActivity.start(context, type, jumpDta)
            } else {
                onPageJump(context, jumpDta, type)
            }
        } else {
            onPageJump(context, jumpDta, type)
        }
    }

    /**
     * 按页面id跳转模块
     */
    fun onPageJump(context: Context, jumpData: WorkbenchTaskJumpData, type: String? = null) {
        // The guard runs before any branch, so a rejected tap opens nothing, not even a web page.
        if (FastClickLimited.isFastClick())return//防止点击屏幕过快导致多次跳转
        // This is null when the task has no extraObject, and each screen below receives it
        // unchanged.
        val status = jumpData.extraObject?.status

        // pageId is compared as an exact string, so "50006" matches but "050006" or " 50006" falls
        // through to the else branch.
        when (jumpData.pageId) {
            "50006" -> {//工作台-业务办理-业主认证
                OwnersManagementActivity.startForVerification(context, status)
            }

            "50010" -> {//工作台-业务办理-实名认证
                RealnameActivity.start(context, status)
            }

            "50008" -> {//工作台-业务办理-业主报事
                OwnersManagementActivity.startForReport(context, status)
            }

            "50002" -> {//工作台-业务办理-服务订单
                ServiceOrderForMainPageActivity.start(context, status)
            }

            "50004" -> {//工作台-业务办理-商家订单
                NewBusinessOrderMainActivity.start(context, status)
            }
            "50022" -> {//工作台-业务办理-我的商家订单
                NewMyBusinessOrderActivity.start(context, status)
            }

            "50023" -> {//工作台-业务办理-巡更计划
                PatrolMainActivity.startForPlans(context, status)
            }

            "50012" -> {//工作台-业务办理-巡检事件
                PatrolMainActivity.startForTodos(context, status)
            }

            "50014" -> {//工作台-业务办理-巡更路线
                EPatrolActivity.startForRoutes(context, status)
            }
            "50015" -> {//工作台-业务办理-设备工单
               MaintMainActivity.start(context, status)

            }

            "50011" -> { //工作台-业务办理-巡检任务
                // This is the only branch that uses type, and when onPageJump is called without
                // one it is null here.
                InspectionManagementActivity.startWithType(context, status, type)
            }
            "50001", "50003", "50005", "50007", "50009", "50013", "50017", "50018" -> {
                //这些页面暂不跳转
            }
            "50019" -> {//工作台-出入单管理
                ExpMainActivity.start(context,status)
            }
            "50020" -> {//存物领取
                SaveListActivity.start(context,status)
            }
            "50021" -> {//我的订单
                MyOrderForMainPageActivity.start(context, status)
            }
            "50094" -> {//  跳H5
                // Web branches put the URL under the "h5Url" extra and start SSWebView through
                // UIHelper.jump. This branch and the next three do so only when the URL is neither
                // null nor empty; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(jumpData.extraObject?.url)) {
                    val webIntent = Intent(context, SSWebView::class.java)
                    webIntent.putExtra("h5Url", jumpData.extraObject?.url)
                    UIHelper.jump(context, webIntent)
                }
            }
            "50095" -> {//  跳H5
                if (!TextUtils.isEmpty(jumpData.extraObject?.url)) {
                    val webIntent = Intent(context, SSWebView::class.java)
                    webIntent.putExtra("h5Url", jumpData.extraObject?.url)
                    UIHelper.jump(context, webIntent)
                }
            }
            "50096" -> {//  跳H5
                if (!TextUtils.isEmpty(jumpData.extraObject?.url)) {
                    val webIntent = Intent(context, SSWebView::class.java)
                    webIntent.putExtra("h5Url", jumpData.extraObject?.url)
                    UIHelper.jump(context, webIntent)
                }
            }
            "50097" -> {//  跳H5
                if (!TextUtils.isEmpty(jumpData.extraObject?.url)) {
                    val webIntent = Intent(context, SSWebView::class.java)
                    webIntent.putExtra("h5Url", jumpData.extraObject?.url)
                    UIHelper.jump(context, webIntent)
                }
            }
            "50098" -> {//  跳H5
                // Unlike 50094 to 50097, this branch builds the web intent without checking the
                // URL first.
                val webIntent = Intent(context, SSWebView::class.java)
                webIntent.putExtra("h5Url", jumpData.extraObject?.url)
                UIHelper.jump(context, webIntent)
            }
            "50016" -> {
                //面板
                PanelMainActivity.start(context,status)
            }
            "50068" -> {//  跳H5
                val webIntent = Intent(context, SSWebView::class.java)
                webIntent.putExtra("h5Url", jumpData.extraObject?.url)
                UIHelper.jump(context, webIntent)
            } else -> {
                //这里直接return，不跳转,如果点跳转没反应，先检查这里，有可能遗漏
                return
            }
        }
    }
}
