/*
 * Holds a parsed product-detail reply: status, text fields, price data, and three lists for
 * photos, tiered prices and buff strings. ParseData.parsePdcDetail fills it in one constructor
 * call. The bean has no setters, but it returns its lists by reference, so a caller who edits a
 * returned list changes this bean's contents.
 */
package pts.lianshangpintai.data;

import java.util.ArrayList;
import java.util.List;

/** 商品详情 */
public class PdcDetailBean {
	private String returns;
	private String message;
	private String id;
	private String name;
	private String price;
	/**
	 * Kept as the raw text the server sent under "price_yj".
	 */
	private String price_yj;
	private String concent;
	private String partner_id;
	private String partner_tel;
	/**
	 * The three lists are built by ParseData and are never null there; each may be empty.
	 */
	private List<PhotoItem> list_photoItems;
	private List<PdcPCSItemBean> list_pcs;
	private ArrayList<String> list_buffItems;

	/**
	 * The argument order must match the single call in parsePdcDetail.
	 */
	public PdcDetailBean(String returns, String message, String id, String name, String price,
			String price_yj, String concent, String partner_id, String partner_tel,
			List<PhotoItem> list_photoItems, List<PdcPCSItemBean> list_pcs, ArrayList<String> list_buffItems) {
		this.returns = returns;
		this.message = message;
		this.id = id;
		this.name = name;
		this.price = price;
		this.price_yj = price_yj;
		this.concent = concent;
		this.partner_id = partner_id;
		this.partner_tel = partner_tel;
		this.list_photoItems = list_photoItems;
		this.list_pcs = list_pcs;
		this.list_buffItems = list_buffItems;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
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

	public String getPrice_yj() {
		return price_yj;
	}

	/** HTML 描述 */
	public String getConcent() {
		return concent;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public String getPartner_tel() {
		return partner_tel;
	}

	public List<PhotoItem> getList_photoItems() {
		return list_photoItems;
	}

	public List<PdcPCSItemBean> getList_pcs() {
		return list_pcs;
	}

	/** ArrayList 以便放进 Intent */
	public ArrayList<String> getList_buffItems() {
		return list_buffItems;
	}

	/** 预览图：小图和大图地址 */
	public static class PhotoItem {
		public String image;
		public String img_big;

		public PhotoItem(String image, String img_big) {
			this.image = image;
			this.img_big = img_big;
		}

		public String getImage() {
			return image;
		}

		public String getImg_big() {
			return img_big;
		}
	}
}
