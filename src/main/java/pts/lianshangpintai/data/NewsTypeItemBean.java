/*
 * Holds the single name of a news category.
 */
package pts.lianshangpintai.data;

/** 资讯分类 */
public class NewsTypeItemBean {
	private String name;

	public NewsTypeItemBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
