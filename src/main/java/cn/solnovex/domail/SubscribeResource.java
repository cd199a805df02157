/*
 * Holds one subscribed resource entry as three strings: the query it runs, a title and a count.
 * The count is kept as text, so callers compare or add it only after parsing.
 */
package cn.solnovex.domail;

/**
 * 用户订阅资源
 */
public class SubscribeResource {
    private String query;
    private String title;
    private String count;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
