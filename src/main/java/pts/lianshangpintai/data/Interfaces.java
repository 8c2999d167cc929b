/*
 * Collects every server endpoint as a constant built from one base address. HOST is read from the
 * shop.server system property when the class loads. Each URL is fixed at that moment by string
 * concatenation, so changing the property afterwards changes none of them.
 */
package pts.lianshangpintai.data;

/**
 * 服务器接口地址
 */
public class Interfaces {
	/** HOST is the one server setting (system property shop.server); by default it points at the stand-in server on this machine. */
	public static final String HOST = System.getProperty("shop.server", "http://127.0.0.1:18089/");
	/**
	 * Fixed application key value, not derived from HOST.
	 */
	public static final String appKey = "cyw1728";

	/**
	 * Every endpoint below is HOST plus a path. HOST therefore has to end with a slash for these
	 * joins to form valid URLs.
	 */
	public static final String HomeUrl = HOST + "api/home";
	public static final String homeType = HOST + "api/product_type";
	public static final String URL_LOGIN = HOST + "api/login";
	public static final String URL_REGISTER = HOST + "api/register";
	public static final String URL_USER_UPDATA = HOST + "api/user_update";
	public static final String URL_ABOUT_US = HOST + "api/about";
	public static final String URL_PDCLIST = HOST + "api/product_list";
	public static final String URL_SHOPLIST = HOST + "api/shop_list";
	public static final String URL_NEWS_LIST = HOST + "api/news_list";
	public static final String URL_PDCDETAIL = HOST + "api/product_detail";
	public static final String URL_PDCCOLLECT = HOST + "api/collect";
	public static final String URL_SHOPPINGCART_LIST = HOST + "api/cart_list";
	public static final String URL_SHOPPINGCART_UPDATA_COUNT = HOST + "api/cart_num";
	public static final String URL_SHOPPINGCART_UPDATA_DEL = HOST + "api/cart_del";
	/** 分享地址的根，调用方追加 vmall/wap/... */
	public static final String URL_SHARE = HOST;
}
