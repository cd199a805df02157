/*
 * Drives the periodical search screen through its real views: a name typed and submitted, rows
 * read back from the list's adapter, paging on scroll, and the intent a tapped row starts. setUp
 * builds a fresh activity for each test and takes the list from that same instance.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.solnovex.Ui;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Through the stand-in web service: twelve of its periodicals have 医学 in their names. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicalSearchActivityTest {
	private PeriodicalSearchActivity screen;
	private ListView list;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(PeriodicalSearchActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.periodical_serach_list);
	}

	/**
	 * Types into the name field and clicks the button, as a user would, so any check on the text
	 * is the activity's own.
	 */
	private void search(String name) {
		((EditText) screen.findViewById(R.id.etperiodicalname)).setText(name);
		screen.findViewById(R.id.periodical_search_btn).performClick();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> row(int position) {
		return (Map<String, Object>) list.getAdapter().getItem(position);
	}

	@Test
	public void pagedNumberedRowsWithIndexBadgesAndATapOpensTheDetails() throws Exception {
		search("医学");
		Ui.waitFor(() -> list.getAdapter() != null);
		// Ten result rows plus one footer row, which the adapter's count includes while more pages
		// remain.
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("1、中华医学杂志", row(0).get("PeriodicalSearchTitle"));
		// Each index column holds a drawable id, and an index the periodical lacks, BP here, gets
		// the empty drawable rather than being left out.
		assertEquals(R.drawable.medline, row(0).get("Medline"));
		assertEquals(R.drawable.empty, row(0).get("BP"));
		assertEquals(R.drawable.ca, row(0).get("CA"));
		assertEquals(R.drawable.istic, row(0).get("ISTIC"));
		assertEquals(R.drawable.pku, row(0).get("PKU"));

		Ui.scrollToEnd(list);
		// The second page held two rows, and the footer is gone once all twelve are shown.
		Ui.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("12、中华医学教育杂志", row(11).get("PeriodicalSearchTitle"));

		list.performItemClick(null, 1, 1);
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals(PeriodicalInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("p02", info.getStringExtra("pid"));
		assertEquals("2012", info.getStringExtra("year"));
		assertEquals("1", info.getStringExtra("issue"));
	}

	@Test
	public void aScrollBeforeTheFirstSearchLoadsNothing() {
		// The paging listener fires before any search has run, and it must not create an adapter.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertNull(list.getAdapter());
	}

	@Test
	public void emptyInputAndNoMatchShowTheirToasts() throws Exception {
		// A single space counts as no input and gives the prompt toast without a search.
		search(" ");
		assertEquals("请输入期刊的名称", ShadowToast.getTextOfLatestToast());
		search("不存在的期刊");
		Ui.waitFor(() -> "没有查询结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getFooterViewsCount());
	}
}
