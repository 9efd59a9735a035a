// Stand-in for the maker's network library cn.com.uama.retrofitmanager: bean.SimpleResp (one object as data).
package cn.com.uama.retrofitmanager.bean;

public class SimpleResp<T> extends BaseResp {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
