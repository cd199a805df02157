/*
 * Holds one search subscription as an id string (sid) and the condition text it was saved with.
 */
package cn.solnovex.domail;

/**
 * 检索订阅
 */
public class SearchSubscribe {
    private String sid;
    private String condition;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
