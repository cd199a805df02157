/*
 * Checks that the About screen's home button starts DesktopActivity and finishes itself.
 */
package cn.solnovex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
	@Test
	public void homeReturnsToTheDesktop() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.about_us_home_button).performClick();
		assertEquals(DesktopActivity.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		// Finishing as well as starting means the About screen does not stay on the back stack
		// under the desktop.
		assertTrue(about.isFinishing());
	}
}
