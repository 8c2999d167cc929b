/*
 * Holds the register result with exactly the fields and getters of LoginBean, built by
 * ParseData.parseRegister.
 */
package pts.lianshangpintai.data;

/** 注册结果：与登录结果相同（returns、message、token） */
public class RegisterBean extends LoginBean {

	public RegisterBean(String returns, String message, String token) {
		super(returns, message, token);
	}
}
