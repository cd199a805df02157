/*
 * Downloads an image from a URL and decodes it into a Bitmap. Any exception, including a malformed
 * URL or a network error, is printed and turns into a null result.
 */
package cn.solnovex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class ImageUtil {
	/**
	 * 读取网络图片，失败时返回null
	 */
	public static Bitmap getBitMapByUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				// decodeStream returns null for data it cannot decode, so callers get null both
				// for a failed download and for a bad image.
				return BitmapFactory.decodeStream(is);
			} finally {
				// Closing in finally releases the connection whether decoding returns or throws.
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
