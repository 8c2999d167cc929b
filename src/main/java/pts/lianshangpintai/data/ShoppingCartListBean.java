/*
 * Holds one cart-list reply: a returns code, a message text and the list of cart items. All three
 * are set only through the constructor and read through getters.
 */
package pts.lianshangpintai.data;

import java.util.List;

/** 购物车列表 */
public class ShoppingCartListBean {
	private String returns;
	private String message;
	private List<ShoppingCartListItemBean> list;

	public ShoppingCartListBean(String returns, String message, List<ShoppingCartListItemBean> list) {
		this.returns = returns;
		this.message = message;
		this.list = list;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}

	public List<ShoppingCartListItemBean> getList() {
		return list;
	}
}
