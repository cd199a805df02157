/*
 * Drives the article detail screen against the web service for the signed-out, saved,
 * already-saved, stale-sign and unreachable-service cases. open starts the screen with an aid and
 * waits for its content. favourite taps the favourite button and returns the toast it produces.
 * State is carried through the "UserSetting" preferences, holding sign and userLoginInfo, which
 * the login flow and these tests both read and write.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cn.solnovex.Ui;
import cn.solnovex.util.ASEUtil;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Through the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class ArticleInfoActivityTest {
	/**
	 * The same preferences file the app stores its sign and login info in, so edits here change
	 * what the screen sees.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);

	/**
	 * The content layout turns visible only once the article has loaded, so waiting on it means
	 * the text views are already filled.
	 */
	private static ArticleInfoActivity open(String aid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleInfoActivity.class).putExtra("aid", aid);
		ArticleInfoActivity screen = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
		View content = screen.findViewById(R.id.linearLayout_article_info);
		Ui.waitFor(() -> content.getVisibility() == View.VISIBLE);
		return screen;
	}

	/**
	 * Counts the toasts shown before the tap and waits for one more, so an older toast with the
	 * same text cannot satisfy the wait.
	 */
	private static String favourite(ArticleInfoActivity screen) throws Exception {
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(R.id.article_info_fav_btn).performClick();
		Ui.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signedOutTheFavouriteGoesToLoginAndBackToTheArticle() throws Exception {
		ArticleInfoActivity screen = open("a01");
		assertEquals("高血压患者血压变异性与靶器官损害的临床研究",
				((TextView) screen.findViewById(R.id.atricle_header)).getText().toString());
		assertEquals("王明，李华", ((TextView) screen.findViewById(R.id.atricle_author)).getText().toString());
		assertEquals("中华医学杂志", ((TextView) screen.findViewById(R.id.atricle_periodical)).getText().toString());
		assertEquals("高血压；临床", ((TextView) screen.findViewById(R.id.atricle_keyword)).getText().toString());
		assertEquals("目的 探讨", ((TextView) screen.findViewById(R.id.atricle_abstract)).getText().subSequence(0, 5));

		// With no sign stored, the favourite starts LoginActivity with resultCode 3. The login
		// then starts ArticleInfoActivity again, carrying the same aid "a01".
		screen.findViewById(R.id.article_info_fav_btn).performClick();
		Intent toLogin = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(3, toLogin.getIntExtra("resultCode", 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		Intent back = LoginActivityTest.logIn(login, "doctor", "123456", false);
		assertEquals(ArticleInfoActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("a01", back.getStringExtra("aid"));
	}

	@Test
	public void savedThenAlreadySavedThenFailedForAStaleSignOrNoService() throws Exception {
		// Only the login info stored: the favourite logs in again first.
		sp.edit().putString("sign", "").putString("userLoginInfo", ASEUtil.encryptAsBase64("nurse|abc123")).commit();
		ArticleInfoActivity screen = open("a20");
		assertEquals("收藏成功", favourite(screen));
		// A successful save also stores a fresh sign longer than one character, gained from the
		// stored login info.
		assertEquals(true, sp.getString("sign", "").length() > 1);
		assertEquals("已收藏", favourite(screen));
		// A sign the service no longer accepts yields the failure toast rather than another login.
		sp.edit().putString("sign", "stale").commit();
		assertEquals("收藏失败", favourite(screen));
		ProxySelector jvm = ProxySelector.getDefault();
		// Port 1 on the loopback address refuses connections, so each request through this proxy
		// fails as if the service were down. The default selector is restored in finally so later
		// tests reach the service.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
		try {
			assertEquals("收藏失败", favourite(screen));
		} finally {
			ProxySelector.setDefault(jvm);
		}
	}
}
