/*
 * Shows a grid of search categories, limited to those the user has permission for, and a text
 * field for the keyword. Tapping a category swaps a matching result fragment into the container.
 * Each fragment then calls back through its view interface to ask for a page. The activity runs
 * the network request and pushes the data or error back into that same fragment. The lateinit
 * fragment fields and keyWord are shared state: a search callback can only run after toSearch has
 * created its fragment. Detail screens opened for result use distinct request codes, which
 * onActivityResult routes back to the fragment that opened them.
 */
package com.braberel.manager.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.model.bean.OwnerSearchBean
import com.braberel.manager.model.bean.UserExpressBean
import com.braberel.manager.ui.businessorder.BusinessOrderDetailActivity
import com.braberel.manager.ui.businessorder.api.BusinessOrderService
import com.braberel.manager.ui.businessorder.bean.BusinessOrderListItemBean
import com.braberel.manager.ui.express.ExpressDetailsActivity
import com.braberel.manager.ui.express.api.ExpService
import com.braberel.manager.ui.order.OrderDetailActivity
import com.braberel.manager.ui.order.api.OrderService
import com.braberel.manager.ui.order.bean.ServiceOrderBean
import com.braberel.manager.ui.query.QueryInfoActivity
import com.braberel.manager.ui.query.api.IllegalParkingService
import com.braberel.manager.ui.query.bean.OffenceBean
import com.braberel.manager.ui.save.SaveDetailActivity
import com.braberel.manager.ui.save.api.DepositService
import com.braberel.manager.ui.save.bean.DepositBean
import com.braberel.manager.ui.search.adapter.SearchKindAdapter
import com.braberel.manager.ui.search.bean.SearchCarBean
import com.braberel.manager.ui.search.bean.SearchKindBean
import com.braberel.manager.ui.search.bean.SearchType
import com.braberel.manager.ui.search.fragments.SearchCarFragment
import com.braberel.manager.ui.search.fragments.SearchExpressRecordFragment
import com.braberel.manager.ui.search.fragments.SearchOrderFragment
import com.braberel.manager.ui.search.fragments.SearchOwnerFragment
import com.braberel.manager.ui.search.fragments.SearchSaveFragment
import com.braberel.manager.ui.search.fragments.SearchServiceOrderFragment
import com.braberel.manager.ui.search.fragments.SearchVisitorFragment
import com.braberel.manager.ui.search.interfaces.SearchCarView
import com.braberel.manager.ui.search.interfaces.SearchExpView
import com.braberel.manager.ui.search.interfaces.SearchOrderView
import com.braberel.manager.ui.search.interfaces.SearchOwnerView
import com.braberel.manager.ui.search.interfaces.SearchSaveView
import com.braberel.manager.ui.search.interfaces.SearchServiceOrderView
import com.braberel.manager.ui.search.interfaces.SearchVisitorView
import com.braberel.manager.ui.sharedparking.SharedParkingDetailActivity
import com.braberel.manager.ui.sharedparking.api.SharedParkingService
import com.braberel.manager.ui.sharedparking.bean.VisitInfoBean
import com.braberel.manager.ui.user.OwnerInfoActivity
import com.braberel.manager.ui.user.api.OwnerService
import com.braberel.manager.ui.visit.VisitorInquiryDetailActivity
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.NetManager
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.LoadView

import io.reactivex.Observable

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_new_search_main.*

import retrofit2.Call

/**
 * 搜索主页面
 */
class SearchActivity : BaseActivity(), SearchOwnerView, SearchExpView, SearchVisitorView, SearchServiceOrderView, SearchCarView, SearchSaveView, SearchOrderView {

    /**
     * Request codes, one per detail screen opened for result; onActivityResult compares against
     * them to decide which fragment to notify.
     */
    private val EXP_RESULT_CODE = 31
    private val VISITOR_RESULT_CODE = 32
    private val SERVICE_ORDER_RESULT_CODE = 33
    private val SAVE_RESULT_CODE = 34
    private val ORDER_RESULT_CODE = 35
    private val OWNER_RESULT_CODE = 36


    /**
     * Categories that passed the permission check, in the order set by loadKindData; the adapter
     * shows exactly this list.
     */
    private lateinit var mlist: ArrayList<SearchKindBean>
    lateinit var searchAdapter: SearchKindAdapter

