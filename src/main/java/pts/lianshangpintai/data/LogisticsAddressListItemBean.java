/*
 * Holds one delivery address row, with name, phone and address fixed at construction. It also
 * carries a mutable del flag that the constructor does not take.
 */
package pts.lianshangpintai.data;

/** 收货地址条目，del 为界面上的勾选状态 */
public class LogisticsAddressListItemBean {
	private String name;
	private String tel;
	private String address;
	/**
	 * Starts as false and changes only through setDel.
	 */
	private boolean del;

	public LogisticsAddressListItemBean(String name, String tel, String address) {
		this.name = name;
		this.tel = tel;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
