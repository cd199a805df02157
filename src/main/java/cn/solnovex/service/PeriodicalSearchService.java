/*
 * Parses a page of periodical search results into Periodical objects. They are appended to the
 * caller's list, and the page's total count is set from a "total" element. Each "record" start
 * creates a Periodical filled from its pid, title, year, issue and embody children. The record end
 * adds it to the list and clears the current item.
 */
package cn.solnovex.service;

import android.util.Xml;

import cn.solnovex.domail.Page;
import cn.solnovex.domail.Periodical;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 期刊搜索解析类
 */
public class PeriodicalSearchService {
    /**
     * Entries are appended to psList and that same list is returned, so any items it already held
     * come first.
     */
    public static List<Periodical> getPeriodicalSearch(String strXML,List<Periodical> psList,Page page) {
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        Periodical periodicalSearch = null;
        try {
            // 设置输入源

            pullParser.setInput(new StringReader(strXML));
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("record".equals(pullParser.getName())) {
                            periodicalSearch = new Periodical();
                        }else if("total".equals(pullParser.getName())){
                            // This check comes before the record fields, so the total is read
                            // wherever it sits. A non-numeric value throws and ends parsing,
                            // keeping the records added so far.
                            page.setTotalCount(Long.valueOf(pullParser.nextText())); 
                        }
                        else if (periodicalSearch!=null) {

                            if ("pid".equals(pullParser.getName())) { // 判断开始标签元素是否是pid
                                periodicalSearch.setPid(pullParser.nextText());
                            } else if ("title".equals(pullParser.getName())) { // 判断开始标签元素是否是标题
                                periodicalSearch.setTitle(pullParser.nextText());
                            } else if ("year".equals(pullParser.getName())) { // 判断开始标签元素是否是年份
                                periodicalSearch.setYear(pullParser.nextText());
                            } else if ("issue".equals(pullParser.getName())) { // 判断开始标签元素是否是期号
                                periodicalSearch.setIssue(pullParser.nextText());
                            }
                            else if ("embody".equals(pullParser.getName())) { // 判断开始标签元素是否是embody
                                periodicalSearch.setEmbody(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("record".equals(pullParser.getName())) {
                            psList.add(periodicalSearch);
                            // Clearing the current item means child tags between records are not
                            // written to an entry already in the list.
                            periodicalSearch = null;
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

       return psList;
    }
}
