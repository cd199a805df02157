package cn.solnovex;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** The main looper is paused under Robolectric: runs what the screens' worker threads post. */
public final class Ui {
	private Ui() {
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the screen");
			}
			Thread.sleep(20);
		}
	}
}
