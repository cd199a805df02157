/*
 * Exercises the settings screen: the page-size spinner and its effect on a later article search,
 * the version check against the web service, clearing local data, and the feedback dialog's field
 * checks. setUp stores a page size of 10 before each test builds the activity, so every test
 * starts from a known value.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.solnovex.Ui;
import cn.solnovex.service.ResourceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Through the stand-in web service, whose newest version is 1.0 like the manifest's. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
	/**
	 * The same UserSetting file that the activities under test read and write.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);
	private SystemSettingActivity settings;

	@Before
	public void setUp() {
		sp.edit().putInt("articleCount", 10).commit();
		settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
	}

	@Test
	public void theChosenPageSizeIsWhatTheNextSearchAsksFor() throws Exception {
		((Spinner) settings.findViewById(R.id.spinner_article_count)).setSelection(2);
		// The spinner reports its selection through the main looper, so the looper is idled before
		// the stored value is read.
		ShadowLooper.idleMainLooper();
		// Position 2 is stored as 20, and position 0 as 10, as the next test shows.
		assertEquals(20, sp.getInt("articleCount", 0));
		assertEquals(settings.getString(R.string.setting_remind), ShadowToast.getTextOfLatestToast());

		ArticleSearchActivity search = Robolectric.buildActivity(ArticleSearchActivity.class).setup().get();
		((Spinner) search.findViewById(R.id.article_condition)).setSelection(2);
		ShadowLooper.idleMainLooper();
		((EditText) search.findViewById(R.id.aritlce_content)).setText("临床");
		search.findViewById(R.id.article_search_btn).performClick();
		ListView list = (ListView) search.findViewById(R.id.article_serach_list);
		Ui.waitFor(() -> list.getAdapter() != null);
		// The footer is subtracted so that only result rows are counted, and the search pages by
		// the stored size.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void theFormerSizeChosenAgainIsStoredAgain() {
		Spinner spinner = (Spinner) settings.findViewById(R.id.spinner_article_count);
		spinner.setSelection(2);
		ShadowLooper.idleMainLooper();
		// Going back to the first choice must store it again, even though 10 was already the value
		// at the start.
		spinner.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals(10, sp.getInt("articleCount", 0));
	}

	@Test
	public void theUpdateCheckSaysUpToDateOrOpensTheDownload() throws Exception {
		settings.findViewById(R.id.systemUpdate).performClick();
		Ui.waitFor(() -> "当前版本已是最新版本。".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// With the installed version name lowered to 0.9, the same check finds a newer version and
		// starts a view intent for the download.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "0.9";
		settings.findViewById(R.id.systemUpdate).performClick();
		Ui.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://downloads.example/MedPhone.apk", download.getDataString());
	}

	@Test
	public void clearEmptiesTheLocalCountsAndTheLoginData() {
		sp.edit().putString("sign", "s").putString("userLoginInfo", "i").commit();
		new ResourceService(settings).save("期刊", 3);
		settings.findViewById(R.id.clean_btn).performClick();
		// find gives -1 for a type with no stored count.
		assertEquals(-1, new ResourceService(settings).find("期刊"));
		assertEquals("", sp.getString("sign", null));
		assertEquals("", sp.getString("userLoginInfo", null));
		assertEquals(settings.getString(R.string.clear_remind), ShadowToast.getTextOfLatestToast());
	}

	private void sendFeedback(String phone, String email, String content) {
		settings.findViewById(R.id.question_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.phone)).setText(phone);
		((EditText) dialog.findViewById(R.id.email)).setText(email);
		((EditText) dialog.findViewById(R.id.content)).setText(content);
		// The positive button runs the checks, and idling runs whatever they posted to the main
		// looper.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void feedbackNeedsEachFieldAndIsThanked() throws Exception {
		sendFeedback("", "a@b.example", "内容");
		assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());
		// An email of one space is rejected just like an empty one.
		sendFeedback("123", " ", "内容");
		assertEquals("Email不能为空!", ShadowToast.getTextOfLatestToast());
		sendFeedback("123", "a@b.example", "");
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		sendFeedback("123", "a@b.example", "内容");
		Ui.waitFor(() -> "谢谢!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
