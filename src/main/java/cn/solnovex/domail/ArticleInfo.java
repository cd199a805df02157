/*
 * Holds the detail of one article as plain strings (title, author, name, keyword and abstruct),
 * each with a getter and setter. The accessors store and return values unchanged, do no
 * validation, and leave every field null until it is set.
 */
package cn.solnovex.domail;

/**
 * 期刊论文详细信息
 */
public class ArticleInfo {
    private String title;
    private String author;
    private String name;
    private String keyword;
    private String abstruct;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAbstruct() {
        return abstruct;
    }

    public void setAbstruct(String abstruct) {
        this.abstruct = abstruct;
    }
}
