// Stand-in for the maker's network library cn.com.uama.retrofitmanager: bean.BaseResp (status "100" = success).
package cn.com.uama.retrofitmanager.bean;

public class BaseResp {

    private String status;
    private String msg;

    public BaseResp() {
    }

    public BaseResp(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
