/*
 * Holds the reply to a collect request: only the status text and the message.
 */
package pts.lianshangpintai.data;

/** 收藏结果 */
public class PdcCollectBean {
	private String returns;
	private String message;

	public PdcCollectBean(String returns, String message) {
		this.returns = returns;
		this.message = message;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}
}
