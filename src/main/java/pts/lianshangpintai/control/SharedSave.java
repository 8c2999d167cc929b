/*
 * Stores string key/value pairs in one private preferences file. Every SharedSave instance opens
 * the same file, so a value saved through one is read by all.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息（账号、密码、token 等），都存在同一个 SharedPreferences 文件里
 */
public class SharedSave {
	private SharedPreferences preferences;

	public SharedSave(Context context) {
		preferences = context.getSharedPreferences("saveinfo", Context.MODE_PRIVATE);
	}

	public void saveData(String key, String value) {
		// commit writes to disk on the calling thread before returning. Its boolean result is not
		// checked.
		preferences.edit().putString(key, value).commit();
	}

	/** 没有保存过的键返回 "" */
	public String getData(String key) {
		return preferences.getString(key, "");
	}
}
