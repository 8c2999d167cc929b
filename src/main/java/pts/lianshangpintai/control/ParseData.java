/*
 * Converts server reply text into the data beans, with one static method per endpoint. Each method
 * first runs toJson and returns null if the text is not a JSON object. It then copies top-level
 * fields with optString, so missing keys become "". List-bearing replies go through the array
 * helper, which turns a missing array into an empty one. That is why a refused reply with no
 * "list" still yields a bean with an empty list instead of null. The methods share no state and
 * can be called from any thread.
 */
package pts.lianshangpintai.control;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.data.AboutUsBean;
import pts.lianshangpintai.data.LoginBean;
import pts.lianshangpintai.data.NewsListBean;
import pts.lianshangpintai.data.NewsListItemBean;
import pts.lianshangpintai.data.PdcCollectBean;
import pts.lianshangpintai.data.PdcDetailBean;
import pts.lianshangpintai.data.PdcListBean;
import pts.lianshangpintai.data.PdcListItemBean;
import pts.lianshangpintai.data.PdcPCSItemBean;
import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.data.RegisterBean;
import pts.lianshangpintai.data.ShopListBean;
import pts.lianshangpintai.data.ShopListItemBean;
import pts.lianshangpintai.data.ShoppingCartListBean;
import pts.lianshangpintai.data.ShoppingCartListItemBean;

/**
 * 解析服务器返回的 JSON。不是 JSON 的文本返回 null；被拒绝的回复（returns 为 "0"）照样解析，
 * 需要列表的地方给空列表。
 */
public class ParseData {

	/** 登录 */
	public static LoginBean parseLogin(String content) {
		// This null check is the only failure path. Any well-formed object, even {}, produces a
		// bean whose fields are all "".
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// The returns, message and token values are copied without being checked. The caller
		// decides success from getReturns.
		return new LoginBean(json.optString("returns"), json.optString("message"), json.optString("token"));
	}

	/** 注册 */
	public static RegisterBean parseRegister(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// The same three keys as login, with the result wrapped as a RegisterBean subclass.
		return new RegisterBean(json.optString("returns"), json.optString("message"), json.optString("token"));
	}

	/** 关于我们 */
	public static AboutUsBean parseAboutUs(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// The content value is copied as raw text. Any HTML in it is left untouched.
		return new AboutUsBean(json.optString("returns"), json.optString("message"), json.optString("content"));
	}

	/** 商品二级分类，没有时为空列表 */
	public static ArrayList<PdcTypeItemBean> parsePdcType(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// Returns the concrete ArrayList type, as PdcTypeItemBean is Parcelable and such lists can
		// go into a Bundle.
		ArrayList<PdcTypeItemBean> list = new ArrayList<PdcTypeItemBean>();
		// The array helper never returns null, so a reply without "list" skips the loop and gives
		// an empty list.
		JSONArray array = array(json, "list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new PdcTypeItemBean(item.optString("id"), item.optString("name")));
		}
		return list;
	}

	/** 商品列表 */
	public static PdcListBean parsePdcList(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// Items keep the order of the JSON array. Numeric prices become text through optString,
		// for example 9.9 becomes "9.9".
		List<PdcListItemBean> list = new ArrayList<PdcListItemBean>();
		JSONArray array = array(json, "list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new PdcListItemBean(item.optString("id"), item.optString("name"),
					item.optString("price"), item.optString("img")));
		}
		// Status fields are read after the list, so a reply carrying both produces one bean
		// holding both.
		return new PdcListBean(json.optString("returns"), json.optString("message"), list);
	}

	/** 店铺列表 */
	public static ShopListBean parseShopList(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		List<ShopListItemBean> list = new ArrayList<ShopListItemBean>();
		JSONArray array = array(json, "list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Each shop item flattens one product. The JSON keys product_id, product_name,
			// product_price and product_img fill the productId, productName, productPrice and
			// productImg fields.
			list.add(new ShopListItemBean(item.optString("id"), item.optString("name"),
					item.optString("logo"), item.optString("product_id"), item.optString("product_name"),
					item.optString("product_price"), item.optString("product_img")));
		}
		// count stays a string exactly as sent. It is not compared with the list size.
		return new ShopListBean(json.optString("returns"), json.optString("message"),
				json.optString("count"), list);
	}

	/** 资讯列表 */
	public static NewsListBean parseNewsList(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		List<NewsListItemBean> list = new ArrayList<NewsListItemBean>();
		JSONArray array = array(json, "list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Each news item takes three keys: id, title and time.
			list.add(new NewsListItemBean(item.optString("id"), item.optString("title"), item.optString("time")));
		}
		return new NewsListBean(json.optString("returns"), json.optString("message"), list);
	}

	/** 商品详情 */
	public static PdcDetailBean parsePdcDetail(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// Three independent arrays are read from the same reply. Any of them may be absent and
		// then stays empty.
		List<PdcDetailBean.PhotoItem> photos = new ArrayList<PdcDetailBean.PhotoItem>();
		JSONArray array = array(json, "photos");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			photos.add(new PdcDetailBean.PhotoItem(item.optString("image"), item.optString("img_big")));
		}
		List<PdcPCSItemBean> pcs = new ArrayList<PdcPCSItemBean>();
		// The array variable is reused for each section. Each lookup starts fresh from json.
		array = array(json, "pcs");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			pcs.add(new PdcPCSItemBean(item.optString("num"), item.optString("price")));
		}
		ArrayList<String> buff = new ArrayList<String>();
		array = array(json, "buff");
		for (int i = 0; i < array.length(); i++) {
			// buff holds plain values, not objects, so optString(i) is used on the array. A number
			// element 5 becomes "5".
			buff.add(array.optString(i));
		}
		// There are twelve positional arguments in the PdcDetailBean constructor order. A swap
		// here compiles silently.
		return new PdcDetailBean(json.optString("returns"), json.optString("message"),
				json.optString("id"), json.optString("name"), json.optString("price"),
				json.optString("price_yj"), json.optString("concent"), json.optString("partner_id"),
				json.optString("partner_tel"), photos, pcs, buff);
	}

	/** 收藏 */
	public static PdcCollectBean parsePdcCollect(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		// Only the status pair is parsed, because a collect reply carries no payload.
		return new PdcCollectBean(json.optString("returns"), json.optString("message"));
	}

	/** 购物车列表 */
	public static ShoppingCartListBean parseShoppingCartList(String content) {
		JSONObject json = toJson(content);
		if (json == null)
			return null;
		List<ShoppingCartListItemBean> list = new ArrayList<ShoppingCartListItemBean>();
		JSONArray array = array(json, "list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Seven keys per cart item. Every one of them, including num and post_base, stays
			// text.
			list.add(new ShoppingCartListItemBean(item.optString("id"), item.optString("name"),
					item.optString("price"), item.optString("num"), item.optString("img"),
					item.optString("partner"), item.optString("post_base")));
		}
		return new ShoppingCartListBean(json.optString("returns"), json.optString("message"), list);
	}

	/** 文本不是 JSON 对象时返回 null */
	private static JSONObject toJson(String content) {
		try {
			return new JSONObject(content);
		} catch (JSONException e) {
			return null;
		}
	}

	/** 缺少该键时给空数组 */
	private static JSONArray array(JSONObject json, String key) {
		// Replacing a missing array with a new empty one lets every caller loop without a null
		// check.
		JSONArray array = json.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}
}
