/*
 * Turns an XML response describing one journal article into an ArticleInfo by walking pull-parser
 * events. A "record" start tag creates the object, and the title, author, name, keyword and
 * abstract elements that follow fill it. Elements seen before any record are ignored.
 */
package cn.solnovex.service;

import android.util.Xml;

import cn.solnovex.domail.ArticleInfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 期刊论文详细信息解析类
 */
public class ArticleInfoService {

    /**
     * Returns null when no record element appears. If several records occur, each one replaces the
     * last, so the final record is returned. If parsing throws, the exception is printed and
     * whatever was built so far is returned.
     */
    public static ArticleInfo getArticleInfo(String xml) {
        XmlPullParser pullParser = Xml.newPullParser();
        ArticleInfo articleInfo = null;
        try {
            pullParser.setInput(new StringReader(xml));

            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("record".equals(pullParser.getName())) {
                            articleInfo = new ArticleInfo();
                        } else if (articleInfo != null) {

                            if ("title".equals(pullParser.getName())) { // 判断开始标签元素是否是title
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next call moves past that element.
                                articleInfo.setTitle(pullParser.nextText());
                            } else if ("author".equals(pullParser.getName())) { // 判断开始标签元素是否是author
                                articleInfo.setAuthor(pullParser.nextText());
                            } else if ("name".equals(pullParser.getName())) { // 判断开始标签元素是否是name
                                articleInfo.setName(pullParser.nextText());
                            } else if ("keyword".equals(pullParser.getName())) {
                                // 判断开始标签元素是否是keyword
                                articleInfo.setKeyword(pullParser.nextText());
                            } else if ("abstract".equals(pullParser.getName())) {
                                // 判断开始标签元素是否是abstract
                                articleInfo.setAbstruct(pullParser.nextText());
                            }
                        }
                        break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleInfo;
    }
}
