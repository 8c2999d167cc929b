/*
 * Holds one product in a list: id, name, price text and image address.
 */
package pts.lianshangpintai.data;

/** 商品列表条目 */
public class PdcListItemBean {
	private String id;
	private String name;
	/**
	 * Plain text. ProductListAdapter prints it after a yuan sign without any formatting.
	 */
	private String price;
	private String img;

	public PdcListItemBean(String id, String name, String price, String img) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}
}
