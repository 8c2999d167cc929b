/*
 * Holds the login result that ParseData.parseLogin builds: status text, message and token, each ""
 * if absent.
 */
package pts.lianshangpintai.data;

/** 登录结果 */
public class LoginBean {
	private String returns;
	private String message;
	private String token;

	public LoginBean(String returns, String message, String token) {
		this.returns = returns;
		this.message = message;
		this.token = token;
	}

	public String getReturns() {
		return returns;
	}

	public String getMessage() {
		return message;
	}

	public String getToken() {
		return token;
	}
}
