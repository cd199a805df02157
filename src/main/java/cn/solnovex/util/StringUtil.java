/*
 * Splits a string over two text views when the display is too narrow for it.
 */
package cn.solnovex.util;

import android.app.Activity;
import android.widget.TextView;

public class StringUtil {
	public static void setTextView(Activity activity, TextView tv1,
			TextView tv2, String str) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		int length = str.length();
		if (width * 6 > length * 15) {
			tv1.setText(str);
		} else {
			// Width 480 keeps strings under 192 characters whole; longer ones put 160 in tv1.
			int subLength = width * 6 / 18;
			tv1.setText(str.substring(0, subLength));
			tv2.setText(str.substring(subLength));
		}
	}
}
