/*
 * Holds one line of text for a list dialog.
 */
package pts.lianshangpintai.data;

/** 列表对话框的一行文字 */
public class DiaLogBean {
	private String info;

	public DiaLogBean(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
