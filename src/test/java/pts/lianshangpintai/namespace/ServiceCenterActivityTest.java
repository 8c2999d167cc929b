/*
 * Robolectric tests for the service centre screen. It asks the server for a page and shows its
 * HTML in a WebView, or shows the refusal's message as a toast and loads nothing.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;
import pts.lianshangpintai.data.Interfaces;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {

	@Test
	public void serviceCentreShowsPageThreeInTheWebView() {
		Host.startServer();
		ServiceCenterActivity a = Robolectric.setupActivity(ServiceCenterActivity.class);
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview_servicecenter));
		// The test waits until loadData has reached the WebView, then checks the HTML and the mime
		// type that were passed.
		assertTrue(Host.waitFor(() -> web.getLastLoadData() != null));
		assertEquals("<h3>服务中心</h3><p>客服电话：057100000000</p><p>工作时间：9:00-18:00</p>", web.getLastLoadData().data);
		assertEquals("text/html; charset=UTF-8", web.getLastLoadData().mimeType);
		assertTrue(Host.timersEnded());
	}

	@Test
	public void aRefusalShowsTheServersMessageAndNoPage() throws Exception {
		// the stand-in always serves page 3, so a refusing server takes its address for this test
		Host.startServer();
		// ShopServer.start() returns the server already running on the shop.server port, or starts
		// one. stop() drops it from the running map and frees the port, so the refusing server can
		// bind to the port of Interfaces.HOST.
		ShopServer.start().stop();
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Interfaces.HOST).getPort()), 0);
		// Every path gets the refusal shape the app reads: returns "0" with the reason in message.
		refusing.createContext("/", ex -> {
			byte[] body = "{\"returns\":\"0\",\"message\":\"页面维护中\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		try {
			ServiceCenterActivity a = Robolectric.setupActivity(ServiceCenterActivity.class);
			assertTrue(Host.waitFor(() -> "页面维护中".equals(ShadowToast.getTextOfLatestToast())));
			// A refusal must leave the WebView without any loadData call.
			assertNull(shadowOf((WebView) a.findViewById(R.id.webview_servicecenter)).getLastLoadData());
		} finally {
			// The finally block stops the refusing server and calls Host.startServer again, even
			// when an assertion failed.
			refusing.stop(0);
			Host.startServer();
		}
	}
}
