// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): IntegralManager, a resident's points and deductions by scanned code.
package com.wi.share.xiang.yuan.manager;

import com.wi.share.xiang.yuan.body.ScanCodeBody;
import com.wi.share.xiang.yuan.entity.UserIntegralDetailDto;

import cn.com.uama.retrofitmanager.bean.SimpleResp;
import io.reactivex.Observable;

public class IntegralManager {

    /** The points record of the user in the region. */
    public Observable<UserIntegralDetailDto> getUserFixedIntegral(String regionId, String userId) {
        return Calls.data(Calls.api().userFixedIntegral(regionId, userId), SimpleResp::getData);
    }

    /** Deducts body.intNum points from the user; answers the record with the remaining points. */
    public Observable<UserIntegralDetailDto> scanCodeMinusPoints(ScanCodeBody body) {
        return Calls.data(Calls.api().scanCodeMinusPoints(body), SimpleResp::getData);
    }
}
