/*
 * Parses an XML description of one periodical issue into a PeriodicalInfo together with its list
 * of articles. A "records" element opens the periodical, and its named child elements fill its
 * fields. Each nested "record" element opens an Article that collects an aid and a title. Closing
 * tags drive the assembly: a record end appends the current article to a list, and the records end
 * attaches that list to the periodical. Tags before the first records element are ignored, and
 * null is returned if none appears.
 */
package cn.solnovex.service;

import android.util.Xml;

import cn.solnovex.domail.Article;
import cn.solnovex.domail.PeriodicalInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 期刊详细信息解析类
 */
public class PeriodicalInfoService {

    public static PeriodicalInfo getPeriodicalInfo(String strXML) {
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            PeriodicalInfo periodicalInfo = null;
            List<Article> articleList = new ArrayList<Article>();
            Article article = null;
            try {
                // 设置输入源
                pullParser.setInput(new StringReader(strXML));

                int type = pullParser.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            // Only a records start tag creates the PeriodicalInfo; every other tag
                            // in this branch requires it to exist first.
                            if ("records".equals(pullParser.getName())) {
                                periodicalInfo = new PeriodicalInfo();
                            }else if (periodicalInfo!=null) {
                                // The periodical fields are tested before the article branch. So a
                                // child of a record named name, year, issue or any other
                                // periodical field is written to the periodical, not to the
                                // article.
                                if ("name".equals(pullParser.getName())) {
                                    periodicalInfo.setName(pullParser.nextText());
                                } else if ("abstruct".equals(pullParser.getName())) {
                                    periodicalInfo.setAbstruct(pullParser.nextText());                            
                                } else if ("cover".equals(pullParser.getName())) {
                                    periodicalInfo.setCover(pullParser.nextText());
                                } else if ("sponsor".equals(pullParser.getName())) {
                                    periodicalInfo.setSponsor(pullParser.nextText());
                                } else if ("editorial".equals(pullParser.getName())) {
                                    periodicalInfo.setEditorial(pullParser.nextText());
                                } else if ("cn".equals(pullParser.getName())) {
                                    periodicalInfo.setCn(pullParser.nextText());
                                } else if ("issn".equals(pullParser.getName())) {
                                    periodicalInfo.setIssn(pullParser.nextText());
                                } else if ("year".equals(pullParser.getName())) {
                                    periodicalInfo.setYear(pullParser.nextText());
                                } else if ("issue".equals(pullParser.getName())) {
                                    periodicalInfo.setIssue(pullParser.nextText());
                                } 
                                else if ("record".equals(pullParser.getName())) {
                                    article = new Article();
                                }else if (article!=null) {

                                    if ("aid".equals(pullParser.getName())) { // 判断开始标签元素是否是aid
                                        article.setAid (pullParser.nextText());
                                    } else if ("title".equals(pullParser.getName())) { // 判断开始标签元素是否是标题
                                        article.setTitle(pullParser.nextText());
                                    }
                                }
                               
                            }
                           
                            break;
                        case XmlPullParser.END_TAG:
                            if ("record".equals(pullParser.getName())) {
                                // Each record end tag adds the current article, giving one list
                                // entry per closed record.
                                articleList.add(article);
                                article = null;
                            }
                            else if ("records".equals(pullParser.getName())) {
                               // The list is attached only when the records end tag is reached. If
                               // parsing fails earlier, the returned periodical has no article
                               // list set by this method.
                               if(periodicalInfo!=null){
                                   periodicalInfo.setArticleList(articleList);
                               }
                            }
                        break;
                        
                    }
                    type = pullParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return periodicalInfo;
      
    }
}
