/*
 * Drives the home workbench screen: it binds views from one of two layouts and wires click
 * handlers. On each pull-to-refresh it asks WorkbenchViewModel and MainViewModel to reload data,
 * and the LiveData results come back through the handle methods that fill the task tabs, common
 * apps, cards and notice marquee. Shared state lives in LMManagerSharePref and SwitchAddressUtils,
 * which are read again on each refresh, and userType decides whether the community name opens the
 * address picker and which extra data is fetched. The call order matters: onCreate picks the
 * layout and observes the view models, onCreateView binds every lateinit view, and setContent
 * attaches adapters and handlers that the data handlers then rely on. Separate paths react to a
 * JfEvent, a RefreshEvent, an avatar change and an upload broadcast.
 */
package com.braberel.manager.ui.home.workbench

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.format
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.pagedListTrans
import com.braberel.manager.core.extension.start
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.core.util.LoginInfoManager
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.account.SwitchAccountActivity
import com.braberel.manager.ui.allapps.AllAppsActivity
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import com.braberel.manager.ui.allapps.utils.CommonUtils
import com.braberel.manager.ui.allapps.utils.TextLengthCountUtil
import com.braberel.manager.ui.blueberry.SSWebView
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.home.application.RefreshEvent
import com.braberel.manager.ui.home.pop.Dialog
import com.braberel.manager.ui.home.workbench.adapter.SimpleTextAdapter
import com.braberel.manager.ui.home.workbench.adapter.WorkbenchApp
import com.braberel.manager.ui.home.workbench.adapter.WorkbenchCardAdapter
import com.braberel.manager.ui.home.workbench.adapter.WorkbenchCommonAppsAdapter
import com.braberel.manager.ui.home.workbench.adapter.WorkbenchTasksAdapter
import com.braberel.manager.ui.home.workbench.api.SelectAddressApiService
import com.braberel.manager.ui.home.workbench.bean.WorkBenchCard
import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth
import com.braberel.manager.ui.home.workbench.bean.WorkbenchRefreshData
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTask
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import com.braberel.manager.ui.home.workbench.dialog.SelectAddressDialog
import com.braberel.manager.ui.home.workbench.repository.MainService
import com.braberel.manager.ui.home.workbench.viewmodel.WorkbenchViewModel
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.ui.mine.event.UserAvatarChangeEvent
import com.braberel.manager.ui.notification.NotificationListActivity
import com.braberel.manager.ui.notification.api.NoticeApiService
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import com.braberel.manager.ui.scan.event.JfEvent
import com.braberel.manager.ui.search.SearchActivity
import com.braberel.manager.ui.switchaddress.SwitchAddressActivity
import com.braberel.manager.ui.switchaddress.bean.GroupInformationBean
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.RxBus
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils
import com.braberel.manager.uitls.ModelPermissionUtils
import com.braberel.manager.uitls.jump.PageJumpUtils
import com.braberel.manager.view.CircleImageView
import com.orhanobut.logger.Logger
import com.wi.share.xiang.yuan.body.ScanCodeBody
import com.wi.share.xiang.yuan.entity.UserIntegralDetailDto
import com.wi.share.xiang.yuan.manager.IntegralManager
import com.wi.share.xiang.yuan.manager.PermissionManager
import com.xj.marqueeview.MarqueeView
import com.xj.marqueeview.base.MultiItemTypeAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * Implements SelectAddressDialog.OnClickListener so that an address switch made in the dialog
 * refreshes the page in the same way as the picker activity's result.
 */
class WorkbenchFragment : BaseFragment(), SelectAddressDialog.OnClickListener {

    companion object {
        const val PERMISSION_DTO_URL = "PermissionDtoUrl"
        /**
         * Request codes matched in onActivityResult. Each one picks which reload follows a
         * RESULT_OK return.
         */
        private const val REQUEST_CODE_SWITCH_ADDRESS = 1
        private const val REQUEST_CODE_ALL_APPS = 2
    }

    /**
     * Replaced in setContent from the stored user type, which becomes 0 if it does not parse. The
     * initial value only holds until setContent runs, and the leader and project checks read this
     * field.
     */
    private var userType = 101

    private lateinit var ptr_layout: PtrClassicFrameLayout
    private lateinit var fab_new_actions: View
    private lateinit var red_dot: View
    private lateinit var iv_user_avatar: CircleImageView
    private lateinit var rv_todos: RecyclerView
    private lateinit var rv_plans: RecyclerView
    private lateinit var rv_common_apps: RecyclerView
    private lateinit var tv_search: TextView
    private lateinit var iv_scan_icon: ImageView
    private lateinit var tv_community_name: TextView
    private lateinit var workbench_root: View
    private lateinit var scroll_view: NestedScrollView
    private lateinit var tv_user_name: TextView
    private lateinit var todoLayout: LinearLayout
    private lateinit var planLayout: LinearLayout
    private lateinit var cl_todos: ConstraintLayout
    private lateinit var cl_plans: ConstraintLayout
    private lateinit var todoLine: View
    private lateinit var planLine: View
    private lateinit var tv_todos_title: TextView
    private lateinit var tv_plans_title: TextView
    private lateinit var ll_tasks: LinearLayout
    private lateinit var ll_tasks_empty_view: LinearLayout
    private lateinit var tv_plans_deadline: TextView
    private lateinit var rv_common_function: RecyclerView
    private lateinit var iv_changeUser: ImageView
    private lateinit var rl_common_app: LinearLayout
    private lateinit var tv_all_app: TextView
    private lateinit var marqueeView: MarqueeView
    private lateinit var ll_noticeLayout: LinearLayout

