package cn.solnovex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the launcher under Robolectric, carried on from the splash to the desktop. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		System.out.println("splash shown: " + home.getLocalClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(home).getNextStartedActivity();
		DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
		GridView grid = (GridView) desktop.findViewById(R.id.desktopgridview);
		System.out.println("desktop shows:");
		for (int i = 0; i < grid.getCount(); i++) {
			TextView text = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemText);
			System.out.println("  " + (i + 1) + ". " + text.getText());
		}
	}
}