    /**
     * Written by toSearch and by most search callbacks from the field; searchServiceOrder,
     * searchSave and getRequestObservable read it without refreshing it, so they use the text
     * captured at the last toSearch.
     */
    private var keyWord = ""  //输入的关键词

    /**
     * Each is created anew by toSearch for its kind; reading one before its category was ever
     * searched throws UninitializedPropertyAccessException, for example in onActivityResult or a
     * search callback.
     */
    private lateinit var searchOwnerFragment: SearchOwnerFragment
    private lateinit var searchExpressRecordFragment: SearchExpressRecordFragment
    private lateinit var searchVisitorFragment: SearchVisitorFragment
    internal lateinit var searchServiceOrderFragment: SearchServiceOrderFragment
    private lateinit var searchCarFragment: SearchCarFragment
    private lateinit var searchSaveFragment: SearchSaveFragment
    private lateinit var searchOrderFragment: SearchOrderFragment


    /**
     * Holds whichever fragment toSearch most recently placed in the container; stays null until
     * the first successful toSearch.
     */
    private var fargment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_search_main)
        // Categories are laid out three per row.
        search_kind_rc.layoutManager = GridLayoutManager(mContext, 3)
        loadKindData()
        // Tapping a category starts a search of that kind with the current text; getItem is
        // asserted non-null, so a position outside the adapter's data would throw.
        search_kind_rc.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun SimpleOnItemChildClick(baseQuickAdapter: BaseQuickAdapter<*>, view: View, i: Int) {
                val item = searchAdapter.getItem(i)
                toSearch(item!!.id, item.getSearchNameStr())
            }
        })
        // The category panel is visible only while the text field has focus, so losing focus is
        // what hides it.
        et_search_comm.onFocusChangeListener = View.OnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                search_kind_layout.visibility = View.VISIBLE
            } else {
                search_kind_layout.visibility = View.GONE
            }
        }

        // toSearch and the panel's touch handler turn off focusability, so a press here turns it
        // back on and takes focus, which shows the panel again; returning false leaves the normal
        // EditText touch handling (cursor, keyboard) in place.
        et_search_comm.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN)  {
                et_search_comm.requestFocus()
                et_search_comm.isFocusableInTouchMode = true
                et_search_comm.isFocusable = true
            }
            return@setOnTouchListener false
        }

        // A press on the panel itself clears the field's focus, which through the focus listener
        // hides the panel, and closes the keyboard; returning false does not consume the event.
        search_kind_layout.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN)  {
                et_search_comm.clearFocus()
                et_search_comm.isFocusable = false
                closeKeyboard()
            }
            return@setOnTouchListener false
        }

        tv_cancel.setOnClickListener { finish() }
    }


    /**
     * Builds the category list from a fixed id order, keeping only ids for which isHasPermission
     * is true, so if two of the seven pass, the grid shows two cells in that relative order. With
     * none, the no-permission layout replaces the grid.
     */
    private fun loadKindData() {
        mlist = ArrayList()
        val arrs = intArrayOf(5, 6, 0, 3, 2, 1, 4)
        for (i in arrs.indices) {
            val kindBean = SearchKindBean()
            kindBean.id = arrs[i]
            if (kindBean.isHasPermission(kindBean.id)) {
                mlist.add(kindBean)
            }
        }
        searchAdapter = SearchKindAdapter()
        search_kind_rc.adapter = searchAdapter
        searchAdapter.setNewData(mlist)
        if (mlist.size == 0) {
            nopermission_layout.visibility = View.VISIBLE
            search_kind_rc.visibility = View.GONE
        } else {
            nopermission_layout.visibility = View.GONE
            search_kind_rc.visibility = View.VISIBLE
        }
    }

    /**
     * 到指定的搜索
     *
     * @param kind           搜索的栏目
     * @param searchTypeName 搜索栏目名称，用于埋点
     */
    fun toSearch(kind: Int, searchTypeName: String) {
        // isEmpty checks length only, so a keyword of spaces passes and is sent as is.
        if (TextUtils.isEmpty(et_search_comm.text.toString())) {
            CustomToast.makeToast(mContext, "搜索内容不能为空")
            return
        }
        //埋点
        BuriedPointUtils.onEvent(mContext, "workbench_search_item_click", mapOf("itemName" to searchTypeName))
        // Hides the panel and drops focusability so the panel stays hidden until the field is
        // touched again.
        search_kind_layout.visibility = View.GONE
        et_search_comm.isFocusable = false
        keyWord = et_search_comm.text.toString()

        // Each branch builds a fresh fragment, registers this activity as its callback and
        // replaces the container; commitAllowingStateLoss lets the commit go through even after
        // state was saved, at the cost that the change may not survive a restore. A kind matching
        // no branch leaves the current fragment and fargment as they were, but still closes the
        // keyboard.
        if (kind == SearchType.SEARCH_OWNER) {//业主
            searchOwnerFragment = SearchOwnerFragment()
            searchOwnerFragment.setSearchOwnerView(this)
            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchOwnerFragment).commitAllowingStateLoss()
            fargment = searchOwnerFragment
        } else if (kind == SearchType.SEARCH_EXPRESS_RECORD) {//快递
            searchExpressRecordFragment = SearchExpressRecordFragment()
            searchExpressRecordFragment.setSearchExpView(this)
            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchExpressRecordFragment).commitAllowingStateLoss()
            fargment = searchExpressRecordFragment
        } else if (kind == SearchType.SEARCH_VISITOR) {//来访
            searchVisitorFragment = SearchVisitorFragment()
            searchVisitorFragment.setSearchVisitorView(this)
            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchVisitorFragment).commitAllowingStateLoss()
            fargment = searchVisitorFragment

        } else if (kind == SearchType.SEARCH_WORK_LIST) { //维修保养
            searchServiceOrderFragment = SearchServiceOrderFragment()
            searchServiceOrderFragment.setSearchServiceOrderView(this)

            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchServiceOrderFragment).commitAllowingStateLoss()
            fargment = searchServiceOrderFragment
        } else if (kind == SearchType.SEARCH_CAR) {//车辆
            searchCarFragment = SearchCarFragment()
            searchCarFragment.setSearchCarView(this)

            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchCarFragment).commitAllowingStateLoss()
            fargment = searchCarFragment

        } else if (kind == SearchType.SEARCH_GOODS) { //寄存
            searchSaveFragment = SearchSaveFragment()
            searchSaveFragment.setSearchSaveView(this)
            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchSaveFragment).commitAllowingStateLoss()
            fargment = searchSaveFragment
        } else if (kind == SearchType.SEARCH_ORDER) { //订单
            searchOrderFragment = SearchOrderFragment()
            searchOrderFragment.setSearchOrderView(this)
            supportFragmentManager.beginTransaction().replace(R.id.search_main_container, searchOrderFragment).commitAllowingStateLoss()
            fargment = searchOrderFragment
        }

        closeKeyboard()
    }

    /**
     * Re-reads the keyword, adds paging through NetManager and shows the loader, which onEnd
     * hides. A response with null data returns early and leaves the fragment's list untouched; a
     * null resp throws from the assertion.
     */
    override fun searchOwner(page: Int) {
        keyWord = et_search_comm.text.toString()
        val par = HashMap<String, Any>()
        NetManager.addPageParams(par, page)
        par["keyWord"] = keyWord
        showLoading()
        advanceEnqueue(RetrofitManager.createService(OwnerService::class.java).getOwnerList(par), object : SimpleRetrofitCallback<SimplePagedListResp<OwnerSearchBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<OwnerSearchBean>>?, resp: SimplePagedListResp<OwnerSearchBean>?) {
                val data = resp!!.data ?: return
                searchOwnerFragment.fillData(data)
            }

            override fun onError(call: Call<SimplePagedListResp<OwnerSearchBean>>?, errorCode: String?, message: String?) {
                CustomToast.makeNetErrorToast(mContext, message)
            }

            override fun onEnd(call: Call<SimplePagedListResp<OwnerSearchBean>>?) {
                misLoading()
            }
        })
    }

    /**
     * showLoading comes before the network check; when offline it calls misLoading before
     * returning.
     */
    override fun searchExp(page: Int) {
        // Any exception in fillData is caught and reported to the fragment through erro. On
        // failure misLoading runs in onError and again in onEnd.
        keyWord = et_search_comm.text.toString()
        showLoading()
        //有网络
        if (!checkNetwork()) {
            misLoading()
            CustomToast.netError(mContext)
            return
        }
        val ordinaryPar = HashMap<String, Any>()
        ordinaryPar["keyWord"] = keyWord
        NetManager.addPageParams(ordinaryPar, page)
        advanceEnqueue(RetrofitManager.createService(ExpService::class.java).getExpList(ordinaryPar), object : SimpleRetrofitCallback<SimplePagedListResp<UserExpressBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<UserExpressBean>>?, resp: SimplePagedListResp<UserExpressBean>?) {
                try {
                    if (resp!!.data == null) return
                    searchExpressRecordFragment.fillData(resp.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    searchExpressRecordFragment.erro()
                }

            }

            override fun onError(call: Call<SimplePagedListResp<UserExpressBean>>?, errorCode: String?, msg: String?) {
                misLoading()
                CustomToast.makeNetErrorToast(mContext, msg)
                searchExpressRecordFragment.erro()
            }

            override fun onEnd(call: Call<SimplePagedListResp<UserExpressBean>>?) {
                super.onEnd(call)
                misLoading()
            }
        })
    }

    /**
     * Paging is sent as strings with a fixed page size of 20, and page is sent as given.
     */
    override fun searchVisitor(page: Int) {
        keyWord = et_search_comm.text.toString()
        showLoading()
        val map = HashMap<String, String>()
        map["curPage"] = page.toString()
        map["pageSize"] = "20"
        map["keyWord"] = keyWord

        advanceEnqueue(RetrofitManager.createService(SharedParkingService::class.java).getVisitInfoList(map), object : SimpleRetrofitCallback<SimplePagedListResp<VisitInfoBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<VisitInfoBean>>?, resp: SimplePagedListResp<VisitInfoBean>?) {
                resp!!.data?.let { searchVisitorFragment.fillData(it) }
            }

            override fun onError(call: Call<SimplePagedListResp<VisitInfoBean>>?, errorCode: String?, message: String?) {
                misLoading()
                CustomToast.showError(mContext, message)
            }

            // onEnd runs after success and failure alike, so error() on the visitor fragment is
            // called after every request, including one that filled data.
            override fun onEnd(call: Call<SimplePagedListResp<VisitInfoBean>>?) {
                misLoading()
                searchVisitorFragment.error()
            }
        })
    }

    /**
     * No loader is shown here, though onEnd still calls misLoading. Page 1 replaces the fragment's
     * list and any other page appends to it. data is passed through even when null.
     */
    override fun searchServiceOrder(page: Int) {
        val par = HashMap<String, String>()
        par["keyWord"] = keyWord
        par["curPage"] = page.toString()
        par["pageSize"] = "20"

        advanceEnqueue(RetrofitManager.createService(OrderService::class.java).getOrderList("operateOrder/queryCaseList", par), object : SimpleRetrofitCallback<SimplePagedListResp<ServiceOrderBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<ServiceOrderBean>>?, resp: SimplePagedListResp<ServiceOrderBean>?) {
                val data = resp!!.data
                if (page == 1) {
                    searchServiceOrderFragment.fillData(data)
                } else {
                    searchServiceOrderFragment.fillMoreData(data)
                }
            }

            override fun onError(call: Call<SimplePagedListResp<ServiceOrderBean>>?, errorCode: String?, message: String?) {
                if (TextUtils.isEmpty(message)) {
                    CustomToast.serverError(mContext)
                } else {
                    CustomToast.makeToast(mContext, message)
                }
                searchServiceOrderFragment.erro()
            }

            override fun onEnd(call: Call<SimplePagedListResp<ServiceOrderBean>>?) {
                misLoading()
                searchServiceOrderFragment.end()
            }
        })
    }

    /**
     * Car search is unpaged; a modal dialog stays up from the request until onEnd dismisses it,
     * whatever the outcome.
     */
    override fun searchCar() {
        keyWord = et_search_comm.text.toString()
        val dialog = DialogManager.showDialog(mContext, "搜索中，请稍后")
        AdvancedRetrofitHelper.enqueue(this, RetrofitManager.createService(IllegalParkingService::class.java).SearchCarList(keyWord), object : SimpleRetrofitCallback<SimpleListResp<SearchCarBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<SearchCarBean>>?, resp: SimpleListResp<SearchCarBean>?) {
                val data = resp!!.data
                searchCarFragment.fillData(data)
            }

            override fun onError(call: Call<SimpleListResp<SearchCarBean>>?, errorCode: String?, msg: String?) {
                searchCarFragment.showEmpty()
                if (TextUtils.isEmpty(msg)) {
                    CustomToast.serverError(mContext)
                } else {
                    CustomToast.makeToast(mContext, msg)
                }
            }

            override fun onEnd(call: Call<SimpleListResp<SearchCarBean>>?) {
                DialogManager.dismiss(dialog)
            }
        })
    }

    /**
     * curPage is the last page already loaded: a refresh asks for page 1, otherwise curPage + 1,
     * so curPage 2 with isRefresh false sends "3". curPage 0 means nothing is loaded yet, so the
     * full-screen LoadView shows loading here and the error state in onError.
     */
    override fun searchSave(isRefresh: Boolean, loadView: LoadView, curPage: Int) {
        if (curPage == 0) {
            loadView.onLoad()
        }
        val par = HashMap<String, String>()
        if (isRefresh) {
            par["curPage"] = "1"
        } else {
            par["curPage"] = (curPage + 1).toString()
        }
        par["pageSize"] = "20"
        par["keyWord"] = keyWord
        AdvancedRetrofitHelper.enqueue(this, RetrofitManager.createService(DepositService::class.java).getDepositList(par), object : SimpleRetrofitCallback<SimplePagedListResp<DepositBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<DepositBean>>?, resp: SimplePagedListResp<DepositBean>?) {
                val data = resp!!.data
                if (data != null) {
                    searchSaveFragment.fillData(data)
                }
            }

            override fun onError(call: Call<SimplePagedListResp<DepositBean>>?, errorCode: String?, msg: String?) {
                if (TextUtils.isEmpty(msg)) {
                    CustomToast.serverError(mContext)
                } else {
                    CustomToast.makeToast(mContext, msg)
                }
                // Only a first-load error uses LoadView; a load-more error tells the fragment
                // through erro, and a failed refresh after data exists only shows the toast.
                if (curPage == 0) {
                    loadView.onError()
                } else if (!isRefresh) {
                    searchSaveFragment.erro()
                }
            }

            override fun onEnd(call: Call<SimplePagedListResp<DepositBean>>?) {
                searchSaveFragment.onEnd()

            }
        })
    }

    /**
     * The map step shows the empty state for an empty list and still forwards it, so fillData also
     * receives it. Responses with null data are dropped upstream by the filter in
     * getRequestObservable, so then neither showEmpty nor fillData runs. doAfterTerminate calls
     * over and hides the loader after both completion and error.
     */
    override fun searchOrder(isRefresh: Boolean, page: Int) {
        showLoading()

        getRequestObservable(isRefresh, page)
                .map { list ->
                    if (list.isEmpty()) {
                        searchOrderFragment.showEmpty()
                    }
                    list
                }
                .doAfterTerminate {
                    searchOrderFragment.over()

                    misLoading()
                }
                .subscribe({ list ->
                    searchOrderFragment.fillData(list)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                        CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                        searchOrderFragment.showEmpty()
                    }
                })
    }

    /**
     * Loads the next page without a loader and appends it; the filter passes every list through.
     */
    override fun searchOrderMore(page: Int) {

        getRequestObservable(false, page)
                .filter { list ->
                    true
                }
                .subscribe({ list ->
                    searchOrderFragment.addData(list)
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                        CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                        searchOrderFragment.erro()
                    }
                })
    }


    /**
     * 请求数据的通用方法
     *
     * @param isRefresh 是否刷新
     * @param curPage   页数
     */
    private fun getRequestObservable(isRefresh: Boolean, curPage: Int): Observable<List<BusinessOrderListItemBean>> {
        // Same page rule as searchSave: isRefresh asks for page 1, otherwise curPage + 1, so
        // curPage 1 sends "2".
        val par = HashMap<String, String>()
        if (isRefresh) {
            par["curPage"] = "1"
        } else {
            par["curPage"] = (curPage + 1).toString()
        }
        par["pageSize"] = "20"
        par["keyWord"] = keyWord
        // compose binds the call to this activity through the helper. Responses without data are
        // filtered out, so subscribers get no item for them. The map hands paging info to the
        // order fragment as a side effect before emitting the result list.
        return RetrofitManager.createService(BusinessOrderService::class.java)
                .getOrderList("order/bussiness/list", par)
                .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .filter { resp ->
                    resp.data != null
                }
                .map { resp ->
                    val data = resp.data
                    val pageResult = data.pageResult
                    searchOrderFragment.dealPageInfo(pageResult)
                    data.resultList
                }
    }


    /**
     * Back always finishes the activity through exit and returns false instead of passing the key
     * on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The owner bean goes to the detail screen as a Serializable under "entity"; an
     * ArrayIndexOutOfBoundsException during the jump is swallowed with no feedback.
     */
    override fun searchOwnerItemClick(bean: OwnerSearchBean) {
        try {
            val intent = Intent(mContext, OwnerInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("entity", bean)
            intent.putExtras(bundle)
            UIHelper.jumpForResult(mContext, intent, OWNER_RESULT_CODE)
        } catch (e: ArrayIndexOutOfBoundsException) {
            //错误
        }


    }

    /**
     * Only four fields are copied into a new OffenceBean for the detail screen, which opens
     * without a result request, so the car list is not refreshed on return.
     */
    override fun searchCarItemClick(bean: SearchCarBean) {
        val intent = Intent(mContext, QueryInfoActivity::class.java)
        val bean1 = OffenceBean()
        bean1.offenceId = bean.offenceId
        bean1.ownerType = bean.ownerType
        bean1.plateNumber = bean.plateNumber
        bean1.sourceType = bean.sourceType

        intent.putExtra("entity", bean1)
        UIHelper.jump(mContext, intent)
    }


    /**
     * Accepted records open without a result request; others open for result so that
     * onActivityResult can tell the express fragment through onResult.
     */
    override fun searchExpItemClick(bean: UserExpressBean) {
        val intent = Intent()
        intent.setClass(mContext, ExpressDetailsActivity::class.java)
        intent.putExtra("data", bean as Serializable)
        intent.putExtra("getStyle", "0")
        if (bean.isAccepted) {
            UIHelper.jump(mContext, intent)
        } else {
            UIHelper.jumpForResult(mContext, intent, EXP_RESULT_CODE)
        }
    }

    override fun searchVisitorItemClick(i: Int, item: VisitInfoBean) {
        // Visitor type "3" opens the shared-parking detail without a result request; every other
        // type opens the visitor detail for result, passing its pass status.
        if ("3" == item.visitorType) {
            val intent = Intent(mContext, SharedParkingDetailActivity::class.java)
            intent.putExtra("visitorId", item.visitorId)
            UIHelper.jump(mContext, intent)
        } else {
            VisitorInquiryDetailActivity.startForResult(mContext, item.visitorId, item.passStatus, VISITOR_RESULT_CODE)
        }
    }

    override fun searchServiceOrderItemClick(item: ServiceOrderBean) {
        val intent = Intent(mContext, OrderDetailActivity::class.java)
        intent.putExtra("caseId", item.caseId)
        UIHelper.jumpForResult(mContext, intent, SERVICE_ORDER_RESULT_CODE)
    }

    override fun searchSaveItemClick(bean: DepositBean) {
        SaveDetailActivity.startForResult(mContext, bean.id, SAVE_RESULT_CODE)
    }

    override fun searchOrderItemClick(item: BusinessOrderListItemBean) {
        BusinessOrderDetailActivity.startForResult(mContext, item.caseId, false, ORDER_RESULT_CODE)
    }

    /**
     * Only RESULT_OK is handled. Order, service-order and save results need the returned Intent
     * and are skipped when it is null; express, visitor and owner fragments are notified without
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (requestCode == EXP_RESULT_CODE) {
            searchExpressRecordFragment.onResult()
        } else if (requestCode == ORDER_RESULT_CODE) {
            if (data != null) {
                searchOrderFragment.onResult(data)
            }
        } else if (requestCode == VISITOR_RESULT_CODE) {
            searchVisitorFragment.onResult()
        } else if (requestCode == SERVICE_ORDER_RESULT_CODE) {
            if (data != null) {
                searchServiceOrderFragment.onResult(data)
            }
        } else if (requestCode == SAVE_RESULT_CODE) {
            if (data != null) {
                searchSaveFragment.onResult(data)
            }
        } else if (requestCode == OWNER_RESULT_CODE) {
            searchOwnerFragment.onResult()
        }
    }




    /**
     * Finishes the activity; onKeyDown routes the back key here.
     */
    fun exit() {
        finish()
    }



}
