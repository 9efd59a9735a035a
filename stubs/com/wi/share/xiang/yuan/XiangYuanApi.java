// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): the endpoints its managers call.
package com.wi.share.xiang.yuan;

import com.wi.share.xiang.yuan.body.ScanCodeBody;
import com.wi.share.xiang.yuan.entity.AllApplicationDto;
import com.wi.share.xiang.yuan.entity.AllApplicationItemDto;
import com.wi.share.xiang.yuan.entity.TenantCommunityInfoListDto;
import com.wi.share.xiang.yuan.entity.UserIntegralDetailDto;
import com.wi.share.xiang.yuan.entity.ItemOutDetail;
import com.wi.share.xiang.yuan.entity.ItemOutDto;
import com.wi.share.xiang.yuan.entity.body.AddItemOutBody;
import com.wi.share.xiang.yuan.entity.body.CheckGoodsOutBody;

import java.util.List;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface XiangYuanApi {

    @GET("wishare/application/allApps")
    Observable<SimpleResp<AllApplicationDto>> allApps(@Query("communityId") String communityId);

    @GET("wishare/application/searchApps")
    Observable<SimpleListResp<AllApplicationItemDto>> searchApps(@Query("communityId") String communityId,
                                                                 @Query("name") String name);

    /** codes: a JSON array of module codes in display order. */
    @FormUrlEncoded
    @POST("wishare/application/setMyApps")
    Observable<SimpleResp<Boolean>> setMyApps(@Field("communityId") String communityId, @Field("codes") String codes);

    @GET("wishare/contact/tenantCommunityInfoList")
    Observable<SimpleListResp<TenantCommunityInfoListDto>> tenantCommunityInfoList(@Query("communityId") String communityId);

    @GET("wishare/integral/userFixedIntegral")
    Observable<SimpleResp<UserIntegralDetailDto>> userFixedIntegral(@Query("regionId") String regionId,
                                                                   @Query("userId") String userId);

    @POST("wishare/integral/scanCodeMinusPoints")
    Observable<SimpleResp<UserIntegralDetailDto>> scanCodeMinusPoints(@Body ScanCodeBody body);

    @GET("wishare/permission/regionPermission")
    Observable<SimpleListResp<String>> regionPermission(@Query("communityId") String communityId);

    @GET("wishare/goodsOut/index")
    Observable<SimpleListResp<ItemOutDto>> itemOutIndex(@Query("page") int page, @Query("size") int size, @Query("type") int type);

    @GET("wishare/goodsOut/detail")
    Observable<SimpleResp<ItemOutDetail>> itemOutDetail(@Query("goodsOutId") String goodsOutId);

    @POST("wishare/goodsOut/check")
    Observable<SimpleResp<Boolean>> checkGoodsOut(@Body CheckGoodsOutBody body);

    @POST("wishare/goodsOut/pass")
    Observable<SimpleResp<Boolean>> passGoodsOut(@Body AddItemOutBody body);

    @POST("wishare/goodsOut/add")
    Observable<SimpleResp<Boolean>> addGoodsOut(@Body AddItemOutBody body);
}
