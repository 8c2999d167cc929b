/*
 * Holds one cart row as strings taken as given. Only num and select can change after construction,
 * so quantity edits and checkbox state live on the same object the list keeps.
 */
package pts.lianshangpintai.data;

/** 购物车条目，select 为界面上的勾选状态 */
public class ShoppingCartListItemBean {
	private String id;
	private String name;
	private String price;
	private String num;
	private String img;
	private String partner;
	private String postBase;
	/**
	 * Not a constructor argument, so every new item starts unselected (false).
	 */
	private boolean select;

	public ShoppingCartListItemBean(String id, String name, String price, String num,
			String img, String partner, String postBase) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.num = num;
		this.img = img;
		this.partner = partner;
		this.postBase = postBase;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getImg() {
		return img;
	}

	public String getPartner() {
		return partner;
	}

	public String getPostBase() {
		return postBase;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
