/*
 * Checks the periodical issue screen for p01, 2012 issue 3, against the web service. It covers the
 * header and detail text, the abstract split over two views, the downloaded cover replacing the
 * loading image, ten numbered article rows that open articles, and a larger cover in a dialog.
 * Before each test the JVM's default ProxySelector is wrapped, and after it the original is
 * restored. The wrapper records every URL requested on the main thread, and the test ends by
 * asserting none was.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnovex.Ui;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Through the stand-in web service: 中华医学杂志 2012 issue 3 has twelve articles and a long abstract. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicalInfoActivityTest {
	/**
	 * Captured when the test instance is created, before watchTheMainThread replaces it, so the
	 * wrapper can delegate to it and restoreTheProxySelector can put it back.
	 */
	private final ProxySelector jvm = ProxySelector.getDefault();
	private final List<URI> fetchedOnTheMainThread = new ArrayList<URI>();

	/** Every URL connection asks the JVM's proxy selector first: this one notes those made on the main thread. */
	@Before
	public void watchTheMainThread() {
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// myLooper equals the main Looper only on the main thread, so only requests made
				// there are recorded.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					fetchedOnTheMainThread.add(uri);
				}
				// Delegating keeps real routing unchanged; the wrapper only observes.
				return jvm.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				jvm.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void restoreTheProxySelector() {
		ProxySelector.setDefault(jvm);
	}

	/**
	 * Looks up a TextView under the given view and returns its text as a String.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheIssueItsArticlesAndTheFullSizeCover() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeriodicalInfoActivity.class);
		// The screen reads the periodical id, year and issue from these extras; "2012" and "3"
		// come back as "2012年3期".
		intent.putExtra("pid", "p01").putExtra("year", "2012").putExtra("issue", "3");
		PeriodicalInfoActivity screen = Robolectric.buildActivity(PeriodicalInfoActivity.class, intent).setup().get();
		View content = screen.findViewById(R.id.linearLayout_periodical_info);
		Ui.waitFor(() -> content.getVisibility() == View.VISIBLE);
		// The decor view covers the whole window, so views outside the content layout are found as
		// well.
		View window = screen.getWindow().getDecorView();
		assertEquals("中华医学杂志", text(window, R.id.header_title));
		String first = text(window, R.id.periodical_abstruct);
		String rest = text(window, R.id.periodical_abstruct2);
		// The abstract is split over two TextViews. Joined, they must start with the first
		// sentence and end with the last, so no text is lost at the split.
		assertTrue(first.startsWith("《中华医学杂志》由中华医学会主办") && rest.length() > 0);
		assertTrue((first + rest).endsWith("提供参考。"));
		assertEquals("中华医学会", text(window, R.id.periodical_sponsor));
		assertEquals("中华医学杂志编辑委员会", text(window, R.id.periodical_editorial));
		assertEquals("11-2137/R", text(window, R.id.periodical_cn));
		assertEquals("0376-2491", text(window, R.id.periodical_issn));
		assertEquals("2012年3期", text(window, R.id.periodical_issue));
		ImageView cover = (ImageView) screen.findViewById(R.id.periodical_cover);
		// The first pixel of the loading image is the reference. The wait ends when the cover's
		// first pixel differs, which means the downloaded cover has replaced it.
		int loading = BitmapFactory.decodeResource(screen.getResources(), R.drawable.loading).getPixel(0, 0);
		Ui.waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) != loading);
		// The cover on the page is 40 pixels wide, as against the 120-pixel one shown full size
		// below.
		assertEquals(40, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

		LinearLayout articles = (LinearLayout) screen.findViewById(R.id.periodical_info_list);
		// Ten rows are shown although the issue has twelve articles.
		assertEquals(10, articles.getChildCount());
		// Row numbering starts at 1, so the child at index 2 reads "3、" and opens aid "a03".
		assertEquals("3、冠心病介入治疗术后再狭窄的临床分析", text(articles.getChildAt(2), R.id.periodical_info_title));
		articles.getChildAt(2).performClick();
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(ArticleInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("a03", article.getStringExtra("aid"));

		cover.performClick();
		// The dialog's view is an ImageView that starts empty and is filled once the full-size
		// cover is loaded.
		ImageView full = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		Ui.waitFor(() -> full.getDrawable() != null);
		assertEquals(120, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
		// An empty list means every cover and data request ran off the main thread.
		assertEquals(Collections.emptyList(), fetchedOnTheMainThread);
	}
}
