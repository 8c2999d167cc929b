package pts.lianshangpintai.control;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MDCode {

	/** UTF-8 字节的 MD5，小写十六进制，例如 "abc" 得 900150983cd24fb0d6963f7d28e17f72 */
	public static String getMd5Value(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder result = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0-255 and padding to two digits keeps every byte at exactly two
				// characters, so the result is always 32 characters long.
				result.append(String.format("%02x", b & 0xff));
			}
			return result.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so this only satisfies the checked
			// exceptions.
			throw new IllegalStateException(e);
		}
	}
}
