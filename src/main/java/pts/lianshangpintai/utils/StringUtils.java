/*
 * String helpers for emptiness checks and UTF-8 form encoding.
 */
package pts.lianshangpintai.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

	/** null 或长度为 0 时为 true；只有空格的文本不算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String formEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this throw is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
