/*
 * Checks that each ParseData parser returns null for a non-JSON error page, and that a JSON
 * refusal still parses into a bean.
 */
package pts.lianshangpintai.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pts.lianshangpintai.data.AboutUsBean;

/** Replies the stand-in never sends: a proxy's error page, and a refused page (the app always asks for page 3). */
public class ParseDataTest {

	@Test
	public void brokenRepliesGiveNullAndARefusedPageKeepsItsMessage() {
		String page = "<html>502 Bad Gateway</html>";
		// The page is not JSON, so every parser shown here must return null instead of throwing.
		assertNull(ParseData.parseLogin(page));
		assertNull(ParseData.parseRegister(page));
		assertNull(ParseData.parseAboutUs(page));
		assertNull(ParseData.parsePdcType(page));
		assertNull(ParseData.parsePdcList(page));
		assertNull(ParseData.parseShopList(page));
		assertNull(ParseData.parseNewsList(page));
		assertNull(ParseData.parsePdcDetail(page));
		assertNull(ParseData.parsePdcCollect(page));
		assertNull(ParseData.parseShoppingCartList(page));

		// A refusal with returns "0" is still well-formed JSON, so it yields a bean rather than
		// null, and that bean keeps both the code and the message.
		AboutUsBean refused = ParseData.parseAboutUs("{\"returns\":\"0\",\"message\":\"页面不存在\"}");
		assertEquals("0", refused.getReturns());
		assertEquals("页面不存在", refused.getMessage());
	}
}
