/*
 * Covers three starts of the subscription overview. Without a sign or login info it sends the user
 * to login and back. Stored login info alone logs in and lists the types with their rise. A stale
 * sign with no login info sends the user to login again.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import cn.solnovex.Ui;
import cn.solnovex.util.ASEUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Through the stand-in web service: doctor subscribes to two periodicals (18 articles) and two keywords. */
@RunWith(RobolectricTestRunner.class)
public class UserSubscribeActivityTest {
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);

	@SuppressWarnings("unchecked")
	private static Map<String, String> firstRow(UserSubscribeActivity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.user_subscribe_list);
		Ui.waitFor(() -> list.getAdapter() != null);
		return (Map<String, String>) list.getAdapter().getItem(0);
	}

	@Test
	public void signedOutItGoesToLoginAndComesBack() throws Exception {
		UserSubscribeActivity screen = Robolectric.buildActivity(UserSubscribeActivity.class).setup().get();
		// With neither a sign nor login info, the screen finishes itself at once and starts login.
		assertTrue(screen.isFinishing());
		Intent toLogin = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// resultCode 2 makes login return to this screen, as the intent back shows.
		assertEquals(2, toLogin.getIntExtra("resultCode", 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		Intent back = LoginActivityTest.logIn(login, "doctor", "123456", true);
		assertEquals(UserSubscribeActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void withTheLoginInfoAloneItLogsInAndCountsTheRiseSinceTheLastVisit() throws Exception {
		sp.edit().putString("sign", "").putString("userLoginInfo", ASEUtil.encryptAsBase64("doctor|123456")).commit();
		UserSubscribeActivity screen = Robolectric.buildActivity(UserSubscribeActivity.class).setup().get();
		Map<String, String> row = firstRow(screen);
		assertEquals("期刊", row.get("ResourceName"));
		// 18 covers both periodicals' articles, and all of them count as rise because nothing was
		// stored for this user.
		assertEquals("更新18条记录", row.get("UpdateCount"));
		assertTrue(sp.getString("sign", "").length() > 1);

		UserSubscribeActivity again = Robolectric.buildActivity(UserSubscribeActivity.class).setup().get();
		// The second visit finds 18 stored, so the rise is 0.
		assertEquals("更新0条记录", firstRow(again).get("UpdateCount"));
		((ListView) again.findViewById(R.id.user_subscribe_list)).performItemClick(null, 0, 0);
		Intent type = shadowOf(again).getNextStartedActivity();
		assertEquals(SubscribeResourceActivity.class.getName(), type.getComponent().getClassName());
		assertEquals("期刊", type.getStringExtra("type"));
		// The sign written by the automatic login is passed on to the type's list.
		assertEquals(sp.getString("sign", ""), type.getStringExtra("sign"));
	}

	@Test
	public void aStaleSignSendsTheUserToLogInAgain() throws Exception {
		// A stale sign with empty login info cannot be renewed, so the rejected request ends at
		// login.
		sp.edit().putString("sign", "stale").putString("userLoginInfo", "").commit();
		UserSubscribeActivity screen = Robolectric.buildActivity(UserSubscribeActivity.class).setup().get();
		Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
