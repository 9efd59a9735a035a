/*
 * Retrofit definition of the data-card request. Unlike WorkbenchApiService it returns a Call,
 * which the caller must enqueue or execute.
 */
package com.braberel.manager.ui.home.workbench.repository;

import com.braberel.manager.ui.home.workbench.bean.WorkBenchCard;

import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The workbench's data cards.
 */
public interface MainService {

    @GET("workbench/cardInfo")
    Call<SimpleResp<WorkBenchCard>> getCardInfo();
}
