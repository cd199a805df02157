/*
 * Holds one periodical issue entry as plain strings, with a getter and setter per field.
 * ImageAndTextListAdapter reads title, year and issue for a row's text, joining the last two as
 * year + "年" + issue + "期". It also uses cover as the URL to download.
 */
package cn.solnovex.domail;

/**
 * 期刊
 */
public class Periodical {
    private String pid;
    private String title;
    private String year;
    private String issue;
    private String embody;
    /**
     * The value serves as the image URL, the cache key and the ImageView tag in
     * ImageAndTextListAdapter, so equal strings share one cached image.
     */
    private String cover;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getEmbody() {
        return embody;
    }

    public void setEmbody(String embody) {
        this.embody = embody;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
