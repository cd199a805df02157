/*
 * Holds the detail of one periodical issue: name, abstruct, cover, sponsor, editorial, cn, issn,
 * year, issue and its article list. All fields are plain strings except articleList, and the
 * setters store values without checks.
 */
package cn.solnovex.domail;

import java.util.List;

/**
 * 期刊详细信息
 */
public class PeriodicalInfo {
    private String name;
    private String abstruct;
    private String cover;
    private String sponsor;
    private String editorial;
    private String cn;
    private String issn;
    /**
     * year and issue have setters but no getters here, so they can be written but not read back
     * through this class.
     */
    private String year;
    private String issue;
    private List<Article> articleList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbstruct() {
        return abstruct;
    }

    public void setAbstruct(String abstruct) {
        this.abstruct = abstruct;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getEditorial() {
        return editorial;
    }

    public void setEditorial(String editorial) {
        this.editorial = editorial;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    /**
     * Stores the list reference as passed, so later changes made through the caller's list are
     * visible through getArticleList.
     */
    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }
}
