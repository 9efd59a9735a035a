/*
 * Shows a list of projects with sticky group headers for the user to pick from. It has two modes:
 * a browse mode that loads every project for the module and tries to find the one at the device's
 * position, and a search mode that is fed debounced keywords. The view model's live data drive the
 * screen: module lists and search results both pass through handleData, failures through
 * handleError, and a position-matched project through handleLocationData. The mode and the
 * preselected id come from the arguments built by newInstance and are read in setContent.
 * setContent must run before search, refresh or the selection accessors use the lateinit adapter.
 */
package com.braberel.manager.ui.middlepage

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.util.RuntimePermissionHelper
import com.braberel.manager.ui.clockin.location.AMapLocationUtils
import com.braberel.manager.ui.home.workbench.api.SelectAddressApiService
import com.braberel.manager.ui.middlepage.adapter.MiddlePageModuleAdapter
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.viewmodel.MiddlePageViewModel
import com.braberel.manager.ui.switchaddress.bean.GroupInformationBean
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.widget.LoadView
import com.orhanobut.logger.Logger
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import retrofit2.Call
import java.util.concurrent.TimeUnit

class MiddlePageModuleFragment : BaseFragment() {

    /**
     * 是否是搜索页面
     */
    private var isSearch = false
    private lateinit var viewModel: MiddlePageViewModel
    private lateinit var adapter: MiddlePageModuleAdapter
    /**
     * Shows the loading, finished and error states; a reload from the error state calls refresh.
     */
    private lateinit var loadView: LoadView

