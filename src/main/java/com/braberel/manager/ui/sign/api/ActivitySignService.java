package com.braberel.manager.ui.sign.api;

import com.braberel.manager.ui.sign.bean.ActivityBean;
import com.braberel.manager.ui.sign.bean.ActivitySortBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Activity sign-in records and the activities to filter them by. */
public interface ActivitySignService {

    /** Sign-in records, newest first: curPage, pageSize and an optional activityId. */
    @GET("activity/signList")
    Observable<SimplePagedListResp<ActivityBean>> signList(@QueryMap Map<String, Object> params);

    /** The activities of the community (the filter list). */
    @GET("activity/sortList")
    Observable<SimpleListResp<ActivitySortBean>> getSortList();
}
