/*
 * Holds one menu entry: a drawable id and its label.
 */
package pts.lianshangpintai.data;

/** 更多菜单的一项：图标（drawable id，0 表示没有）和文字 */
public class MorePopwinBean {
	private int image;
	private String text;

	public MorePopwinBean(int image, String text) {
		this.image = image;
		this.text = text;
	}

	public int getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
