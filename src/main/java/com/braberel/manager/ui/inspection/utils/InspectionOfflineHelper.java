/*
 * Downloads the inspection task list page by page, caches it in the local DBFlow database for
 * offline use, and answers filtered queries from that cache. fetchDataOnline checks for WiFi, or
 * asks before using mobile data, and then starts a refresh through fetchDataFromServer. Each
 * response goes through handleData, which caches it on the io scheduler, and then
 * handleDataAfterCache, which updates the progress dialog and either requests the next page or
 * finishes. curPage, progressSize and totalSize carry paging and progress state from one page to
 * the next. The server's last modified time is saved only after the final page and is sent with
 * each later request.
 */
package com.braberel.manager.ui.inspection.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.PageResult;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.google.gson.Gson;
import com.braberel.manager.core.offline.OfflineDataExtraInfoManager;
import com.braberel.manager.core.offline.OfflineDataType;
import com.braberel.manager.core.util.LoginInfoManager;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.inspection.api.InspectionService;
import com.braberel.manager.ui.inspection.bean.InspectionBean;
import com.braberel.manager.ui.inspection.bean.InspectionContentBean;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean_Table;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean_Table;
import com.braberel.manager.ui.inspection.bean.LatestInspectionItem;
import com.braberel.manager.ui.inspection.bean.LatestInspectionItem_Table;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.NetUtils;
import com.braberel.manager.widget.WaterProgressDialog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class InspectionOfflineHelper {
    /**
     * Page number the server last reported; a follow-up request asks for curPage + 1.
     */
    private int curPage = 0;
    /**
     * Sent as pageSize on every request, including the first page.
     */
    private int pageSize = 100;
    private InspectionService apiService;
    private Context context;
    private WaterProgressDialog waterProgressDialog;
    /**
     * Number of items saved since the last refresh; reset on refresh and divided by totalSize to
     * get the dialog percentage.
     */
    private int progressSize = 0;
    /**
     * Total item count reported by the server's page result.
     */
    private int totalSize = 0;
    private Gson gson;

    public interface DataFetchListener {
        void onSuccess();

        void onError();

        void onCancel();

        void onFirstPageEnd();
    }

    /**
     * The progress dialog is built once here and reused for every page this helper fetches.
     */
    private InspectionOfflineHelper(Context context) {
        this.context = context;
        waterProgressDialog = new WaterProgressDialog.Builder(context)
                .setTitle(context.getString(com.braberel.manager.R.string.db_update_msg)).build();
        gson = new Gson();
    }

    /**
     * Each call builds a new helper, so the paging and progress counters belong to that one caller
     * and are not shared.
     */
    public static InspectionOfflineHelper getInstance(Context context) {
        return new InspectionOfflineHelper(context);
    }

    /**
     * On WiFi the refresh starts at once; otherwise a confirm dialog is shown where the first
     * button reports onCancel and the second starts the same refresh.
     */
    public void fetchDataOnline(final DataFetchListener listener) {
        if (NetUtils.isWifi(context)) {
            fetchDataFromServer(true, listener);
        } else {
            DialogManager.showBuider(context, "\u63d0\u793a",
                    "\u5373\u5c06\u8fdb\u884c\u6570\u636e\u66f4\u65b0\uff0c\u5efa\u8bae\u5728WiFi\u73af\u5883\u4e0b\u8fdb\u884c",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    },
                    "\u53d6\u6d88",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchDataFromServer(true, listener);
                        }
                    },
                    "\u7ee7\u7eed",
                    true, false);
        }
    }


    /**
     * isRefresh true requests page 1 and resets the counters and dialog progress; false requests
     * the next page. The dialog is shown only on a follow-up request made while curPage is 1, that
     * is, the request for page 2.
     */
    private void fetchDataFromServer(final boolean isRefresh, final DataFetchListener listener) {
        if (isRefresh) {
            progressSize = 0;
            totalSize = 0;
            waterProgressDialog.setProgress(0);
        } else if (curPage == 1) {
            waterProgressDialog.show();
        }

        // Created once per helper and reused for the follow-up page requests.
        if (apiService == null)
            apiService = RetrofitManager.createService(InspectionService.class);
        AdvancedRetrofitHelper.enqueue(context, apiService.getToInspectList(buildParams(isRefresh)), new SimpleRetrofitCallback<SimpleResp<InspectionBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<InspectionBean>> call, SimpleResp<InspectionBean> response) {
                final InspectionBean data = response.getData();
                handleData(data, isRefresh, listener);
            }

            @Override
            public void onError(Call<SimpleResp<InspectionBean>> call, String errorEvent, String message) {
                // A failed page ends the sync: the dialog closes, the message is toasted, and no
                // further pages are requested.
                dismissWaterProgressDialog();
                CustomToast.showError(context, message);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onEnd(Call<SimpleResp<InspectionBean>> call) {
                // onFirstPageEnd fires only for the refresh request, never for the later pages.
                if (isRefresh) {
                    if (listener != null) {
                        listener.onFirstPageEnd();
                    }
                }
            }
        });
    }

    /**
     * Caching runs on the io scheduler; handleDataAfterCache then runs on the main thread only if
     * caching completed, otherwise the dialog is dismissed and onError is reported.
     */
    private void handleData(final InspectionBean data, final boolean isRefresh, final DataFetchListener listener) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                cacheData(data, isRefresh);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        handleDataAfterCache(data, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissWaterProgressDialog();
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }

    /**
     * Runs on the io thread from handleData. When a refresh response is flagged for reload, the
     * cached devices, items and latest items of the current community are cleared first, so the
     * new data replaces the old instead of merging with it.
     */
    private void cacheData(InspectionBean data, boolean isRefresh) {
        if (isRefresh && data.isReload()) {
            String currentCommunityId = LoginInfoManager.INSTANCE.getCurrentCommunityId();
            Delete.table(InspectionDeviceBean.class, InspectionDeviceBean_Table.communityId.eq(currentCommunityId));
            Delete.table(InspectionItemBean.class, InspectionItemBean_Table.communityId.eq(currentCommunityId));
            Delete.table(LatestInspectionItem.class, LatestInspectionItem_Table.communityId.eq(currentCommunityId));
        }
        List<InspectionDeviceBean> resultList = data.getResultList();
        List<InspectionDeviceBean> deviceBeans = new ArrayList<>();
        // Devices whose items all have a status other than "1" are dropped, and each kept device
        // holds only its status "1" items; the other items are deleted from the cache.
        if (resultList != null && resultList.size() != 0) {
            for (InspectionDeviceBean bean : resultList) {
                List<InspectionItemBean> inspectList = bean.getInspectList();
                List<InspectionItemBean> filterList = new ArrayList<>();
                // A null inspect list or a null status throws here, and handleData's error
                // consumer then reports onError.
                for (InspectionItemBean itemBean : inspectList) {
                    if (itemBean.getInspectStatus().equals("1")) {
                        filterList.add(itemBean);
                    } else {
                        Delete.table(InspectionItemBean.class,
                                InspectionItemBean_Table.inspectLogId.eq(itemBean.getInspectLogId()));
                    }
                }
                bean.setInspectList(filterList);
                if (!CommonUtils.isEmpty(filterList)) {
                    deviceBeans.add(bean);
                }
            }
        }
        // Only devices that kept at least one item are saved; their items are saved below.
        FlowManager.getModelAdapter(InspectionDeviceBean.class).saveAll(deviceBeans);
        // The chain has no scheduler, so it runs synchronously on this io thread, and progressSize
        // is updated before cacheData returns and handleDataAfterCache reads it.
        Observable.fromIterable(deviceBeans)
                .map(new Function<InspectionDeviceBean, List<InspectionItemBean>>() {
                    @Override
                    public List<InspectionItemBean> apply(InspectionDeviceBean inspectionDeviceBean) throws Exception {
                        return inspectionDeviceBean.getInspectList();
                    }
                })
                .filter(new Predicate<List<InspectionItemBean>>() {
                    @Override
                    public boolean test(List<InspectionItemBean> itemBeans) throws Exception {
                        return itemBeans != null && itemBeans.size() != 0;
                    }
                })
                .flatMap(new Function<List<InspectionItemBean>, ObservableSource<InspectionItemBean>>() {
                    @Override
                    public ObservableSource<InspectionItemBean> apply(List<InspectionItemBean> itemBeans) throws Exception {
                        return Observable.fromIterable(itemBeans);
                    }
                })
                .map(new Function<InspectionItemBean, InspectionItemBean>() {
                    @Override
                    public InspectionItemBean apply(InspectionItemBean inspectionItemBean) throws Exception {
                        // Stores the content list as JSON text on the item before saving; null
                        // content leaves contentJSON as it was.
                        List<InspectionContentBean> content = inspectionItemBean.getContent();
                        if (content != null) {
                            inspectionItemBean.setContentJSON(gson.toJson(content));
                        }
                        return inspectionItemBean;
                    }
                })
                .toList()
                .subscribe(new Consumer<List<InspectionItemBean>>() {
                    @Override
                    public void accept(List<InspectionItemBean> itemBeans) throws Exception {
                        FlowManager.getModelAdapter(InspectionItemBean.class).saveAll(itemBeans);
                        // Adds the number of items saved for this page, e.g. three devices with
                        // two kept items each add 6.
                        progressSize += itemBeans.size();
                    }
                });

    }

    /**
     * Runs on the main thread after a successful cache. It updates the progress from the page
     * result and either chains the next request or finishes the sync.
     */
    private void handleDataAfterCache(final InspectionBean data, final DataFetchListener listener) {
        PageResult pageResult = data.getPageResult();
        if (pageResult != null) {
            curPage = pageResult.getCurPage();
            totalSize = pageResult.getTotal();
            if (waterProgressDialog != null) {
                int p;
                // A total of zero counts as complete and avoids dividing by zero.
                if (totalSize == 0) {
                    p = 100;
                } else {
                    // Integer percentage, e.g. 250 saved of 300 gives 25000 / 300 = 83.
                    p = progressSize * 100 / totalSize;
                }
                // Caps everything except exactly 100 at 99: 299 of 300 gives 99, and 310 of 300
                // gives 103, which also shows as 99.
                if (p >= 99 && p != 100) {
                    waterProgressDialog.setProgress(99);
                } else {
                    waterProgressDialog.setProgress(p);
                }
            }
            // The next page starts from inside this callback, so the counters keep growing across
            // pages until hasMore is false.
            if (pageResult.isHasMore()) {
                fetchDataFromServer(false, listener);
            } else {
                dismissWaterProgressDialog();
                if (listener != null) {
                    listener.onSuccess();
                }
                // Saved only here and below, so an interrupted sync leaves the old timestamp, and
                // the next run sends that same value again.
                OfflineDataExtraInfoManager.INSTANCE.saveLastModifiedTime(OfflineDataType.INSPECTION, data.getLastModifiedTime());
            }
        } else {
            // A response without a page result is treated as the last page.
            dismissWaterProgressDialog();
            if (listener != null) {
                listener.onSuccess();
            }
            OfflineDataExtraInfoManager.INSTANCE.saveLastModifiedTime(OfflineDataType.INSPECTION, data.getLastModifiedTime());
        }
    }

    private void dismissWaterProgressDialog() {
        if (waterProgressDialog != null && waterProgressDialog.isShowing()) {
            waterProgressDialog.dismiss();
        }
    }

    /**
     * For example, after page 3 is handled a follow-up request sends curPage 4 and pageSize 100,
     * while a refresh always sends curPage 1.
     */
    private Map<String, String> buildParams(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        String lastModifiedTime = OfflineDataExtraInfoManager.INSTANCE.getLastModifiedTimeFor(OfflineDataType.INSPECTION);
        // With no stored timestamp the parameter is left out of the request.
        if (!TextUtils.isEmpty(lastModifiedTime)) {
            params.put("lastModifiedTime", lastModifiedTime);
        }
        if (isRefresh)
            params.put("curPage", "1");
        else
            params.put("curPage", String.valueOf(curPage + 1));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * Reads cached items of one inspection number for the current community. type and searchText
     * narrow the result only when they are non-empty.
     */
    public List<InspectionItemBean> getInspectionItemsFromCache(String inspectNum, String type, String searchText) {
        String currentCommunityId = LoginInfoManager.INSTANCE.getCurrentCommunityId();
        Where<InspectionItemBean> where = SQLite.select().from(InspectionItemBean.class)
                .where(InspectionItemBean_Table.inspectNum.eq(inspectNum))
                .and(InspectionItemBean_Table.communityId.eq(currentCommunityId));
        if (!TextUtils.isEmpty(type)) {
            where.and(InspectionItemBean_Table.inspectType.eq(type));
        }
        if (!TextUtils.isEmpty(searchText)) {
            where.and(InspectionItemBean_Table.inspectSite.like("%" + searchText + "%"));
        }
        List<InspectionItemBean> itemBeans = where.queryList();
        // Sorts the queried list in place before returning it.
        Collections.sort(itemBeans, new InspectionItemComparator());
        return itemBeans;
    }


}
