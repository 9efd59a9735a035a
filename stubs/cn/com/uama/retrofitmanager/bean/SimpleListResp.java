// Stand-in for the maker's network library cn.com.uama.retrofitmanager: bean.SimpleListResp (a list as data).
package cn.com.uama.retrofitmanager.bean;

import java.util.List;

public class SimpleListResp<T> extends BaseResp {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
