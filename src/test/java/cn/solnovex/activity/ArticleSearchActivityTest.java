/*
 * Drives the article search screen against the web service: paging through results, searching by
 * each condition, an empty result, a scroll before any search, and blank input. search sets the
 * condition spinner and the text, clears the list adapter and taps search. Tests then wait for a
 * new adapter. row reads one field of a result row, whose items are maps keyed by Title, Author,
 * Keyword and Periodical.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.solnovex.Ui;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Through the stand-in web service: 22 of its articles have the keyword 临床. */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchActivityTest {
	private ArticleSearchActivity screen;
	private ListView list;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(ArticleSearchActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.article_serach_list);
	}

	/**
	 * The spinner's selection is delivered through the main looper, so it is idled before the
	 * search reads the condition.
	 */
	private void search(int condition, String content) throws Exception {
		((Spinner) screen.findViewById(R.id.article_condition)).setSelection(condition);
		ShadowLooper.idleMainLooper();
		((EditText) screen.findViewById(R.id.aritlce_content)).setText(content);
		// Clearing the adapter lets waitFor detect the new result set instead of matching the
		// previous search's adapter.
		list.setAdapter(null);
		screen.findViewById(R.id.article_search_btn).performClick();
	}

	@SuppressWarnings("unchecked")
	private String row(int position, String key) {
		return ((Map<String, String>) list.getAdapter().getItem(position)).get(key);
	}

	@Test
	public void pagedResultsAreNumberedAcrossPagesAndATapOpensTheArticle() throws Exception {
		search(2, "临床");
		Ui.waitFor(() -> list.getAdapter() != null);
		// The first page holds 10 articles plus one footer row.
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("1、高血压患者血压变异性与靶器官损害的临床研究", row(0, "Title"));
		assertEquals("关键字： 高血压；临床", row(0, "Keyword"));
		assertEquals("中华医学杂志", row(0, "Periodical"));
		Ui.scrollToEnd(list);
		// Scrolling to the end loads the next page, giving 20 articles plus the footer. Numbering
		// continues across pages, so row 10 starts "11、".
		Ui.waitFor(() -> list.getAdapter().getCount() == 20 + 1);
		assertTrue(row(10, "Title").startsWith("11、"));
		Ui.scrollToEnd(list);
		// With 22 matching articles the third page brings the count to exactly 22, and the footer
		// is gone because nothing is left to load.
		Ui.waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals(0, list.getFooterViewsCount());

		// Position 1 is the second article, which opens ArticleInfoActivity with aid "a02".
		list.performItemClick(null, 1, 1);
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(ArticleInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("a02", article.getStringExtra("aid"));
	}

	@Test
	public void eachConditionSearchesItsOwnField() throws Exception {
		// The index of each pair is the spinner position: 0 searches Title, 1 Author, 2 Keyword
		// and 3 Periodical. Each result row must contain the searched text in that field.
		String[][] searches = { { "胰岛素", "Title" }, { "王明", "Author" }, { "糖尿病", "Keyword" },
				{ "护理学杂志", "Periodical" } };
		for (int condition = 0; condition < searches.length; condition++) {
			search(condition, searches[condition][0]);
			Ui.waitFor(() -> list.getAdapter() != null);
			assertTrue(list.getAdapter().getCount() > list.getFooterViewsCount());
			// The upper bound leaves out footer rows, which are not result maps.
			for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				assertTrue(row(i, searches[condition][1]).contains(searches[condition][0]));
			}
		}
		// Condition 0 searches titles, and no title contains the author name 王明, so the
		// empty-result toast appears.
		search(0, "王明");
		Ui.waitFor(() -> "没有您检索的内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aScrollBeforeTheFirstSearchLoadsNothing() {
		// An idle scroll with no search yet does not start a page load, and the adapter stays
		// null.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertNull(list.getAdapter());
	}

	@Test
	public void emptyInputShowsItsToast() {
		((EditText) screen.findViewById(R.id.aritlce_content)).setText("  ");
		screen.findViewById(R.id.article_search_btn).performClick();
		assertEquals("请输入检索内容", ShadowToast.getTextOfLatestToast());
	}
}
