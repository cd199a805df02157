/*
 * Builds the list of recommended periodicals from an XML response. A Periodical is created at each
 * "record" start, filled with pid, title, year, issue and cover from its children, and added to a
 * fresh list at the record end.
 */
package cn.solnovex.service;

import android.util.Xml;

import cn.solnovex.domail.Periodical;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析推荐期刊相关信息的Service
 */
public class RecommendPeriodicalService {

    /**
     * Returns an empty list when no records are present. On a parse error the exception is printed
     * and the records completed before it are returned.
     */
    public static List<Periodical> getRecommendPeriodical(String strXML) {
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        Periodical periodical = null;
        List<Periodical> rpList = new ArrayList<Periodical>();
        try {
            // 设置输入源

            pullParser.setInput(new StringReader(strXML));
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("record".equals(pullParser.getName())) {
                            periodical = new Periodical();
                        } else if (periodical!=null) {

                            if ("pid".equals(pullParser.getName())) { // 判断开始标签元素是否是pid
                                periodical.setPid(pullParser.nextText());
                            } else if ("title".equals(pullParser.getName())) { // 判断开始标签元素是否是标题
                                periodical.setTitle(pullParser.nextText());

                            } else if ("year".equals(pullParser.getName())) { // 判断开始标签元素是否是年份
                                periodical.setYear(pullParser.nextText());
                            } else if ("issue".equals(pullParser.getName())) { // 判断开始标签元素是否是期号
                                periodical.setIssue(pullParser.nextText());
                            } else if ("cover".equals(pullParser.getName())) { // 判断开始标签元素是否是封面
                                periodical.setCover(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("record".equals(pullParser.getName())) {
                            rpList.add(periodical);
                            // Reset after each add so that tags between records cannot modify the
                            // periodical already in the list.
                            periodical = null;
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rpList;
    }

}
