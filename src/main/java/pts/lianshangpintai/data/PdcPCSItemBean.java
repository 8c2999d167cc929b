/*
 * Holds one tiered-price pair as text, built by parsePdcDetail from the "pcs" array.
 */
package pts.lianshangpintai.data;

/** 批发价：起批数量和单价 */
public class PdcPCSItemBean {
	private String num;
	private String price;

	public PdcPCSItemBean(String num, String price) {
		this.num = num;
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}
}
