/*
 * Holds a parsed shop-list reply: status, message, count text and the shop entries.
 */
package pts.lianshangpintai.data;

import java.util.List;

/** 店铺列表，count 为 "0" 表示没有结果 */
public class ShopListBean {
	private String returns;
	private String message;
	/**
	 * The count is kept as the server's text and is not checked against the list size.
	 */
	private String count;
	private List<ShopListItemBean> list;

	public ShopListBean(String returns, String message, String count, List<ShopListItemBean> list) {
		this.returns = returns;
		this.message = message;
		this.count = count;
		this.list = list;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}

	public String getCount() {
		return count;
	}

	public List<ShopListItemBean> getList() {
		return list;
	}
}
