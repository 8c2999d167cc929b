/*
 * Turns the text of one home-page reply into beans, with one public method per section: ad,
 * newoption, goods, banner, sort and tui. Each method parses the whole string again with toJson
 * and then reads only its own key. A caller filling the whole page therefore parses the same text
 * once per section. Missing keys inside an entry become "" through optString, while a missing
 * section makes the method return null. The class is a single eagerly created instance reached
 * through getjsonpara, and it keeps no parsing state between calls.
 */
package pts.lianshangpintai.HTTP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析首页数据（api/home）。每个方法在文本不是 JSON 或缺少对应的键时返回 null。
 */
public class JsonPara {
	/**
	 * The instance is created when the class loads. The constructor is private, so getjsonpara is
	 * the only way to reach it.
	 */
	private static JsonPara jsonPara = new JsonPara();
	/** 最近一次首页回复的原文 */
	public static String s;

	private JsonPara() {
	}

	public static JsonPara getjsonpara() {
		return jsonPara;
	}

	/** 顶部广告 */
	public List<AdverTiseBean> Para_Home_ad(String str) {
		// A null from toJson or from the key lookup collapses into one null result. Callers cannot
		// tell bad JSON from a reply without "ad".
		JSONArray array = array(toJson(str), "ad");
		return array == null ? null : adverTises(array);
	}

	/** 资讯按钮 */
	public List<NewOptionBean> Para_Home_newoption(String str) {
		JSONArray array = array(toJson(str), "newoption");
		if (array == null)
			return null;
		List<NewOptionBean> list = new ArrayList<NewOptionBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new NewOptionBean(item.optString("id"), item.optString("title"),
					item.optString("icon"), item.optString("color")));
		}
		return list;
	}

	/** 推荐 goods1..goods4，只含回复里有的键 */
	public Map<String, List<GoodsImagBean>> Para_Home_imag(String str) {
		// Only goods1 to goods4 are probed. For {"goods":{"goods1":[…],"goods3":[…]}} the map
		// holds the keys goods1 and goods3, and map.get("goods2") returns null.
		JSONObject goods = object(toJson(str), "goods");
		if (goods == null)
			return null;
		Map<String, List<GoodsImagBean>> map = new HashMap<String, List<GoodsImagBean>>();
		for (int i = 1; i <= 4; i++) {
			JSONArray array = goods.optJSONArray("goods" + i);
			if (array != null)
				map.put("goods" + i, goodsImags(array));
		}
		return map;
	}

	/** 广告条 banner1、banner2，只含回复里有的键 */
	public Map<String, List<AdverTiseBean>> banner(String str) {
		JSONObject banner = object(toJson(str), "banner");
		if (banner == null)
			return null;
		Map<String, List<AdverTiseBean>> map = new HashMap<String, List<AdverTiseBean>>();
		// The same probing as in Para_Home_imag, limited to banner1 and banner2. A "banner3" key
		// in the reply is ignored.
		for (int i = 1; i <= 2; i++) {
			JSONArray array = banner.optJSONArray("banner" + i);
			if (array != null)
				map.put("banner" + i, adverTises(array));
		}
		return map;
	}

	/** 产品分类 */
	public List<GoodsImagBean> SortProduct(String str) {
		JSONArray array = array(toJson(str), "sort");
		return array == null ? null : goodsImags(array);
	}

	/** 产品推荐 */
	public List<GoodsImagBean> ProductTui(String str) {
		JSONArray array = array(toJson(str), "tui");
		return array == null ? null : goodsImags(array);
	}

	/**
	 * Shared by the ad and banner parsers, so both produce the same five-field entries. An empty
	 * array gives an empty list.
	 */
	private List<AdverTiseBean> adverTises(JSONArray array) {
		List<AdverTiseBean> list = new ArrayList<AdverTiseBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new AdverTiseBean(item.optString("id"), item.optString("title"),
					item.optString("img"), item.optString("type"), item.optString("action")));
		}
		return list;
	}

	private List<GoodsImagBean> goodsImags(JSONArray array) {
		List<GoodsImagBean> list = new ArrayList<GoodsImagBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new GoodsImagBean(item.optString("id"), item.optString("title"),
					item.optString("color"), item.optString("info"), item.optString("img1"),
					item.optString("img2"), item.optString("img3"), item.optString("name")));
		}
		return list;
	}

	/**
	 * Returns null for text that is not a JSON object. A top-level JSON array also counts as not
	 * an object here.
	 */
	private JSONObject toJson(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return null;
		}
	}

	private JSONArray array(JSONObject json, String key) {
		// Returns null when there is no parsed object or when the key is absent or not an array.
		return json == null ? null : json.optJSONArray(key);
	}

	private JSONObject object(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}
}
