/*
 * Opens the article list for a saved query and follows its paging: ten rows a page, a footer while
 * more remain, and numbering that carries on across pages.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnovex.Ui;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Through the stand-in web service: the query keyword:临床 matches 22 articles. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeArticleActivityTest {
	@Test
	@SuppressWarnings("unchecked")
	public void theQuerysArticlesArePagedAndNumberedAndATapOpensOne() throws Exception {
		// The query extra drives the search, and the title extra names the header.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeArticleActivity.class)
				.putExtra("query", "keyword:临床").putExtra("title", "临床");
		SubscribeArticleActivity screen = Robolectric.buildActivity(SubscribeArticleActivity.class, intent).setup().get();
		assertEquals("临床", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.subscribe_article_list);
		Ui.waitFor(() -> list.getAdapter() != null);
		assertEquals(10 + 1, list.getAdapter().getCount());
		Ui.scrollToEnd(list);
		// Each scroll to the end adds a page: 21 is twenty rows and the footer, then 22 is all the
		// rows with the footer removed.
		Ui.waitFor(() -> list.getAdapter().getCount() == 20 + 1);
		Ui.scrollToEnd(list);
		Ui.waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("22、", ((Map<String, String>) list.getAdapter().getItem(21)).get("Title").substring(0, 3));

		// Position 2 is the third article, so its id a03 is passed as aid.
		list.performItemClick(null, 2, 2);
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(ArticleInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("a03", article.getStringExtra("aid"));
	}
}
