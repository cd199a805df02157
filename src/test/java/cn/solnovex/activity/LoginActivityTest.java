/*
 * Drives the login screen against the web service, in which user doctor has password 123456. open
 * starts LoginActivity with a given resultCode extra. submit fills the fields and taps login.
 * logIn also waits for and returns the next screen's intent, and ArticleInfoActivityTest reuses
 * it. Results are read from the "UserSetting" preferences (sign and userLoginInfo), from alert
 * dialogs and from started intents.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solnovex.Ui;
import cn.solnovex.util.ASEUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Through the stand-in web service, whose users include doctor / 123456. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The preferences file the login screen writes, read here to check what a login stored or
	 * cleared.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);

	/**
	 * The resultCode extra chooses the screen's mode: 0 for a plain login, 1 for log out, 3 for a
	 * return to an article.
	 */
	private LoginActivity open(int resultCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("resultCode", resultCode);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void submit(LoginActivity login, String username, String password, boolean autoLogin) {
		((TextView) login.findViewById(R.id.login_username)).setText(username);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		((CheckBox) login.findViewById(R.id.checkBoxAutoLogin)).setChecked(autoLogin);
		login.findViewById(R.id.login_btn).performClick();
	}

	/** Logs in as the app does and waits for the screen it goes on to. */
	static Intent logIn(LoginActivity login, String username, String password, boolean autoLogin) throws Exception {
		submit(login, username, password, autoLogin);
		// peek leaves the intent in place so the following getNextStartedActivity can return it.
		Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/**
	 * Returns null when no dialog has been shown, so the string comparison in waitFor is false
	 * until the alert appears.
	 */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aGoodLoginWithAutoLoginStoresSignAndLoginInfoAndOpensTheDesktop() throws Exception {
		// The padded username still logs in, and the stored info is the encryption of the trimmed
		// "doctor|123456". This shows the username is trimmed before use.
		Intent next = logIn(open(0), " doctor ", "123456", true);
		assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(sp.getString("sign", "").length() > 1);
		assertEquals(ASEUtil.encryptAsBase64("doctor|123456"), sp.getString("userLoginInfo", ""));
	}

	@Test
	public void withoutAutoLoginOnlyTheSignIsStored() throws Exception {
		logIn(open(0), "doctor", "123456", false);
		assertTrue(sp.getString("sign", "").length() > 1);
		// Without auto-login the sign is still stored, but userLoginInfo is left empty, so there
		// is nothing for a later automatic login.
		assertEquals("", sp.getString("userLoginInfo", ""));
	}

	@Test
	public void emptyFieldsShowTheirAlerts() {
		LoginActivity login = open(0);
		// A whitespace-only username counts as empty.
		submit(login, "  ", "123456", false);
		assertEquals(login.getString(R.string.username_empty), alert());
		submit(login, "doctor", "", false);
		assertEquals(login.getString(R.string.password_empty), alert());
		// Neither empty-field case reaches the service or starts another screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aRefusedLoginShowsTheErrorAlert() throws Exception {
		LoginActivity login = open(0);
		submit(login, "doctor", "wrong", true);
		// The refused login is checked only after its error alert appears, so the later checks see
		// the finished request.
		Ui.waitFor(() -> login.getString(R.string.login_error).equals(alert()));
		// A refused login stores neither a sign nor login info.
		assertEquals("", sp.getString("sign", ""));
		assertEquals("", sp.getString("userLoginInfo", ""));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logOutClearsTheStoredLoginData() {
		sp.edit().putString("sign", "s").putString("userLoginInfo", "i").commit();
		// Opening with resultCode 1 clears both values to empty strings during setup, before any
		// input.
		open(1);
		assertEquals("", sp.getString("sign", null));
		assertEquals("", sp.getString("userLoginInfo", null));
	}
}