    override fun getLayoutResId(): Int = R.layout.middle_page_fragment_task

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before the base call, because refresh and handleData use loadView without a
        // check.
        loadView = LoadView.create(view)
        loadView.setReloadListener { refresh() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().middlePageComponent().build().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory.get()).get(MiddlePageViewModel::class.java)
        // Module lists and search results share one renderer, so whichever emits last replaces the
        // adapter's data.
        observe(viewModel.projectsForModule, ::handleData)
        observe(viewModel.defaultError, ::handleError)
        observe(viewModel.searchResult, ::handleData)
        observe(viewModel.projectByLocation, ::handleLocationData)
    }

    /**
     * A null value is ignored, so any previously located project stays marked in the adapter.
     */
    internal fun handleLocationData(location: MiddlePageProject?) {
        if (location != null) {
            adapter.setLocatedProject(location)
        }
    }

    internal fun handleData(data: List<MiddlePageProject>?) {
        // Loading ends even when data is null; in that case the adapter keeps its old rows.
        loadView.onloadFinish()
        data?.let {
            adapter.setData(it)

            // The empty hint appears only for a search with no hits. An empty list in browse mode
            // just shows no rows; for example, a search returning [] shows the hint, and browse
            // returning [] hides it.
            if (isSearch && it.isEmpty()) {
                requireView().findViewById<View>(R.id.empty_view).visible()
            } else {
                requireView().findViewById<View>(R.id.empty_view).gone()
            }

        }
    }

    internal fun handleError(error: BaseResp?) {
        // With a null error the toast receives a null message.
        loadView.onError()
        CustomToast.showError(mContext, error?.msg)
    }

    override fun refresh() {
        // In search mode loading is started by search() rather than by a reload.
        if (!isSearch) {
            loadView.onLoad()
            viewModel.getProjectsForModule()
        }
    }

    override fun setContent() {

        arguments?.let {
            // Without arguments the fragment stays in browse mode and the selected id becomes "".
            isSearch = it.getBoolean(EXTRA_IS_SEARCH, false)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter's flag is true only when the stored user type parses to exactly 100. A
        // non-numeric value falls back to 0 and gives false.
        adapter = MiddlePageModuleAdapter((LMManagerSharePref.getUserType().toIntOrNull()
                ?: 0) == 100, arguments?.getString(EXTRA_SELECTED_ID)
                ?: "")
        // The host must be MiddlePageModuleSearchActivity in search mode and
        // MiddlePageModuleActivity otherwise; a different host makes the cast throw. The locate
        // flag is passed on only in browse mode.
        adapter.setClickCallback { project, locate ->
            if (isSearch) {
                (activity as MiddlePageModuleSearchActivity).onProjectSelected(project)
            } else {
                (activity as MiddlePageModuleActivity).onProjectSelected(project, locate)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .drawableProvider { position, _ ->
                    return@drawableProvider if (adapter.isLastInGroup(position)) {
                        ColorDrawable()
                    } else {
                        ContextCompat.getDrawable(mContext, R.drawable.switch_address_recycler_item_divider)
                    }
                }
                .build())

        // This adds a second decoration that draws the adapter's group headers, which stay pinned
        // while their group scrolls.
        StickyRecyclerHeadersDecoration(adapter).also {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(it)
        }

        // 设置空界面提示内容
        EmptyViewHelper.setupEmptyView(requireView().findViewById(R.id.empty_view), R.drawable.empty_view_no_search_result, R.string.no_search_results_for_now)

        if (!isSearch) {
            // Locating only matters when browsing; a search shows only the hits for the keyword.
            requestLocationPermission()
        }
    }

    private fun getGroupInformationByCommunityId(communityId: String, orgId: String) {
        val service = RetrofitManager.createService(SelectAddressApiService::class.java)
        AdvancedRetrofitHelper.enqueue(this, service.getGroupInformationByCommunityId(communityId, orgId),
            object : SimpleRetrofitCallback<SimpleResp<GroupInformationBean>>() {
                override fun onSuccess(call: Call<SimpleResp<GroupInformationBean>>, resp: SimpleResp<GroupInformationBean>) {
                    val companyId: String = resp.data.companyId
                    Logger.e("companyId: $companyId")
                    LMManagerSharePref.putWebRegionid(mContext, companyId)
                }

                override fun onError(call: Call<SimpleResp<GroupInformationBean>>, errorCode: String, msg: String) {
                    super.onError(call, errorCode, msg)
                    Logger.e("onError： $msg")
                }
            })
    }

    private fun requestLocationPermission() {
        // If the permission is granted, locating starts. If it is denied permanently, a dialog
        // offers the system settings screen, and its result comes back to onActivityResult. A
        // denial that is not permanent does nothing further.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted {
                    startLocating()
                }
                .onDenied { permissions ->
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        AlertDialog.Builder(mContext)
                                .setTitle(R.string.request_permissions_dialog_title)
                                .setMessage(R.string.locate_current_community_need_location_permission_message)
                                .setPositiveButton(R.string.go_authorize_permissions) { _, _ ->
                                    AndPermission.with(this)
                                            .runtime()
                                            .setting()
                                            .start(REQUEST_CODE_PERMISSION_SETTING)
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .show()
                    }
                }
                .start()
    }

    private fun startLocating() {
        // Each start yields at most one fix, because the client is set for a single location with
        // no cache.
        locationClient.startLocation()
        // Where AMap gives no fix in time, the device's own position serves, as on the clock-in screens.
        AMapLocationUtils.deviceLocationUnlessFixed(locationClient) { success, latitude, longitude, _, _, _, _, _, _ ->
            if (success) viewModel.getProjectByLocation(longitude, latitude)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        locationClient.onDestroy()
    }

    /**
     * Built on first use. The listener ignores null locations and any nonzero errorCode, and
     * passes longitude before latitude to the view model.
     */
    private val locationClient: AMapLocationClient by lazy {
        AMapLocationClient(mContext).apply {
            setLocationListener { location ->
                if (location != null && location.errorCode == 0) {
                    viewModel.getProjectByLocation(location.longitude, location.latitude)
                }
            }
            val option = AMapLocationClientOption()
            option.isOnceLocation = true
            option.isLocationCacheEnable = false
            setLocationOption(option)
        }
    }
    /**
     * Stays null until the first search call; every later keyword goes into the same stream.
     */
    private var searchRelay: Relay<String>? = null

    fun search(keyword: String) {
        // Calls made before onCreate has built the view model are dropped, including their
        // keyword.
        if (!this::viewModel.isInitialized) {
            return
        }

        searchRelay?.let {
            it.accept(keyword)
        } ?: run {
            searchRelay = PublishRelay.create<String>().toSerialized().also {
                // Only the last keyword after 300 ms of quiet goes through, and a repeat of the
                // previous keyword is skipped. Empty strings are filtered after the distinct
                // check. So typing "a", then clearing, then "a" again searches "a" twice, because
                // the "" in between counts as a change.
                it.debounce(300, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .observeOn(mainThread)
                        .filter { q -> q.isNotEmpty() }
                        .subscribe { q ->
                            loadView.onLoad()
                            viewModel.search(q)
                        }
            }

            // The keyword that created the stream is fed in here; without this line the first
            // search would be lost.
            searchRelay?.accept(keyword)
        }
    }

    /**
     * Reads the adapter's current choice, which starts as the id passed to newInstance.
     */
    fun getSelectedProjectId(): String = (adapter.selectedProjectId)

    fun setSelectedProjectId(id: String) {
        adapter.select(id)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the settings screen the permission is checked again, and locating starts
        // only if it is now granted.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            if (RuntimePermissionHelper.hasLocationPermission(mContext)) {
                startLocating()
            }
        }
    }

    companion object {

        private const val EXTRA_IS_SEARCH = "is_search"
        private const val EXTRA_SELECTED_ID = "selected_id"
        private const val REQUEST_CODE_PERMISSION_SETTING = 1

        /**
         * setContent reads these arguments, so creating the fragment any other way leaves it in
         * browse mode with no preselected project.
         */
        fun newInstance(isSearch: Boolean = false, selectedId: String = ""): MiddlePageModuleFragment {
            return MiddlePageModuleFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_SEARCH, isSearch)
                    putString(EXTRA_SELECTED_ID, selectedId)
                }
            }
        }
    }
}
