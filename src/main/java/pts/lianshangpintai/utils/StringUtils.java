package pts.lianshangpintai.utils;

public class StringUtils {

	/** null 或长度为 0 时为 true；只有空格的文本不算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
