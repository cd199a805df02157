/*
 * Parses a list of saved search subscriptions from XML. A SearchSubscribe is created at each
 * "record" start, filled with sid and condition from its child elements, and appended to a new
 * list when the record closes.
 */
package cn.solnovex.service;

import android.util.Xml;

import cn.solnovex.domail.SearchSubscribe;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchSubscribeService {
    /**
     * No records yields an empty list. A parse error is printed and the entries finished before it
     * are returned.
     */
    public static List<SearchSubscribe> getSearchSubscribe(String strXML) {
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            SearchSubscribe ss = null;
            List<SearchSubscribe> ssList = new ArrayList<SearchSubscribe>();
            try {
                // 设置输入源

                pullParser.setInput(new StringReader(strXML));
                int type = pullParser.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            if ("record".equals(pullParser.getName())) {
                                ss = new SearchSubscribe();
                            } else if (ss!=null) {

                                // nextText consumes each element through its end tag, so the
                                // END_TAG case below never sees a sid or condition closing tag.
                                if ("sid".equals(pullParser.getName())) { 
                                    ss.setSid(pullParser.nextText());
                                } else if ("condition".equals(pullParser.getName())) {
                                    ss.setCondition(pullParser.nextText());
                                } 
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("record".equals(pullParser.getName())) {
                                ssList.add(ss);
                                // Cleared so that tags after a record's end are not applied to the
                                // stored entry.
                                ss = null;
                            }
                            break;
                    }
                    type = pullParser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

           return ssList;

    }

}
