/*
 * Checks the per-user stored counts that turn a server count into the rise since it was last seen.
 */
package cn.solnovex.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subscription counts stored on this device, per signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ResourceServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The stored login info decides whose counts the service reads, so it is set before each
	 * service is made.
	 */
	private ResourceService as(String userLoginInfo) {
		context.getSharedPreferences("UserSetting", 0).edit().putString("userLoginInfo", userLoginInfo).commit();
		return new ResourceService(context);
	}

	@Test
	public void firstSightGivesAllThenTheRiseWhileAFallResetsTheCount() {
		ResourceService rs = as("u1");
		assertEquals(5, rs.getUpdateData("期刊", 5));
		assertEquals(0, rs.getUpdateData("期刊", 5));
		// Trace: 5 first gives 5, then 5 gives 0, and 8 gives 3 while the stored count stays 5; a
		// fall to 2 gives 0 and stores 2, so 3 then gives 1.
		assertEquals(3, rs.getUpdateData("期刊", 8));
		assertEquals(5, rs.find("期刊"));
		assertEquals(0, rs.getUpdateData("期刊", 2));
		assertEquals(2, rs.find("期刊"));
		assertEquals(1, rs.getUpdateData("期刊", 3));
	}

	@Test
	public void countsBelongToTheUserSignedIn() {
		as("u1").getUpdateData("期刊", 5);
		ResourceService other = as("u2");
		assertEquals(-1, other.find("期刊"));
		assertEquals(7, other.getUpdateData("期刊", 7));
		assertEquals(5, as("u1").find("期刊"));
	}
}
