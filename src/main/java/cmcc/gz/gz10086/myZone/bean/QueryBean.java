/*
 * Paging state for a list query: page index, page size and whether more pages remain, starting at
 * zero, zero and false.
 */
package cmcc.gz.gz10086.myZone.bean;

public class QueryBean {
    private int pageIndex;
    private int pageSize;
    private boolean hasMore;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** For an avatar entry of AvatarManager, pageSize holds the icon's resource id. */
    public int getResId() {
        // Returns the same field as getPageSize, so setPageSize changes this value too.
        return pageSize;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
