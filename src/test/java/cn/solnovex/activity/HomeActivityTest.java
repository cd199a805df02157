/*
 * Checks the splash screen: its background for each orientation, the roughly two-second delay
 * before DesktopActivity opens, and the preferences it resets. It clears sign, keeps userLoginInfo
 * and writes articleCount 10 only when none is stored. background reads which drawable resource
 * the splash layout's background came from.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static int background(HomeActivity home) {
		View layout = home.findViewById(R.id.layoutHome);
		// getCreatedFromResId gives the resource id the drawable was loaded from, which can be
		// compared with R.drawable constants.
		return shadowOf(layout.getBackground()).getCreatedFromResId();
	}

	@Test
	public void splashClearsTheSignKeepsTheCountAndOpensTheDesktop() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);
		sp.edit().putString("sign", "old").putString("userLoginInfo", "info").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(R.drawable.welcome_v, background(home));
		// At 1900 ms nothing has started yet, and 100 ms later (2000 ms in total) the desktop has.
		// This places the splash delay in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The sign is reset to an empty string rather than removed, while the stored login info
		// stays for auto-login.
		assertEquals("", sp.getString("sign", null));
		assertEquals("info", sp.getString("userLoginInfo", null));
		// With no count stored, the splash writes the default of 10.
		assertEquals(10, sp.getInt("articleCount", 0));
	}

	@Test
	public void aChosenCountIsKept() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);
		// A count already stored, here 20, survives the splash's two seconds unchanged.
		sp.edit().putInt("articleCount", 20).commit();
		Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(20, sp.getInt("articleCount", 0));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeUsesTheWideSplash() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(R.drawable.welcome_h, background(home));
	}
}
