// Stand-in for the maker's network library cn.com.uama.retrofitmanager: bean.PagedBean (one page of a list plus its PageResult).
package cn.com.uama.retrofitmanager.bean;

import java.util.List;

public class PagedBean<T> {

    private List<T> resultList;
    private PageResult pageResult;

    public PagedBean() {
    }

    public PagedBean(List<T> resultList, PageResult pageResult) {
        this.resultList = resultList;
        this.pageResult = pageResult;
    }

    public List<T> getResultList() {
        return resultList;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }

    public PageResult getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResult pageResult) {
        this.pageResult = pageResult;
    }
}
