/*
 * Holds one article of a search or issue listing as five plain strings: aid, title, author,
 * periodical and keyword. Each has a getter and setter that store and return the value unchanged,
 * with no checks, so any field may be null.
 */
package cn.solnovex.domail;

/**
 * 期刊论文
 */
public class Article {
    private String aid;
    private String title;
    private String author;
    private String periodical;
    private String keyword;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPeriodical() {
        return periodical;
    }

    public void setPeriodical(String periodical) {
        this.periodical = periodical;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
