/*
 * Checks HttpClientHelp's requests against a local HttpServer on a free loopback port. The server
 * records each request and answers with a body of a, a newline, then b. Each test calls a helper
 * and compares the recorded method, path with query, Content-Type, the deviceId, plateform and
 * token headers, and body. The replies show two ways of joining lines: PostResult concatenates
 * them, and the others end each line with a newline. Failures of every kind are expected to give
 * empty text.
 */
package pts.lianshangpintai.HTTP;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHelpTest {

	private final HttpClientHelp http = HttpClientHelp.getHttpClient();
	/**
	 * b carries a non-ASCII value, so the expected bodies show its UTF-8 percent form %E4%B8%AD.
	 */
	private final List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "中"));
	private HttpServer server;
	private String base;
	/** The last request: method, path?query, Content-Type, deviceId, plateform, token and body, joined by "|". */
	private volatile String last;

	@Before
	public void startRecorder() throws Exception {
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			Headers h = ex.getRequestHeaders();
			last = String.join("|", ex.getRequestMethod(), ex.getRequestURI().toString(), h.getFirst("Content-Type"), h.getFirst("deviceId"),
					h.getFirst("plateform"), h.getFirst("token"), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = "a\nb".getBytes(StandardCharsets.UTF_8);
			// Only the path /err gets status 500; every other path gets 200 with the same body.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/err") ? 500 : 200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopRecorder() {
		server.stop(0);
	}

	private void sent(String expected) {
		assertEquals(expected, last);
	}

	@Test
	public void formPostsSendTheirBodyAndJoinTheReply() {
		// PostResult takes an already encoded body and sends it unchanged, with no charset in
		// Content-Type.
		assertEquals("ab", http.PostResult(base + "api/x", "appkey=k&name=%E4%B8%AD"));
		sent("POST|/api/x|application/x-www-form-urlencoded|null|null|null|appkey=k&name=%E4%B8%AD");
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("appkey", "k");
		map.put("name", "中 &");
		// The map variant encodes values itself: a space becomes + and & becomes %26.
		assertEquals("a\nb\n", http.httpPost(base + "api/y", map));
		sent("POST|/api/y|application/x-www-form-urlencoded; charset=UTF-8|null|null|null|appkey=k&name=%E4%B8%AD+%26");
		assertEquals("a\nb\n", http.getJiHuo(base + "jihuo", form, "dev1"));
		sent("POST|/jihuo|application/x-www-form-urlencoded; charset=UTF-8|dev1|null|null|a=1&b=%E4%B8%AD");
		assertEquals("a\nb\n", http.getLogin(base + "login", form, "dev1", "android"));
		sent("POST|/login|application/x-www-form-urlencoded; charset=UTF-8|dev1|android|null|a=1&b=%E4%B8%AD");
		assertEquals("a\nb\n", http.getState(base + "state", "t1", form));
		sent("POST|/state|application/x-www-form-urlencoded; charset=UTF-8|null|null|t1|a=1&b=%E4%B8%AD");
	}

	@Test
	public void tokenCallsBuildTheirPathsAndHeaders() {
		assertEquals("a\nb\n", http.getExit(base + "exit", "t1"));
		// An empty last field means the request had no body.
		sent("POST|/exit|null|null|null|t1|");
		assertEquals("a\nb\n", http.getTable(base + "table", "?page=2", "t1"));
		sent("GET|/table?page=2|null|null|null|t1|");
		// A null query appends nothing to the path.
		http.getTable(base + "table", null, "t1");
		sent("GET|/table|null|null|null|t1|");
		assertEquals("a\nb\n", http.getKey(base + "key/", "u7", "t1", "{\"k\":\"张三\"}", "9"));
		// getKey appends the user id, then its last argument, to the base path.
		sent("POST|/key/u7/9|application/json|null|null|t1|{\"k\":\"张三\"}");
		assertEquals("a\nb\n", http.getResult(base + "res/", "t1", "u7", "tab", "k3"));
		sent("POST|/res/u7/tab/k3|null|null|null|t1|");
		assertEquals("a\nb\n", http.getTime(base + "time", "t1"));
		sent("GET|/time|null|null|null|t1|");
		assertEquals("a\nb\n", http.getMonetRes(base + "money", "t1", "{\"m\":\"张三\"}"));
		sent("POST|/money|application/json|null|null|t1|{\"m\":\"张三\"}");
	}

	@Test
	public void failuresGiveEmptyText() throws Exception {
		assertEquals("", http.PostResult(base + "err", "a=1"));
		assertEquals("", http.PostResult("not a url", "a=1"));
		assertEquals("", http.httpPost("not a url", new LinkedHashMap<String, Object>()));
		String closed;
		// Binding and then closing a server socket gives a port with no listener just afterwards,
		// so connections to it are refused.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closed = "http://127.0.0.1:" + s.getLocalPort() + "/";
		}
		// All eleven helpers are expected to return empty text when the connection fails.
		assertEquals(Arrays.asList("", "", "", "", "", "", "", "", "", "", ""), Arrays.asList(http.PostResult(closed, "a=1"),
				http.httpPost(closed, new LinkedHashMap<String, Object>()), http.getJiHuo(closed, form, "d"), http.getLogin(closed, form, "d", "p"),
				http.getExit(closed, "t"), http.getTable(closed, "x", "t"), http.getKey(closed, "u", "t", "{}", "1"),
				http.getResult(closed, "t", "u", "n", "k"), http.getTime(closed, "t"), http.getMonetRes(closed, "t", "{}"), http.getState(closed, "t", form)));
	}
}
