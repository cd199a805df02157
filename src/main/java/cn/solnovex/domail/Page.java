/*
 * Holds paging state for list screens: a page size, the current page number and a total record
 * count, from which getPageCount works out how many pages exist. The size is either the default of
 * 10 or the saved "articleCount" setting.
 */
package cn.solnovex.domail;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 分页类
 */
public class Page {

    private int pageSize = 10;

    private int currentPage = 1;

    private long totalCount = 0;

    public Page() {

    }

    /**
     * 每页条数取自用户设置
     *
     * @param context
     */
    public Page(Context context) {
        SharedPreferences spf = context.getSharedPreferences(
                "UserSetting", Context.MODE_PRIVATE);
        // Falls back to 10 when the "articleCount" setting has never been saved, matching the
        // field default.
        this.pageSize = spf.getInt("articleCount", 10);

    }

    /**
     * 计算总页数，至少为1
     *
     * @return 总页数
     */
    public long getPageCount() {
        // Any total below one page, including 0, still counts as a single page.
        if (totalCount < pageSize) {
            return 1;
        } else {
            // Rounds up. For 25 records at 10 per page, 25/10 = 2 and the remainder 5 adds one
            // page, giving 3. For 20 records the result is exactly 2.
            return totalCount % pageSize == 0 ? totalCount / pageSize
                    : (totalCount / pageSize + 1);
        }

    }

    /**
     * 获取pageSize
     *
     * @return pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 获取currentPage
     *
     * @return currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 设置currentPage
     *
     * @param currentPage
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 获取totalCount
     *
     * @return totalCount
     */
    public long getTotalCount() {
        return totalCount;
    }

    /**
     * 设置totalCount
     *
     * @param totalCount
     */
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

}
