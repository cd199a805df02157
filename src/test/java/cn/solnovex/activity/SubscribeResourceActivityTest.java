/*
 * Logs in as doctor, opens the subscription list for one resource type and checks its rows, their
 * update counts and the query that a tapped row hands to the article list.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnovex.Ui;
import cn.solnovex.service.LoginService;
import cn.solnovex.util.ASEUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Through the stand-in web service: doctor's periodicals are 中华医学杂志 (15 articles) and 中华内科杂志 (3). */
@RunWith(RobolectricTestRunner.class)
public class SubscribeResourceActivityTest {
	@Test
	@SuppressWarnings("unchecked")
	public void listsTheTypesSubscriptionsWithTheirRiseAndATapOpensTheirArticles() throws Exception {
		// The login info is stored encrypted, the form the login service reads, and the login then
		// writes the sign that the screen takes as an extra.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0).edit()
				.putString("userLoginInfo", ASEUtil.encryptAsBase64("doctor|123456")).commit();
		LoginService.login(RuntimeEnvironment.getApplication());
		String sign = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0).getString("sign", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeResourceActivity.class)
				.putExtra("sign", sign).putExtra("type", "期刊");
		SubscribeResourceActivity screen = Robolectric.buildActivity(SubscribeResourceActivity.class, intent).setup().get();
		assertEquals("期刊", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.subscribe_resource_list);
		Ui.waitFor(() -> list.getAdapter() != null);
		// Two subscribed periodicals give two rows, with no footer row counted.
		assertEquals(2, list.getAdapter().getCount());
		Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(1);
		assertEquals("中华内科杂志", row.get("Title"));
		// No count was stored for this title yet, so all 3 count as the rise.
		assertEquals("更新3条记录", row.get("UpdateCount"));

		list.performItemClick(null, 0, 0);
		Intent articles = shadowOf(screen).getNextStartedActivity();
		assertEquals(SubscribeArticleActivity.class.getName(), articles.getComponent().getClassName());
		assertEquals("中华医学杂志", articles.getStringExtra("title"));
		// The query is periodical: followed by the title, and the article screen searches for it.
		assertEquals("periodical:中华医学杂志", articles.getStringExtra("query"));
	}
}
