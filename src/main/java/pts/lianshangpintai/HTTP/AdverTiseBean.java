/*
 * Holds one advertisement entry as JsonPara builds it from the "ad" array and from each "banner"
 * array. The fields are set once in the constructor and there are no setters, so a parsed entry
 * cannot change afterwards.
 */
package pts.lianshangpintai.HTTP;

/**
 * 首页广告图。type 为 url|product|partner|news，action 是链接或对应的 id
 */
public class AdverTiseBean {
	private String id;
	private String title;
	private String img;
	private String type;
	private String action;

	/**
	 * The argument order matches JsonPara.adverTises. Because values come from optString, a key
	 * the server leaves out arrives here as "" rather than null.
	 */
	public AdverTiseBean(String id, String title, String img, String type, String action) {
		this.id = id;
		this.title = title;
		this.img = img;
		this.type = type;
		this.action = action;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getAction() {
		return action;
	}
}
