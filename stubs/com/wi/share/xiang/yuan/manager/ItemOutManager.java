// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): ItemOutManager, the item-out records (list by tab, detail, allow or prohibit, release, add).
package com.wi.share.xiang.yuan.manager;

import com.wi.share.xiang.yuan.entity.ItemOutDetail;
import com.wi.share.xiang.yuan.entity.ItemOutDto;
import com.wi.share.xiang.yuan.entity.body.AddItemOutBody;
import com.wi.share.xiang.yuan.entity.body.CheckGoodsOutBody;

import java.util.List;

import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import io.reactivex.Observable;

public class ItemOutManager {

    /** One page (from 1) of the tab's records: type 1 waiting, 2 allowed and not out, 3 released, 4 prohibited. */
    public Observable<List<ItemOutDto>> itemOutIndex(int page, int size, int type) {
        return Calls.data(Calls.api().itemOutIndex(page, size, type), SimpleListResp::getData);
    }

    public Observable<ItemOutDetail> itemDetail(String goodsOutId) {
        return Calls.data(Calls.api().itemOutDetail(goodsOutId), SimpleResp::getData);
    }

    /** Allows (checkStatus 1) or prohibits (2) a waiting record. */
    public Observable<Boolean> checkGoodsOut1(CheckGoodsOutBody body) {
        return Calls.data(Calls.api().checkGoodsOut(body), SimpleResp::getData);
    }

    /** Releases an allowed record (goodsOutId, remark). */
    public Observable<Boolean> passGoodsOut(AddItemOutBody body) {
        return Calls.data(Calls.api().passGoodsOut(body), SimpleResp::getData);
    }

    /** A new record (roomId, userId, goods, remark, imageUrls) of the current community. */
    public Observable<Boolean> addGoodsOut(AddItemOutBody body) {
        return Calls.data(Calls.api().addGoodsOut(body), SimpleResp::getData);
    }
}
