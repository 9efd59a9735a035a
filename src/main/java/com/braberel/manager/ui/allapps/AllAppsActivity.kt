/*
 * Shows a pinned "my apps" area above a paged grid of all app groups, both filled from one network
 * request. getAllAppsAndMyAppsList fills topList and allApp, putting the cached always-used group
 * at index 0, then binds them through setTopListAdapter and setBottomAdapter. pageIndex picks the
 * group the bottom grid shows; bounce-scroll callbacks, RxBus events and edit toggles move it.
 * Edit mode lives in the shared PageStatus.STATUS flag, 0 for normal and 1 for editing. Leaving
 * edit mode uploads the pinned module codes, and pull-to-refresh reloads everything.
 */
package com.braberel.manager.ui.allapps

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.google.gson.Gson
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.trans
import com.braberel.manager.core.extension.baseTrans
import com.braberel.manager.core.extension.visible
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.adapter.AllAppBottomListAdapter
import com.braberel.manager.ui.allapps.adapter.AllAppsBottomTitleListAdapter
import com.braberel.manager.ui.allapps.adapter.MyAppAdapter
import com.braberel.manager.ui.allapps.api.AllAppsApiService
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import com.braberel.manager.ui.allapps.constant.PageStatus
import com.braberel.manager.ui.allapps.event.AllAppsEvent
import com.braberel.manager.ui.allapps.interfaces.AllAppsBottomOnItemClickListener
import com.braberel.manager.ui.allapps.interfaces.AllAppsTitleOnItemClickListener
import com.braberel.manager.ui.allapps.interfaces.TopDragListItemClickListener
import com.braberel.manager.ui.allapps.pres.AppCacheManager
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.ModelPermissionUtils
import com.braberel.manager.uitls.RxBus
import com.braberel.manager.view.NestedBounceView
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_all_apps.*