    private lateinit var cardAdapter: WorkbenchCardAdapter

    override fun getLayoutResId() = layoutId

    /**
     * Returned by getLayoutResId and chosen in onCreate.
     */
    private var layoutId = R.layout.home_fragment_workbench
    /**
     * True only until the first onResume of this instance, so that first resume skips the notice
     * count load.
     */
    private var onResumeAfterViewCreated = true

    private lateinit var viewModel: WorkbenchViewModel
    private lateinit var mainViewModel: MainViewModel

    private lateinit var todosAdapter: WorkbenchTasksAdapter
    private lateinit var plansAdapter: WorkbenchTasksAdapter
    private lateinit var commonAppsAdapter: WorkbenchCommonAppsAdapter

    /**
     * Set and registered in setContent, then unregistered in onDestroyView. It stays null if
     * setContent never ran, and the unregister is skipped in that case.
     */
    private var toUploadFinishedReceiver: BroadcastReceiver? = null


    private lateinit var simpleTextAdapter: SimpleTextAdapter
    /**
     * Read once from the arguments in onCreate. It selects the layout and is passed to the common
     * apps adapter.
     */
    private var isChangeFace: Boolean = false

    /**
     * Time of the last JfEvent that was acted on. Together with MIN_CLICK_DELAY_TIME
     * (milliseconds), it drops repeat events that arrive within 3 seconds.
     */
    private var lastClickTime: Long = 0
    private val MIN_CLICK_DELAY_TIME = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered per fragment instance rather than per view, and undone in onDestroy. A
        // JfEvent or RefreshEvent can therefore arrive while no view exists.
        EventBus.getDefault().register(this)
        // Injection is done before viewModelFactory is used to build the two view models below.
        getAppComponent()
            .workbenchComponent()
            .build()
            .inject(this)

        // A missing arguments bundle or a missing key both give false.
        isChangeFace = arguments?.getBoolean("isChangeFace", false) ?: false

        // Must be set here, before onCreateView, because onCreateView inflates whatever
        // getLayoutResId returns at that moment. Both layouts need every id that initViewId looks
        // up, since a missing id fails when it is assigned to the non-null lateinit field.
        layoutId =
            if (isChangeFace)
                R.layout.home_fragment_workbench_face
            else
                R.layout.home_fragment_workbench

        // Observers are attached here. The loads that feed them start from onResume, the
        // pull-to-refresh handler, onActivityResult and the event handlers, and the handlers that
        // touch views rely on initViewId and setContent having run by then.
        viewModel = ViewModelProvider(this, viewModelFactory.get())
            .get(WorkbenchViewModel::class.java)
            .apply {
                observe(refreshData, ::handleRefreshData)
                observe(defaultError, ::handleError)
                observe(finishedTaskCount, ::handleFinishedTaskCount)
                observe(toUploadCount, ::handleToUploadCount)
                observe(noticeCount, ::handleNoticeCount)
                observe(applications, ::handleApplications)
            }

