/*
 * Holds one news entry with id, title and time. NewsTypeListSecAdapter shows the title and time.
 */
package pts.lianshangpintai.data;

/** 资讯列表条目 */
public class NewsListItemBean {
	private String id;
	private String title;
	private String time;

	public NewsListItemBean(String id, String title, String time) {
		this.id = id;
		this.title = title;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
