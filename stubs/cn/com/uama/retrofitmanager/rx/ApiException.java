// Stand-in for the maker's network library cn.com.uama.retrofitmanager: rx.ApiException (a body whose status is not "100").
package cn.com.uama.retrofitmanager.rx;

import cn.com.uama.retrofitmanager.bean.BaseResp;

public class ApiException extends RuntimeException {

    private final BaseResp resp;

    public ApiException(BaseResp resp) {
        super(resp == null ? null : resp.getMsg());
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
