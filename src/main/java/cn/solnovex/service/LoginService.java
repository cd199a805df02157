/*
 * Manages the login state kept in the "UserSetting" preferences. login(String) pulls the first
 * "result" element out of a web-service reply. login(Context) sends the saved userLoginInfo to the
 * "Login" service and stores the reply as "sign". clear blanks both keys, and skip decides whether
 * to log in again before opening LoginActivity.
 */
package cn.solnovex.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Xml;

import cn.solnovex.activity.LoginActivity;
import cn.solnovex.util.WebServiceUtil;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class LoginService {

    public static String login(String strXML) {
        String result = "";
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            // 设置输入源
            pullParser.setInput(new StringReader(strXML));
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {

                // getName gives null for text and document events, so only tags can match. The
                // first tag named result wins and the loop stops there; an empty string is
                // returned when none appears.
                if ("result".equals(pullParser.getName())) {
                    result = pullParser.nextText();
                    break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static void login(Context context) {
        SharedPreferences spf = context.getSharedPreferences(
                "UserSetting", Context.MODE_PRIVATE);
        String userLoginInfo = spf.getString("userLoginInfo", "");
        HashMap<String, Object> rawParams = new HashMap<String, Object>();
        rawParams.put("sign", userLoginInfo);
        String result = LoginService.login(WebServiceUtil.callWebService(
                "Login", rawParams));
        // A result of zero or one character leaves the previously stored sign unchanged.
        if (result.length() > 1) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("sign", result);
            // commit writes synchronously, so the new sign is saved before the method returns.
            editor.commit();

        }
    }

    public static void clear(Context context) {
        SharedPreferences spf = context.getSharedPreferences(
                "UserSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("userLoginInfo", "");
        editor.putString("sign", "");
        editor.commit();
    }

    public static void skip(Context context) {

        SharedPreferences spf = context.getSharedPreferences(
                "UserSetting", Context.MODE_PRIVATE);

        String sign = spf.getString("sign", "");
        String userLoginInfo = spf.getString("userLoginInfo", "");
        // LoginActivity is started in both branches. The difference is that a saved sign or
        // userLoginInfo first triggers a fresh login(Context) call, which refreshes the stored
        // sign.
        if (sign.length() == 0 && userLoginInfo.length() == 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
                LoginService.login(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
        }

    }
}
