/*
 * Walks the app's start as a printed demo rather than with assertions: the launcher shows its
 * splash, the looper is advanced so the next screen starts, the desktop's grid labels are printed,
 * and the first entry is followed to the recommended list, whose periodicals are printed.
 */
package cn.solnovex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnovex.Ui;
import cn.solnovex.domail.Periodical;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the launcher under Robolectric, carried on from the splash to the desktop. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		System.out.println("splash shown: " + home.getLocalClassName());
		// Advancing the main looper by two seconds runs the splash's delayed work, which starts
		// the desktop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(home).getNextStartedActivity();
		DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
		GridView grid = (GridView) desktop.findViewById(R.id.desktopgridview);
		System.out.println("desktop shows:");
		for (int i = 0; i < grid.getCount(); i++) {
			// Each cell is built with a null convertView just to read its label; these views are
			// never attached to the grid.
			TextView text = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemText);
			System.out.println("  " + (i + 1) + ". " + text.getText());
		}

		// The first entry, through the stand-in web service that the build started.
		grid.performItemClick(null, 0, 0);
		RecommendPeriodicalActivity recommended = Robolectric
				.buildActivity(RecommendPeriodicalActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
		ListView list = (ListView) recommended.findViewById(R.id.recommend_periodical_list);
		Ui.waitFor(() -> list.getAdapter() != null);
		System.out.println(recommended.getString(R.string.recommend_periodical) + " from the web service:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// This adapter holds Periodical objects, unlike the search screens, whose rows are
			// maps.
			Periodical periodical = (Periodical) list.getAdapter().getItem(i);
			System.out.println("  " + periodical.getTitle() + " " + periodical.getYear() + "年" + periodical.getIssue() + "期");
		}
	}
}
