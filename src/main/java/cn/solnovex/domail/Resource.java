/*
 * Holds a subscribed resource type as a name and a count, with the count kept as a String rather
 * than a number.
 */
package cn.solnovex.domail;

/**
 * 用户订阅资源类型
 */
public class Resource {
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
