/*
 * Holds one news comment with name, pinglun and time, fixed at construction.
 */
package pts.lianshangpintai.data;

/** 资讯评论条目 */
public class NewsCommentListItemBean {
	private String name;
	private String pinglun;
	private String time;

	public NewsCommentListItemBean(String name, String pinglun, String time) {
		this.name = name;
		this.pinglun = pinglun;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getPinglun() {
		return pinglun;
	}

	public String getTime() {
		return time;
	}
}
