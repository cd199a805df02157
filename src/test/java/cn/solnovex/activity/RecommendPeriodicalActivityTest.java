/*
 * Opens the recommended-periodicals screen, checks the first row's title, year-and-issue text and
 * cover, then taps the row and checks the details intent.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnovex.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Through the stand-in web service, whose catalogue recommends 中华医学杂志 (p01, 2012 issue 3) first. */
@RunWith(RobolectricTestRunner.class)
public class RecommendPeriodicalActivityTest {
	@Test
	public void listsCoversArriveAndATapOpensTheIssue() throws Exception {
		RecommendPeriodicalActivity screen = Robolectric.buildActivity(RecommendPeriodicalActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.recommend_periodical_list);
		// Rows appear only after the reply is handled, so the test waits for laid-out children.
		Ui.waitFor(() -> list.getChildCount() > 0);
		View row = list.getChildAt(0);
		assertEquals("中华医学杂志", ((TextView) row.findViewById(R.id.recommend_periodical_title)).getText().toString());
		assertEquals("2012年3期", ((TextView) row.findViewById(R.id.recommend_periodical_info)).getText().toString());
		ImageView cover = (ImageView) row.findViewById(R.id.recommend_periodical_cover);
		// The cover arrives after the row is shown, so the drawable turns into a bitmap later, and
		// the test expects one 40 pixels wide.
		Ui.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
		assertEquals(40, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

		// Row 0 carries pid p01 with year 2012 and issue 3, shown above as 2012年3期.
		list.performItemClick(row, 0, 0);
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals(PeriodicalInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("p01", info.getStringExtra("pid"));
		assertEquals("2012", info.getStringExtra("year"));
		assertEquals("3", info.getStringExtra("issue"));
		assertTrue(list.getAdapter().getCount() > 1);
	}
}
