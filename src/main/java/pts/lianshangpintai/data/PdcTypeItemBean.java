/*
 * Holds one product sub-category (id and name). It is Parcelable so it can be written to a Parcel
 * and rebuilt on the receiving side.
 */
package pts.lianshangpintai.data;

import android.os.Parcel;
import android.os.Parcelable;

/** 商品二级分类，放进 Bundle 传给下一个界面 */
public class PdcTypeItemBean implements Parcelable {
	private String id;
	private String name;

	public PdcTypeItemBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order id, then name, defines the format that createFromParcel reads back.
		dest.writeString(id);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<PdcTypeItemBean> CREATOR = new Parcelable.Creator<PdcTypeItemBean>() {
		@Override
		public PdcTypeItemBean createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString fills id and the
			// second fills name, matching the write order.
			return new PdcTypeItemBean(source.readString(), source.readString());
		}

		@Override
		public PdcTypeItemBean[] newArray(int size) {
			return new PdcTypeItemBean[size];
		}
	};
}