        // Used only to start lookup-list loads in the refresh handler; no results from it are
        // observed in this class.
        mainViewModel = ViewModelProvider(this, viewModelFactory.get())
            .get(MainViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * For a stored user type of 100 it only logs the selected address. For any other value it
     * looks up the group by the stored org id, passing an empty org id argument.
     */
    private fun getCompanyId() {
        val regionId = LMManagerSharePref.getOrgId()

        if (CommonUtils.toInteger(LMManagerSharePref.getUserType(), 0) == 100) {
            val currentSelectedAddress: CurrentSelectedAddress? = SwitchAddressUtils.get()
            Logger.e("集团管理员 addressId：" + currentSelectedAddress?.addressId)
            Logger.e("集团管理员 CurrentSelectedAddress：" + Gson().toJson(currentSelectedAddress))
        } else {
            Logger.e("不是集团管理员 orgId：" + regionId)
            getGroupInformationByCommunityId(regionId, "")
        }
    }

    /**
     * 获取集团信息
     */
    private fun getGroupInformationByCommunityId(
        communityId: String,
        orgId: String
    ) {

        // The first argument ties the call to this fragment. On success, the group's companyId is
        // stored with putWebRegionid, so later reads of the web region id return it.
        AdvancedRetrofitHelper.enqueue(
            this,
            RetrofitManager.createService(SelectAddressApiService::class.java)
                .getGroupInformationByCommunityId(communityId, orgId),
            object : SimpleRetrofitCallback<SimpleResp<GroupInformationBean>>() {
                override fun onSuccess(
                    call: Call<SimpleResp<GroupInformationBean>>,
                    resp: SimpleResp<GroupInformationBean>
                ) {
                    val companyId = resp.data.companyId
                    Logger.e("companyId: $companyId")
                    LMManagerSharePref.putWebRegionid(mContext, companyId)
                }

                override fun onError(
                    call: Call<SimpleResp<GroupInformationBean>>,
                    errorCode: String,
                    msg: String
                ) {
                    super.onError(call, errorCode, msg)

                    Logger.e("onError： " + msg)
                }
            })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through layoutResId, which resolves to the layoutId chosen in onCreate. It
        // binds all views before returning so that setContent can use them.
        val viewContent = inflater.inflate(layoutResId, container, false)
        initViewId(viewContent)
        return viewContent
    }

    private fun initViewId(viewContent: View) {
        ptr_layout = viewContent.findViewById(R.id.ptr_layout)
        fab_new_actions = viewContent.findViewById(R.id.fab_new_actions)
        red_dot = viewContent.findViewById(R.id.red_dot)
        iv_user_avatar = viewContent.findViewById(R.id.iv_user_avatar)
        rv_todos = viewContent.findViewById(R.id.rv_todos)
        rv_plans = viewContent.findViewById(R.id.rv_plans)
        rv_common_apps = viewContent.findViewById(R.id.rv_common_apps)
        tv_search = viewContent.findViewById(R.id.tv_search)
        iv_scan_icon = viewContent.findViewById(R.id.iv_scan_icon)
        tv_community_name = viewContent.findViewById(R.id.tv_community_name)
        workbench_root = viewContent.findViewById(R.id.workbench_root)
        scroll_view = viewContent.findViewById(R.id.scroll_view)
        tv_plans_deadline = viewContent.findViewById(R.id.tv_plans_deadline)
        tv_user_name = viewContent.findViewById(R.id.tv_user_name)
        todoLayout = viewContent.findViewById(R.id.todoLayout)
        planLayout = viewContent.findViewById(R.id.planLayout)
        cl_todos = viewContent.findViewById(R.id.cl_todos)
        cl_plans = viewContent.findViewById(R.id.cl_plans)
        todoLine = viewContent.findViewById(R.id.todoLine)
        planLine = viewContent.findViewById(R.id.planLine)
        tv_todos_title = viewContent.findViewById(R.id.tv_todos_title)
        tv_plans_title = viewContent.findViewById(R.id.tv_plans_title)
        ll_tasks = viewContent.findViewById(R.id.ll_tasks)
        ll_tasks_empty_view = viewContent.findViewById(R.id.ll_tasks_empty_view)
        rv_common_function = viewContent.findViewById(R.id.rv_common_function)
        iv_changeUser = viewContent.findViewById(R.id.iv_changeUser)
        rl_common_app = viewContent.findViewById(R.id.rl_common_app)
        tv_all_app = viewContent.findViewById(R.id.tv_all_app)
        marqueeView = viewContent.findViewById(R.id.marqueeView)
        ll_noticeLayout = viewContent.findViewById(R.id.ll_noticeLayout)


        // Five columns for the indicator cards. The adapter starts with no data and is filled by
        // handleCardhData after each refresh.
        rv_common_function.layoutManager = GridLayoutManager(mContext, 5)
        cardAdapter = WorkbenchCardAdapter(null)
        rv_common_function.adapter = cardAdapter

        todoLayout.setOnClickListener { _ ->
            cl_todos.visibility = View.VISIBLE
            cl_plans.visibility = View.GONE

            todoLine.visibility = View.VISIBLE
            planLine.visibility = View.GONE

            tv_todos_title.setTextColor(resources.getColor(R.color.text_normal2))
            tv_plans_title.setTextColor(resources.getColor(R.color.main_notice_content_time_font))
        }


        // Every card opens the same web page, and the position is only checked for range. Leaders
        // get the page only while the selected address has type 1; everyone else always gets it.
        rv_common_function.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, itemView: View?, position: Int) {
                val size = adapter?.data?.size ?: 0
                if (Utils.isIndexInvalid(position, size)) {
                    return
                }

                if (UserTypeEnum.isLeader(userType)) {
                    val address = SwitchAddressUtils.get()
                    if (address?.type == 1) {
                        val intent = Intent(mContext, SSWebView::class.java)
                        intent.putExtra(
                            "h5Url",
                            "https://sq.example//h5new/newManagement/index.html#/dataCard/index"
                        )
                        UIHelper.jump(mContext, intent)
                    }
                } else {
                    val intent = Intent(mContext, SSWebView::class.java)
                    intent.putExtra(
                        "h5Url",
                        "https://sq.example//h5new/newManagement/index.html#/dataCard/index"
                    )
                    UIHelper.jump(mContext, intent)
                }
            }
        })

        planLayout.setOnClickListener { _ ->
            cl_todos.visibility = View.GONE
            cl_plans.visibility = View.VISIBLE

            todoLine.visibility = View.GONE
            planLine.visibility = View.VISIBLE

            tv_todos_title.setTextColor(resources.getColor(R.color.main_notice_content_time_font))
            tv_plans_title.setTextColor(resources.getColor(R.color.text_normal2))
        }


    }

    /**
     * Fetches the indicator cards and replaces the card grid's data with indicationCardInfo. Only
     * success is handled here, and each refresh starts a new request.
     */
    private fun handleCardhData() {
        AdvancedRetrofitHelper.enqueue(
            this,
            RetrofitManager.createService(MainService::class.java)
                .cardInfo,
            object : SimpleRetrofitCallback<SimpleResp<WorkBenchCard>>() {
                override fun onSuccess(call: Call<SimpleResp<WorkBenchCard>>, resp: SimpleResp<WorkBenchCard>?) {
                    super.onSuccess(call, resp)
                    Log.i("demo", "size-->" + resp?.data!!.indicationCardInfo.size)
                    cardAdapter.setNewData(resp?.data!!.indicationCardInfo)
                }
            })
    }

    /**
     * Stops the refresh spinner first, so it also stops when the data is null; null leaves the
     * page as it was. Non-null data fills the tasks, user info and common auth, then starts the
     * card and notice requests, so one refresh leads to two more network calls.
     */
    internal fun handleRefreshData(refreshData: WorkbenchRefreshData?) {
        ptr_layout.refreshComplete()
        if (null != refreshData) {
            handleTasks(refreshData.todos, refreshData.plans)
            handleUserInfo(refreshData.userInfo)
            handleCommonAuth(refreshData.commonAuth)
            handleCardhData()
            getNoticeList()
        }
    }

    private fun handleTasks(todoTasks: List<WorkbenchTask>, planTasks: List<WorkbenchTask>) {
        var todoTasksVisible = false

        if (todoTasks.isNotEmpty()) {
            todosAdapter.setNewData(todoTasks)
            todoLayout.visibility = View.VISIBLE
            todoTasksVisible = true
        } else {
            todoLayout.visibility = View.GONE
        }

        if (planTasks.isNotEmpty()) {
            plansAdapter.setNewData(planTasks)
            planLayout.visibility = View.VISIBLE
        } else {
            planLayout.visibility = View.GONE
        }

        if (!todoTasksVisible && planTasks.isEmpty()) {
            ll_tasks.gone()
        } else {
            ll_tasks.visible()
            if (!todoTasksVisible) planLayout.performClick()
        }
    }

    /**
     * Delivered on the main thread. An event is dropped when it comes within MIN_CLICK_DELAY_TIME
     * of the last accepted one. With lastClickTime 10000, an event at 11500 is ignored because
     * 1500 is not over 3000, while one at 13001 is accepted and becomes the new reference. Because
     * lastClickTime starts at 0, the first event passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jfEvent(jfEvent: JfEvent) {
        val regionId = jfEvent.regionId
        val token = jfEvent.token
        val userId = jfEvent.userId
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime
            integralManager(regionId, userId, token)
        }
    }

    /**
     * Null and AllAppsBean.NOTHING both hide the block. Otherwise every common app is wrapped with
     * isAll false, and one extra entry with no model and isAll true is appended. The click handler
     * in setContent treats that extra entry as the link to AllAppsActivity.
     */
    internal fun handleApplications(allAppsBean: AllAppsBean?) {
        if (allAppsBean == null || allAppsBean == AllAppsBean.NOTHING) {
            rl_common_app.visibility = View.GONE
        } else {
            rl_common_app.visibility = View.VISIBLE
            val list = allAppsBean.commonApplication.map {
                WorkbenchApp(it, false)
            }.toMutableList()
            list.add(WorkbenchApp(null, true))
            // At most four cells are shown, the "all" cell last. With six apps, apps 0 to 3 are
            // kept; with three, all three and the "all" cell.
            if (list.size >= 4) {
                commonAppsAdapter.setNewData(list.subList(0, 4))
            } else {
                commonAppsAdapter.setNewData(list)
            }
            (activity as HomeActivity?)?.updateParkWifiVisibility()
            updatePostButtonVisibility()
        }
    }

    /**
     * The post button shows only while ModelPermissionUtils grants workbench post permission. It
     * is rechecked each time the app list loads.
     */
    private fun updatePostButtonVisibility() {
        fab_new_actions.visibility = if (ModelPermissionUtils.hasWorkbenchPostPermission()) View.VISIBLE else View.GONE
    }

    /**
     * The NOTHING sentinel skips all updates. Otherwise the header is rebuilt from stored prefs
     * rather than from userInfo, userInfo is handed to HomeActivity, and region permissions are
     * reloaded. The nullable cast skips the call when there is no activity, and it assumes any
     * host is a HomeActivity.
     */
    private fun handleUserInfo(userInfo: WorkbenchUserInfo) {
        if (userInfo == WorkbenchUserInfo.NOTHING) {
            return
        }
        setBaseInfo()
        (activity as HomeActivity?)?.run {
            setBaseUserInfo(userInfo)
        }

        regionPermission()
    }

    /**
     * Only tells HomeActivity to recheck its invite code entry. Beyond the NOTHING check, the auth
     * data itself is not read here.
     */
    private fun handleCommonAuth(commonAuth: WorkbenchCommonAuth?) {
        if (commonAuth == WorkbenchCommonAuth.NOTHING) {
            return
        }
        (activity as HomeActivity?)?.run {
            updateMyInviteCodeVisibility()
        }
    }

    /**
     * A null count becomes 0. The red dot is hidden on every call, so showing the count is left to
     * HomeActivity.
     */
    internal fun handleNoticeCount(count: Int?) {
        val unReadCount = count ?: 0
        red_dot.gone()
        (activity as HomeActivity?)?.setUnreadNoticeCount(unReadCount)
    }

    /**
     * Same pattern as handleNoticeCount: null becomes 0, the red dot is hidden, and the count goes
     * to HomeActivity.
     */
    internal fun handleToUploadCount(count: Int?) {
        val uploadCount = count ?: 0
        red_dot.gone()
        (activity as HomeActivity?)?.setToUploadCount(uploadCount)
    }

    /**
     * Passes the finished count to HomeActivity, with null sent as 0. The refresh handler loads
     * this count only for project accounts.
     */
    internal fun handleFinishedTaskCount(count: Int?) {
        val finishedTaskCount = count ?: 0
        (activity as HomeActivity?)?.updateCompletedTaskNumber(finishedTaskCount)
    }

    /**
     * Stops the spinner so that a failed load does not leave the page refreshing, then shows the
     * error message. The message is null when error is null.
     */
    internal fun handleError(error: BaseResp?) {
        ptr_layout.refreshComplete()
        CustomToast.showError(mContext, error?.msg)
    }

    /**
     * Fetches a UserIntegralDetailDto for the event's region and user, then asks for an amount for
     * each emitted value. The keyboard is limited to digits, but the value stays a string. Empty
     * input shows an error and sends nothing.
     */
    private fun integralManager(regionId: String, userId: String, token: String) {
        IntegralManager()
            .getUserFixedIntegral(
                regionId,
                userId
            )
            .subscribe(object : Observer<UserIntegralDetailDto> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: UserIntegralDetailDto) {
                    // 输入需要扣除的积分值后再确认
                    val input = EditText(mContext).apply {
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("请输入需要扣除的积分值")
                        .setView(input)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _, _ ->
                            val value = input.text.toString().trim()
                            if (value.isEmpty()) {
                                CustomToast.showError(mContext, "输入为空")
                                return@setPositiveButton
                            }
                            confirmJf(value, t, token)
                        }
                        .show()
                }

                // Fetch errors are shown as a toast with the exception message.
                override fun onError(e: Throwable) {
                    CustomToast.showError(mContext, e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Builds the request body from the entered amount, the DTO's region and user, and the token
     * from the JfEvent. The request is sent only when the confirmation dialog's listener fires.
     */
    internal fun confirmJf(jf: String, t: UserIntegralDetailDto, token: String) {
        val scanCodeBody = ScanCodeBody.ScanCodeBodyBuilder.aScanCodeBody()
            .withIntNum(jf)
            .withRegionId(t.regionId)
            .withUserId(t.userId)
            .withUserToken(token)
            .build()
        Dialog.show(mContext, "扣除积分", "是否确认扣除本次积分?", "", "",
            object : Dialog.OnItemClickListener {
                override fun onItemClickListener() { // 发送扣分请求
                    scanCodeMinusPoints(scanCodeBody)
                }
            })
    }

    /**
     * Sends the request. Any emitted value counts as success and shows a toast, and errors show
     * the exception message. Threading comes from what IntegralManager returns, because no
     * scheduler is set here.
     */
    private fun scanCodeMinusPoints(scanCodeBody: ScanCodeBody) {
        val integralManager = IntegralManager()
        integralManager.scanCodeMinusPoints(scanCodeBody)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    CustomToast.makeToast(mContext, "扣除成功")
                }

                override fun onError(e: Throwable) {
                    CustomToast.showError(mContext, e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Runs on every resume: it clears the temporary community info and reloads the to-upload
     * count. The notice count reloads only when the user is logged in, no refresh is running (a
     * refresh loads it itself), and this is not the first resume of this instance.
     */
    override fun onResume() {
        super.onResume()
        MiddlePageHelper.removeTempCommunityInfo()
        viewModel.loadToUploadCount()
        if (LoginInfoManager.hasLoggedIn() && !ptr_layout.isRefreshing && !onResumeAfterViewCreated) {
            viewModel.loadNoticeCount()
        }
        onResumeAfterViewCreated = false
    }

    /**
     * Reloads region permissions. Emitted values are discarded and errors are only logged. It is
     * called after user info arrives and from refresh().
     */
    fun regionPermission() {
        val permissionManager = PermissionManager()
        permissionManager.regionPermission()
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                }

                override fun onError(e: Throwable) {
                    Logger.e("regionPermission: " + e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Uses views bound in onCreateView, so it must run after that. It also creates the task and
     * app adapters that the data handlers use, and it registers the receiver that onDestroyView
     * releases.
     */
    override fun setContent() {
        userType = LMManagerSharePref.getUserType().toIntOrNull() ?: 0

        // Opens account switching only while the fragment is attached to an activity.
        iv_user_avatar.setOnClickListener { v ->
            activity?.let {
                UIHelper.jump(mContext, SwitchAccountActivity::class.java)
            }
        }

        rv_todos.layoutManager = LinearLayoutManager(context)
        rv_plans.layoutManager = LinearLayoutManager(context)

        todosAdapter = WorkbenchTasksAdapter()
        plansAdapter = WorkbenchTasksAdapter()

        rv_todos.adapter = todosAdapter
        rv_plans.adapter = plansAdapter

        rv_todos.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, itemView: View?, position: Int) {
                val size = adapter?.data?.size ?: 0
                if (Utils.isIndexInvalid(position, size)) {
                    return
                }
                val task = todosAdapter.data[position] as WorkbenchTask
                val params =
                    mapOf(Pair(
                        "taskName",
                        task.title
                    ))

                BuriedPointUtils.onEvent(mContext, "workbench_todo_task_click", params)
                PageJumpUtils.jumpBaseOnIdentity(mContext, task.type, task.skipData)
            }
        })
        rv_plans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, itemView: View?, position: Int) {
                val size = adapter?.data?.size ?: 0
                if (Utils.isIndexInvalid(position, size)) {
                    return
                }
                val task = plansAdapter.data[position] as WorkbenchTask
                val params =
                    mapOf(Pair(
                        "taskName",
                        task.title
                    ))

                BuriedPointUtils.onEvent(mContext, "workbench_plan_task_click", params)
                PageJumpUtils.jumpBaseOnIdentity(mContext, task.type, task.skipData)
            }
        })

        // Four columns match the four cells that handleApplications keeps. The transparent divider
        // only adds spacing between rows.
        val mLayoutManager = GridLayoutManager(context, 4)
        rv_common_apps.layoutManager = mLayoutManager
        rv_common_apps.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.margin_large)
                .color(Color.TRANSPARENT)
                .build()
        )
        commonAppsAdapter = WorkbenchCommonAppsAdapter(isChangeFace = isChangeFace)
        rv_common_apps.adapter = commonAppsAdapter
        rv_common_apps.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, itemView: View?, position: Int) {
                val size = adapter?.data?.size ?: 0
                if (Utils.isIndexInvalid(position, size)) {
                    return
                }
                val app = commonAppsAdapter.data[position] as WorkbenchApp
                // The appended isAll entry opens AllAppsActivity for a result, after which
                // onActivityResult reloads the app list. A real app logs an event and navigates,
                // and an entry with no model does nothing.
                if (app.isAll) {
                    BuriedPointUtils.onEvent(mContext, "workbench_all_apps_click")
                    UIHelper.jumpForResult(
                        this@WorkbenchFragment,
                        Intent(mContext, AllAppsActivity::class.java),
                        REQUEST_CODE_ALL_APPS
                    )
                } else {
                    val appModel = app.appModel
                    if (null != appModel) {
                        val params =
                            mapOf(Pair(
                                "modelName",
                                appModel.title
                            ))

                        BuriedPointUtils.onEvent(mContext, "workbench_common_app_click", params)
                        AppItemClickUtils.navigateBaseOnIdentity(mContext, appModel)
                    }
                }
            }
        })

        tv_search.setOnClickListener { _ ->
            BuriedPointUtils.onEvent(mContext, "workbench_search_bar_click")
            start(SearchActivity::class)
        }

        // Scan opens through the same navigator as the apps, using a built model with a fixed code
        // and an empty title, image and items.
        iv_scan_icon.setOnClickListener { _ ->
            BuriedPointUtils.onEvent(mContext, "workbench_scan_click")
            AppItemClickUtils.navigateBaseOnIdentity(
                mContext, MainModelEntity().apply {
                    code = "1000000"
                    title = ""
                    imgUrl = ""
                    items = JsonObject()
                }
            )
        }

        // Matches setCurrentAddress, which shows the switch icon only for leaders.
        tv_community_name.setOnClickListener { _ ->
            if (UserTypeEnum.isLeader(userType)) {
                val params =
                    mapOf(Pair(
                        "accountId",
                        LMManagerSharePref.getUserId()
                    ))

                BuriedPointUtils.onEvent(mContext, "workbench_switch_address_click", params)
                // Only leaders can open the address picker. Its result (REQUEST_CODE_SWITCH_ADDRESS)
                // refreshes the page after a switch.
                SwitchAddressActivity.startForResult(this, REQUEST_CODE_SWITCH_ADDRESS)
            }
        }

        // Takes a snapshot of the whole workbench as input to NewActionsFragment. Nothing is shown
        // when the fragment has no fragment manager.
        fab_new_actions.setOnClickListener { _ ->
            BuriedPointUtils.onEvent(mContext, "workbench_post_button_click")
            val fm = fragmentManager
            if (null != fm) {
                val bitmap = getBitmapFromView(workbench_root)
                NewActionsFragment
                    .newInstance(bitmap)
                    .show(fm, "new_actions")
            }
        }

        // Keys the last update time by user id, so each account keeps its own time.
        ptr_layout.setLastUpdateTimeKey(LMManagerSharePref.getUserId())
        ptr_layout.setPtrHandler(object : PtrHandler {
            // A pull is allowed only when the scroll view cannot scroll further up, that is, when
            // it is at the top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return !scroll_view.canScrollVertically(-1)
            }

            // Logged-out users get a toast and no loads. Otherwise the refresh data, apps and
            // notice count reload. Project accounts also load the group list and finished task
            // count, while other accounts load the group list only when the selected address has
            // type 1. The lookup lists after that reload for every account.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                if (LoginInfoManager.notLoggedIn()) {
                    CustomToast.makeToast(mContext, "未登录")
                    return
                }
                viewModel.loadRefreshData()
                viewModel.loadApplications()
                viewModel.loadNoticeCount()

                //项目账号获取分组
                if (UserTypeEnum.isProject(userType)) {
                    mainViewModel.getGroupListAndExpLoc()
                    viewModel.loadFinishedTaskCount()
                } else {
                    val address = SwitchAddressUtils.get()
                    if (address?.type == 1) {
                        mainViewModel.getGroupListAndExpLoc()
                    }
                }

                mainViewModel.getReportTypes()
                mainViewModel.getAuthTypes()
                mainViewModel.getDecorationStages()
                mainViewModel.getInspectionDecorationStages()
                mainViewModel.getInspectionDecorationContents()
                mainViewModel.getMeterReadingFilterOptions()
                mainViewModel.getDeviceCategories()
                mainViewModel.getDeviceWarningCategories()
            }
        })

        setBaseInfo()

        // Any broadcast with this action reloads the to-upload count. The receiver is registered
        // on mContext and must be unregistered from that same context in onDestroyView.
        toUploadFinishedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, data: Intent) {
                viewModel.loadToUploadCount()
            }
        }
        mContext.registerReceiver(toUploadFinishedReceiver, IntentFilter("com.qishizhengtu.qishistaff.broadcast.upload"))

        // Avatar change events are handled on mainThread because reloadUserAvatar loads into a
        // view. The subscription is kept in compositeDisposable.
        compositeDisposable.add(
            RxBus.getInstance().toFlowable(UserAvatarChangeEvent::class.java)
                .observeOn(mainThread)
                .subscribe {
                    reloadUserAvatar()
                }
        )

        iv_changeUser.setOnClickListener { _ ->
            UIHelper.jump(mContext, SwitchAccountActivity::class.java)
        }

        // Asks HomeActivity to show the applications page. Unlike the other HomeActivity casts in
        // this class, this one is not nullable.
        tv_all_app.setOnClickListener {
            (activity as HomeActivity).showApplicationFragment2()
        }
    }

    /**
     * Loads the stored avatar URL into the header, using the default avatar as placeholder and on
     * error. It passes the same URL to HomeActivity so both show the same picture.
     */
    private fun reloadUserAvatar() {
        val imgUrl = LMManagerSharePref.getUserImgUrl()

        Glide.with(requireActivity())
            .load(imgUrl)
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .dontAnimate()
            .into(iv_user_avatar)

        (activity as HomeActivity?)?.run {
            reloadUserAvatar(imgUrl)
        }
    }

    /**
     * Starts a pull-to-refresh cycle and reloads region permissions alongside it.
     */
    override fun refresh() {
        autoRefresh()
        regionPermission()
    }

    fun autoRefresh() {
        // Posting queues the refresh on the view's message queue, so it runs on a later pass of
        // the main thread rather than inside the caller. autoRefresh then goes through the
        // PtrHandler's onRefreshBegin.
        ptr_layout.post { ptr_layout.autoRefresh() }
    }

    /**
     * Draws the view into a new bitmap of its current size. RGB_565 uses two bytes per pixel and
     * no alpha, so a 1080 by 1920 view takes 1080 x 1920 x 2 = 4,147,200 bytes. The view must
     * already be laid out, because a width or height of 0 makes createBitmap throw. layout is
     * called with the view's own bounds, so its position does not change.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(returnedBitmap)
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Rebuilds the header from prefs: the avatar, the greeting followed by the user name, the
     * community name, and the plan deadline. The deadline is tomorrow, and add on DAY_OF_YEAR
     * carries into the month and year, so on a month's last day it shows the first of the next
     * month.
     */
    private fun setBaseInfo() {
        val imgUrl = LMManagerSharePref.getUserImgUrl()
        Glide.with(requireActivity())
            .load(imgUrl)
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .dontAnimate()
            .into(iv_user_avatar)

        val userName = LMManagerSharePref.getUserName()
        tv_user_name.text = LMManagerSharePref.getUserGreeting() + userName
        setCurrentAddress()
        val nextDay = Calendar.getInstance()
        nextDay.add(Calendar.DAY_OF_YEAR, 1)
        tv_plans_deadline.text = "截止：${nextDay.format("yyyy-MM-dd")}"
    }

    /**
     * Only RESULT_OK returns are handled. After an address switch, the name, the page and
     * HomeActivity's data page all reload; after the all apps screen, only the app list does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SWITCH_ADDRESS -> {
                setCurrentAddress()
                refresh()
                (activity as HomeActivity?)?.reloadDataPage()
            }
            REQUEST_CODE_ALL_APPS -> {
                viewModel.loadApplications()
            }
            else -> { }
        }
    }

    /**
     * Leaders get the switch icon at the end of the name and see the selected address, or the
     * stored org name when none is selected. Everyone else sees the org name with no icon. In both
     * cases TextLengthCountUtil cuts the name to the limit 12.
     */
    private fun setCurrentAddress() {
        val isLeader = UserTypeEnum.isLeader(userType)
        if (isLeader) {
            tv_community_name.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.home_workbench_change_community_icon,
                0
            )
            val currentSelectedAddress = SwitchAddressUtils.get()
            val addressName = currentSelectedAddress?.addressName ?: LMManagerSharePref.getOrgName()
            tv_community_name.text = TextLengthCountUtil.subTextByLength(addressName, 12)
        } else {
            tv_community_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_community_name.text = TextLengthCountUtil.subTextByLength(LMManagerSharePref.getOrgName(), 12)
        }
    }

    /**
     * Releases the receiver registered in setContent. EventBus stays registered until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != toUploadFinishedReceiver) {
            mContext.unregisterReceiver(toUploadFinishedReceiver)
        }
    }

    /**
     * Loads the first notice page for the marquee. Work runs on ioThread and results arrive on
     * mainThread, where dealResult and the error toast touch views.
     */
    private fun getNoticeList() {
        val repository = RetrofitManager.createService(NoticeApiService::class.java)
        repository.getNoticeList(buildParams())
            .pagedListTrans()
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .subscribe({ pagedBean: PagedBean<NoticeItemBean> -> dealResult(pagedBean) },
                object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                        CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                    }
                })
    }

    /**
     * Page 1, 20 items, noticeType false. The LinkedHashMap keeps this insertion order. Page and
     * size are strings, and noticeType is a boolean.
     */
    private fun buildParams(): Map<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["curPage"] = "1"
        params["noticeType"] = false
        params["pageSize"] = "20"
        return params
    }

    /**
     * A non-empty list shows the notice bar with a new adapter each time, and an empty one hides
     * it. Any item tap opens the full notification list, whatever its position.
     */
    private fun dealResult(pagedBean: PagedBean<NoticeItemBean>) {
        val noticeItemBeans = pagedBean.resultList
        if (noticeItemBeans.isNotEmpty()) {
            ll_noticeLayout.visibility = View.VISIBLE

            val mData = pagedBean.resultList

            simpleTextAdapter = SimpleTextAdapter(
                mContext, mData
            )
            marqueeView.setAdapter(simpleTextAdapter)
            simpleTextAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                // 点击事件
                override fun onItemClick(position: Int, view: View?) {
                    UIHelper.jump(mContext, NotificationListActivity::class.java)
                }
            })
        } else {
            ll_noticeLayout.visibility = View.GONE
        }
    }

    /**
     * Uses EventBus's default thread mode, POSTING, so it runs on the thread that posted the
     * RefreshEvent. Only the app list reloads.
     */
    @Subscribe
    fun onEventMainThread(event: RefreshEvent) {
        viewModel.loadApplications()
    }

    /**
     * Same steps as the REQUEST_CODE_SWITCH_ADDRESS result: update the name, refresh, and have
     * HomeActivity reload its data page.
     */
    override fun onClickListener() { // 切换地址后刷新首页
        setCurrentAddress()
        refresh()
        (activity as HomeActivity?)?.reloadDataPage()
    }

    /**
     * Pairs with the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
