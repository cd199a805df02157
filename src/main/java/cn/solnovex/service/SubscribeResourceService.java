/*
 * Parses subscribed resources from XML and replaces each one's count with the number of new items
 * since the last check. Each "record" collects a query, title and count. At its end tag the count
 * is passed with the title to ResourceService.getUpdateData, which compares it with the stored
 * value for the current user. The result is stored back as a string.
 */
package cn.solnovex.service;

import android.content.Context;
import android.util.Xml;

import cn.solnovex.domail.SubscribeResource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SubscribeResourceService {

    /**
     * Built once per instance, so the user id used for stored counts is the one saved when this
     * object was created.
     */
    ResourceService resourceService;

    public SubscribeResourceService(Context context) {
        resourceService = new ResourceService(context);
    }

    /**
     * 解析订阅资源，数量替换为相对本地记录的新增数量
     *
     * @param strXML
     * @return 订阅资源列表
     */
    public List<SubscribeResource> getSubscribeResource(String strXML) {
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        SubscribeResource sr = null;
        List<SubscribeResource> srList = new ArrayList<SubscribeResource>();
        try {
            // 设置输入源

            pullParser.setInput(new StringReader(strXML));
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("record".equals(pullParser.getName())) {
                            sr = new SubscribeResource();
                        } else if (sr != null) {

                            if ("query".equals(pullParser.getName())) { // 判断开始标签元素是否是query
                                sr.setQuery(pullParser.nextText());
                            } else if ("title".equals(pullParser.getName())) { // 判断开始标签元素是否是标题
                                sr.setTitle(pullParser.nextText());
                            } else if ("count".equals(pullParser.getName())) { // 判断开始标签元素是否是数量
                                sr.setCount(pullParser.nextText());

                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("record".equals(pullParser.getName())) {
                            // The title is the key for the stored count. Long.valueOf throws on a
                            // missing or non-numeric count, which ends parsing through the catch
                            // and returns the resources completed so far. Example: a stored 5 and
                            // a reported 9 give "4".
                            sr.setCount(resourceService.getUpdateData(sr.getTitle(), 
                                    Long.valueOf(sr.getCount()))+"");
                            srList.add(sr);
                            sr = null;
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return srList;
    }

}
