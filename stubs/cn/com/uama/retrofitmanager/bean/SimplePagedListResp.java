// Stand-in for the maker's network library cn.com.uama.retrofitmanager: bean.SimplePagedListResp (a PagedBean as data).
package cn.com.uama.retrofitmanager.bean;

public class SimplePagedListResp<T> extends BaseResp {

    private PagedBean<T> data;

    public PagedBean<T> getData() {
        return data;
    }

    public void setData(PagedBean<T> data) {
        this.data = data;
    }
}
