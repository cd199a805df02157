/*
 * Checks the desktop's six-entry grid, the exit menu's two choices, recreation and the back key.
 * chooseFromExitMenu opens the exit menu, picks an item by index and returns whatever dialog is
 * latest afterwards. next pops the most recent started activity. Only the exit confirmation's
 * positive button finishes the desktop.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A finishing desktop ends the process in its onDestroy, so none is finished through to destroy here. */
@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {
	private DesktopActivity desktop;

	@Before
	public void setUp() {
		desktop = Robolectric.buildActivity(DesktopActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees a different one.
	 */
	private Intent next() {
		return shadowOf(desktop).getNextStartedActivity();
	}

	/**
	 * The looper is idled so that the dialog the item click opens exists before the latest dialog
	 * is read back.
	 */
	private AlertDialog chooseFromExitMenu(int which) {
		desktop.findViewById(R.id.btn_exit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		Class<?>[] screens = { RecommendPeriodicalActivity.class, PeriodicalSearchActivity.class,
				UserSubscribeActivity.class, ArticleSearchActivity.class, SystemSettingActivity.class,
				AboutUsActivity.class };
		GridView grid = (GridView) desktop.findViewById(R.id.desktopgridview);
		// The grid positions match the screens array in order, from recommended periodicals at 0
		// to About at 5.
		assertEquals(6, grid.getCount());
		for (int i = 0; i < screens.length; i++) {
			// Passes the adapter's real item id so the listener receives what a touch would give
			// it.
			grid.performItemClick(null, i, grid.getItemIdAtPosition(i));
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void logOutOpensLoginWithResultCodeOne() {
		// Item 1 logs out by opening LoginActivity with resultCode 1, the code for which
		// LoginActivityTest checks that the stored login data is cleared.
		chooseFromExitMenu(1);
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("resultCode", 0));
	}

	@Test
	public void exitAsksThenGoesHomeAndFinishes() {
		AlertDialog confirm = chooseFromExitMenu(0);
		assertEquals("确定退出吗?", shadowOf(confirm).getMessage().toString());
		assertFalse(desktop.isFinishing());
		// Confirming starts a HOME-category intent and finishes the desktop, leaving the app for
		// the launcher.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(desktop.isFinishing());
	}

	@Test
	public void rotationRecreatesTheDesktop() {
		// The grid still has six entries after recreation, so setup must not depend on state lost
		// when the activity is rebuilt.
		DesktopActivity again = Robolectric.buildActivity(DesktopActivity.class).setup().recreate().get();
		assertEquals(6, ((GridView) again.findViewById(R.id.desktopgridview)).getCount());
	}

	@Test
	public void backAsksToExit() {
		// The back key shows the same confirmation as the exit menu. Its negative button leaves
		// the desktop running.
		desktop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(desktop.isFinishing());
	}
}
