/*
 * Parses an XML page of articles into Article objects and a total count. Results go into the
 * caller's list and Page rather than being returned. Each "record" element becomes one Article,
 * added to the list when its end tag is reached. A "total" element sets the page's total count,
 * which getPageCount then uses.
 */
package cn.solnovex.service;

import android.util.Xml;

import cn.solnovex.domail.Article;
import cn.solnovex.domail.Page;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 期刊论文解析类
 */
public class ArticleService {
    /**
     * 解析论文列表并写入总条数
     *
     * @param strXML
     * @param alist
     * @param page
     */
    public static void getArticle(String strXML, List<Article> alist,Page page) {
            XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            Article article = null;
            try {
                // 设置输入源

                pullParser.setInput(new StringReader(strXML));
                int type = pullParser.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            if ("record".equals(pullParser.getName())) {
                                
                                article = new Article();
                            }else if("total".equals(pullParser.getName())){
                                // The total check comes before the article branch, so a total
                                // element is picked up whether or not a record has started. A
                                // non-numeric total throws NumberFormatException, which stops
                                // parsing; records already added stay in the list.
                                page.setTotalCount(Long.valueOf(pullParser.nextText())); 
                            }
                            else if (article!=null) {

                                // Only the aid, title, author, periodical and keyword children are
                                // copied; other tags inside a record are skipped.
                                if ("aid".equals(pullParser.getName())) { // 判断开始标签元素是否是aid
                                    article.setAid (pullParser.nextText());
                                } else if ("title".equals(pullParser.getName())) { // 判断开始标签元素是否是标题
                                    article.setTitle(pullParser.nextText());
                                } else if ("author".equals(pullParser.getName())) { // 判断开始标签元素是否是作者
                                    article.setAuthor(pullParser.nextText());
                                } else if ("periodical".equals(pullParser.getName())) { // 判断开始标签元素是否是期刊
                                    article.setPeriodical(pullParser.nextText());
                                }else if ("keyword".equals(pullParser.getName())) { // 判断开始标签元素是否是关键字
                                    article.setKeyword(pullParser.nextText());
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("record".equals(pullParser.getName())) {
                                // The record is appended on its closing tag, after all its child
                                // elements have been read.
                                alist.add(article);
                            }
                        break;
                    }
                    type = pullParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

       
    }

}