// 全部应用页面
class AllAppsActivity : BaseActivity(), NestedBounceView.OnBounceTopOrBottomListener,
    SwipeRefreshLayout.OnRefreshListener {
    // Index into allApp; the bounce callbacks keep it within 0..totalIndex, but an RxBus event of
    // type 0 assigns it directly.
    private var pageIndex = 0 // 当前页面index
    // Set to allApp.size - 1 in setBottomAdapter; it stays 0 until the first load, so paging does
    // nothing before then.
    private var totalIndex = 0 // 页面总共index
    // Groups shown as bottom pages. After a load, index 0 holds AppCacheManager.alwaysUseAppList
    // and the server's groups follow it.
    private val allApp = ArrayList<AllAppsBean.AllApplicationBean>()
    private lateinit var allAppsApiService: AllAppsApiService
    private val bottomListAdapter: AllAppBottomListAdapter by lazy {
        AllAppBottomListAdapter(
        )
    }
    // Handed by reference to MyAppAdapter and to the list listeners, so it is cleared and refilled
    // in place rather than replaced.
    private val topList = ArrayList<MainModelEntity>() // 置顶区模块列表
    // Shared with bottomTitleAdapter; clearAllData empties it before each reload so titles are not
    // appended twice.
    private val titles = ArrayList<String>() // 底部列表的标题列表
    private val bottomTitleAdapter: AllAppsBottomTitleListAdapter by lazy {
        AllAppsBottomTitleListAdapter(
            titles,
            this
        )
    } // 底部列表标题适配器
    private val myAppAdapter: MyAppAdapter by lazy {
        MyAppAdapter(
            this,
            topList
        )
    } // 我的应用适配器

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_apps)
        setContent()
    }

    fun setContent() {
        refreshLayout.setOnRefreshListener(this)
        backPress.setOnClickListener { finish() }
        nestedScrowllBounceView.addOnScrollListener(this)
        // Must be created before getAllAppsAndMyAppsList below uses it.
        allAppsApiService = RetrofitManager.createService(AllAppsApiService::class.java)
        // Resets the shared STATUS flag to 0, because it is not per-instance state.
        setStatusNormal()
        getAllAppsAndMyAppsList()
        editClick()
        handleEvent()
        // Gets the same topList instance the adapters use, so it sees pin changes without being
        // rebuilt.
        all_app_list.addOnItemTouchListener(AllAppsBottomOnItemClickListener(topList))
    }

    /**
     * 设置底部列表及标题列表adapter
     */
    private fun setBottomAdapter() {
        all_app_list.layoutManager = GridLayoutManager(this, 3)
        // 设置置顶区所有应用内模块的code
        bottomListAdapter.setTopListCodes(topListCodes)
        all_app_list.adapter = bottomListAdapter
        // Example: the cached group plus 4 server groups gives size 5 and totalIndex 4.
        if (allApp.size > 0) {
            totalIndex = allApp.size - 1
            // pageIndex survives a refresh, so it is checked against the new group count before
            // indexing.
            if (pageIndex <= totalIndex) {
                bottomListAdapter.setNewData(allApp[pageIndex].moduleList)
            }
            // Titles are added in allApp order, so title position i matches page i.
            for (bean: AllAppsBean.AllApplicationBean in allApp) {
                titles.add(bean.moduleName ?: "")
            }
        }
        all_app_title_list.adapter = bottomTitleAdapter
        all_app_title_list.onItemClickListener = AllAppsTitleOnItemClickListener()
        bottomTitleAdapter.notifyDataSetChanged()
    }

    /**
     * 获取置顶区所有应用内模块的code
     */
    private val topListCodes: Set<String>
        // Builds a new set on each read. LinkedHashSet keeps topList order and keeps one entry for
        // duplicate codes.
        private get() {
            val set: MutableSet<String> = LinkedHashSet()
            if (topList.size > 0) {
                for (entity in topList) {
                    set.add(entity.code)
                }
            }
            return set
        }

    /**
     * 设置置顶区adapter
     */
    private fun setTopListAdapter() {
        always_app_list.adapter = myAppAdapter
        myAppAdapter.notifyDataSetChanged()
        always_app_list.onItemClickListener = TopDragListItemClickListener(topList)
        setTopEmptyView()
    }

    /**
     * 置顶区空白页面设置
     */
    private fun setTopEmptyView() {
        // The placeholder shows only in normal mode; while editing it stays hidden even if nothing
        // is pinned.
        if (topList.isEmpty() && PageStatus.STATUS != 1) {
            topEmptyView.visible()
        } else {
            topEmptyView.gone()
        }
    }

    override fun onPageIndexAdd() {
        // Example: with totalIndex 4 and pageIndex 4, the call changes nothing.
        if (pageIndex < totalIndex) {
            pageIndex++
            onPageIndexChanged()
        }
    }

    override fun onPageIndexMinus() {
        // Ignored on page 0, so the index never goes negative.
        if (pageIndex in 1..totalIndex) {
            pageIndex--
            onPageIndexChanged()
        }
    }

    /**
     * 根据当前页面index刷新底部列表及标题
     */
    private fun onPageIndexChanged() {
        // Recomputes the pinned codes before swapping data, so the grid marks modules against the
        // current pins.
        if (allApp.isEmpty()) {
            return
        }
        // 设置置顶区所有应用内模块的code
        bottomListAdapter.setTopListCodes(topListCodes)
        if (pageIndex < allApp.size) {
            bottomListAdapter.setNewData(allApp[pageIndex].moduleList)
            bottomTitleAdapter.changeIndex(pageIndex)
        }
    }

    /**
     * 编辑按钮点击
     */
    private fun editClick() {
        all_app_edit_btn.setOnClickListener {
            // Toggles the mode. Leaving edit mode also sends the pinned list to the server through
            // setMyAppsList.
            if (PageStatus.STATUS == 0) {
                setStatusEdit()
            } else {
                setStatusNormal()
                setMyAppsList()
            }
            // Runs after either switch, so both lists redraw with the new edit state.
            myAppAdapter.notifyDataSetChanged()
            onPageIndexChanged()
            setTopEmptyView()
        }
    }

    /**
     * 初始的非编辑状态
     */
    private fun setStatusNormal() {
        PageStatus.STATUS = 0
        refreshLayout.isEnabled = true
        all_app_edit_btn.text = "编辑"
        myAppAdapter.setEidtStatus(false)
        always_app_list.setIsDrag(false)
    }

    private fun setStatusEdit() {
        BuriedPointUtils.onEvent(mContext, "workbench_all_apps_edit_click")
        PageStatus.STATUS = 1
        refreshLayout.isEnabled = false
        all_app_edit_btn.text = "完成"
        myAppAdapter.setEidtStatus(true)
        always_app_list.setIsDrag(true)
    }

    private fun handleEvent() {
        // Added to compositeDisposable, which onDestroy clears.
        compositeDisposable.add(
            RxBus.getInstance().toFlowable(AllAppsEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { allAppsEvent: AllAppsEvent ->
                    when (allAppsEvent.eventType) {
                        0 -> {
                            // Event type 0 takes the position as given. onPageIndexChanged only
                            // applies it while it is below allApp.size.
                            pageIndex = allAppsEvent.position
                            onPageIndexChanged()
                        }
                        // Event type 1 redraws the pinned area, its placeholder and the current
                        // page's pin marks.
                        1 -> {
                            myAppAdapter.notifyDataSetChanged()
                            setTopEmptyView()
                            onPageIndexChanged()
                        }
                        2 -> {
                            // Event type 2 replaces page 0 with the current cache contents. The
                            // size check avoids removeAt on an empty list; when the list is empty,
                            // the cache group becomes the only page.
                            if (allApp.size > 0) {
                                allApp.removeAt(0)
                            }
                            allApp.add(0, AppCacheManager.alwaysUseAppList)
                            onPageIndexChanged()
                        }
                    }
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the RxBus subscription so events stop reaching this finished activity.
        compositeDisposable.clear()
    }

    override fun onRefresh() {
        getAllAppsAndMyAppsList()
    }

    private fun getAllAppsAndMyAppsList() {
        allAppsApiService.getAllAppsAndMyAppsList()
            .trans()
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .subscribe(object : Consumer<AllAppsBean> {
                override fun accept(allAppsBean: AllAppsBean) {
                    val list:ArrayList<MainModelEntity> = ArrayList<MainModelEntity>()
                    // Flattens every module from all groups into one list for
                    // ModelPermissionUtils.updateModels before the lists are rebuilt.
                    for(bean in allAppsBean.allApplication){
                        list.addAll(bean.moduleList)
                    }
                    ModelPermissionUtils.updateModels(list)

                    // Clears first so a pull-to-refresh replaces the data instead of appending to
                    // it.
                    clearAllData()
                    topList.addAll(allAppsBean.commonApplication)
                    // The cached group is inserted first, which shifts each server group one page
                    // later.
                    allApp.add(AppCacheManager.alwaysUseAppList)
                    allApp.addAll(allAppsBean.allApplication)
                    setTopListAdapter()
                    setBottomAdapter()
                    // Stops the refresh spinner; the error path below does the same.
                    refreshLayout.isRefreshing = false
                }
            }, object : ErrorConsumer() {
                override fun onError(baseResp: BaseResp) {
                    refreshLayout.isRefreshing = false
                    CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                }
            })
    }

    private fun clearAllData() {
        titles.clear()
        topList.clear()
        allApp.clear()
    }

    /**
     * 设置我的应用内容
     */
    private fun setMyAppsList() {
        // Codes and titles are collected in the pinned order, which is the order the server
        // receives.
        val list: ArrayList<String> = ArrayList()
        val titleList: ArrayList<String> = ArrayList()
        if (topList.size > 0) {
            for (entity in topList) {
                list.add(entity.code)
                titleList.add(entity.title)
            }
        }
        BuriedPointUtils.onEvent(
            mContext,
            "workbench_all_apps_complete_click",
            mapOf(Pair("appNames", titleList.joinToString(",")))
        )
        // Sends the codes as a JSON array, for example ["a","b"]; with nothing pinned it sends
        // "[]".
        val apps: String = Gson().toJson(list)
        Logger.d(apps)
        val observable: Observable<BaseResp> = allAppsApiService.setMyApps(apps)
        observable.baseTrans()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseResp> {
                override fun accept(baseResp: BaseResp) {
                    CustomToast.makeToast(mContext, "设置成功")
                    // Reports RESULT_OK to the caller only after the server accepts the list.
                    setResult(Activity.RESULT_OK)
                }
            }, object : ErrorConsumer() {
                override fun onError(baseResp: BaseResp) {
                    CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                }
            })
    }
}
