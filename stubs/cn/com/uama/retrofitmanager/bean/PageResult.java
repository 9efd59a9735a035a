// Stand-in for the maker's network library cn.com.uama.retrofitmanager: bean.PageResult (paging info of a paged list).
package cn.com.uama.retrofitmanager.bean;

public class PageResult {

    private int curPage;
    private int total;
    private boolean hasMore;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
