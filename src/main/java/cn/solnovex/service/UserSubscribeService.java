/*
 * Parses the user's subscriptions from XML into Resource objects and turns each reported count
 * into the number of new items since the last stored value. Each "record" collects a name and a
 * count. At the record end, the name and the parsed count go to ResourceService.getUpdateData,
 * whose result replaces the count as a string.
 */
package cn.solnovex.service;

import android.content.Context;
import android.util.Xml;

import cn.solnovex.domail.Resource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UserSubscribeService {

    /**
     * 解析用户订阅，数量替换为相对本地记录的新增数量
     *
     * @param strXML
     * @param context
     * @return 订阅资源列表
     */
    public static List<Resource> getUserSubscribe(String strXML,Context context) {

        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        Resource resource = null;
        List<Resource> resList = new ArrayList<Resource>();
        // A new ResourceService is made per call, so the current userLoginInfo is read each time.
        ResourceService resourceService = new ResourceService(context);
        try {
            // 设置输入源

            pullParser.setInput(new StringReader(strXML));
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("record".equals(pullParser.getName())) {
                            resource = new Resource();
                        } else if (resource != null) {

                            if ("name".equals(pullParser.getName())) { // 判断开始标签元素是否是名称
                                resource.setName(pullParser.nextText());
                            } else if ("count".equals(pullParser.getName())) { // 判断开始标签元素是否是数量
                                resource.setCount(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("record".equals(pullParser.getName())) {
                            // The name is the key in the local table, and the first time a name is
                            // seen its full count is returned; for example, a new name with count
                            // 7 yields "7". A missing or non-numeric count throws and stops
                            // parsing, returning the resources gathered so far.
                            resource.setCount(resourceService.getUpdateData(resource.getName()
                                    , Long.valueOf(resource.getCount()))+"");
                            resList.add(resource);
                            resource = null;
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resList;
    }

}
