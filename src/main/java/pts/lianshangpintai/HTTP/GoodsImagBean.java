/*
 * Holds one entry shared by the home recommendations, the product categories and the product
 * recommendations, all built by JsonPara.goodsImags. Every field is read back through a getter and
 * none can change after construction. The caller must know which of the three lists an entry came
 * from to know which fields carry data.
 */
package pts.lianshangpintai.HTTP;

/**
 * 首页推荐、产品分类和产品推荐共用的条目；每种只带其中一部分字段，其余为 ""。
 * 产品分类的 color 是分类图片的地址。
 */
public class GoodsImagBean {
	private String id;
	private String title;
	private String color;
	private String info;
	private String img1;
	private String img2;
	private String img3;
	private String name;

	/**
	 * There are eight positional strings in the exact order goodsImags reads them: id, title,
	 * color, info, img1, img2, img3, name. Swapping two arguments here compiles silently and
	 * mislabels data.
	 */
	public GoodsImagBean(String id, String title, String color, String info,
			String img1, String img2, String img3, String name) {
		this.id = id;
		this.title = title;
		this.color = color;
		this.info = info;
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getColor() {
		return color;
	}

	public String getInfo() {
		return info;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getName() {
		return name;
	}
}
