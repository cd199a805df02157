/*
 * Stand-in for kobjects' org.kobjects.base64.Base64, which no registry here serves: hands on to the
 * platform's android.util.Base64. Only the members that cn.solnovex.util.ASEUtil uses.
 */
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
	}
}
