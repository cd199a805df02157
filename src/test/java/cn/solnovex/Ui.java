package cn.solnovex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The main looper is paused under Robolectric: runs what the screens' worker threads post. */
public final class Ui {
	private Ui() {
	}

	/** Runs the main looper (its clock too, so that views lay out) until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A wall-clock deadline, because idleFor moves only the looper's fake clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the screen");
			}
			// Gives worker threads real time to finish and post their results.
			Thread.sleep(20);
		}
	}

	/** Scrolls a paged list to its end and lets it come to rest, as a user's fling does. */
	public static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		int count = list.getAdapter().getCount();
		// Reports every item as visible, the last one included, so the list asks for its next
		// page.
		listener.onScroll(list, 0, count, count);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
