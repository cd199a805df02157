/*
 * Parses the user-subscription, subscribe-resource and search-subscription replies and checks how
 * counts become the rise over this device's stored counts. Two replies hold a count that is not a
 * number, and parsing stops there, keeping only the rows before it.
 */
package cn.solnovex.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.solnovex.domail.Resource;
import cn.solnovex.domail.SearchSubscribe;
import cn.solnovex.domail.SubscribeResource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subscription replies' parsers; counts become the rise since this device's stored count. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionParsersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userSubscriptionsCountTheRiseAndStopAtACountThatIsNotANumber() {
		// With 4 stored for 期刊, a count of 6 yields 2, and 作者 has nothing stored, so all of its 2
		// is the rise.
		new ResourceService(context).save("期刊", 4);
		List<Resource> list = UserSubscribeService.getUserSubscribe("<records><record><name>期刊</name><count>6</count>"
				+ "</record><record><name>作者</name><count>2</count></record><record><name>X</name><count>many</count>"
				+ "</record><record><name>Y</name><count>1</count></record></records>", context);
		// The count many stops the parse, so Y is lost even though its own count is valid.
		assertEquals(2, list.size());
		assertEquals("期刊 2", list.get(0).getName() + " " + list.get(0).getCount());
		assertEquals("作者 2", list.get(1).getName() + " " + list.get(1).getCount());
	}

	@Test
	public void subscribeResourcesCountTheRiseByTitleAndStopAtACountThatIsNotANumber() {
		List<SubscribeResource> list = new SubscribeResourceService(context).getSubscribeResource("<records><record>"
				+ "<query>keyword:高血压</query><title>高血压</title><count>3</count></record>"
				+ "<record><query>q</query><title>T</title><count></count></record></records>");
		assertEquals(1, list.size());
		SubscribeResource sr = list.get(0);
		assertEquals("keyword:高血压|高血压|3", sr.getQuery() + "|" + sr.getTitle() + "|" + sr.getCount());
		// The parser stores the count under the title, so 3 is remembered for the next reply.
		assertEquals(3, new ResourceService(context).find("高血压"));
	}

	@Test
	public void searchSubscriptionsReadSidAndCondition() {
		List<SearchSubscribe> list = SearchSubscribeService.getSearchSubscribe("<records><record><sid>s1</sid>"
				+ "<condition>keyword:临床</condition></record><record><sid>s2</sid><condition>author:王明</condition>"
				+ "</record><record><sid>s3");
		// The third record is unfinished and dropped.
		assertEquals(2, list.size());
		assertEquals("s2 author:王明", list.get(1).getSid() + " " + list.get(1).getCondition());
		// A null reply gives an empty list.
		assertEquals(0, SearchSubscribeService.getSearchSubscribe(null).size());
	}
}
