package com.braberel.manager.ui.panel.api;

import com.braberel.manager.model.bean.PanelBean;

import java.util.Map;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Meter-reading panels of one state (status), by type, frequency and group. */
public interface PanelService {
    /**
     * The keys are status, type, frequency, groupId and keyword, as the list fragments send them.
     * An unset filter is sent as an empty string.
     */
    @GET("meterReading/panelList")
    Call<SimpleListResp<PanelBean>> getPanelList(@QueryMap Map<String, String> params);
}
