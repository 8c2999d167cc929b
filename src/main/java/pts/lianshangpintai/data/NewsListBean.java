/*
 * Holds a parsed news-list reply: status text, message and the list of entries.
 */
package pts.lianshangpintai.data;

import java.util.List;

/** 资讯列表 */
public class NewsListBean {
	private String returns;
	private String message;
	private List<NewsListItemBean> list;

	public NewsListBean(String returns, String message, List<NewsListItemBean> list) {
		this.returns = returns;
		this.message = message;
		// The list is stored by reference. When built by ParseData it is never null, though it may
		// be empty.
		this.list = list;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}

	public List<NewsListItemBean> getList() {
		return list;
	}
}
