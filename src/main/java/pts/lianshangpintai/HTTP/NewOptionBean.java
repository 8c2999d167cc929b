/*
 * Holds one home-page news button (id, title, icon, color) built by JsonPara.Para_Home_newoption.
 * It has no setters, so an entry stays as it was parsed.
 */
package pts.lianshangpintai.HTTP;

/**
 * 首页资讯按钮。color 为不带 # 的十六进制颜色
 */
public class NewOptionBean {
	private String id;
	private String title;
	private String icon;
	private String color;

	/**
	 * The argument order matches the optString calls in Para_Home_newoption. A key missing from
	 * the reply arrives as "".
	 */
	public NewOptionBean(String id, String title, String icon, String color) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.color = color;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	/** 读的是 "color" */
	public String getColoe() {
		return color;
	}
}
