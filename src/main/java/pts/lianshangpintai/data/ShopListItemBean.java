/*
 * Holds one shop entry together with a single product from that shop. Everything is set once in
 * the constructor and is only read back.
 */
package pts.lianshangpintai.data;

/** 店铺列表条目，带店铺的一件商品 */
public class ShopListItemBean {
	private String id;
	private String name;
	private String logo;
	private String productId;
	private String productName;
	private String productPrice;
	private String productImg;

	/**
	 * Argument order follows parseShopList: the shop's id, name and logo, then the product's id,
	 * name, price and image. These come from the JSON keys product_id, product_name, product_price
	 * and product_img.
	 */
	public ShopListItemBean(String id, String name, String logo, String productId,
			String productName, String productPrice, String productImg) {
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.productId = productId;
		this.productName = productName;
		this.productPrice = productPrice;
		this.productImg = productImg;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductImg() {
		return productImg;
	}
}
