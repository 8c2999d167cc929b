/*
 * Holds a parsed product-list reply: status text, message and item list.
 */
package pts.lianshangpintai.data;

import java.util.List;

/** 商品列表 */
public class PdcListBean {
	private String returns;
	private String message;
	private List<PdcListItemBean> list;

	public PdcListBean(String returns, String message, List<PdcListItemBean> list) {
		this.returns = returns;
		this.message = message;
		// The list is stored by reference. ProductListAdapter.release can later clear it in place.
		this.list = list;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}

	public List<PdcListItemBean> getList() {
		return list;
	}
}
