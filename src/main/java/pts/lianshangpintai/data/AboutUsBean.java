/*
 * Holds the about-us reply that ParseData.parseAboutUs builds: status text, message and content.
 * Absent keys arrive as "".
 */
package pts.lianshangpintai.data;

/** 关于我们（HTML 内容） */
public class AboutUsBean {
	private String returns;
	private String message;
	private String content;

	public AboutUsBean(String returns, String message, String content) {
		this.returns = returns;
		this.message = message;
		this.content = content;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}

	public String getContent() {
		return content;
	}
}
