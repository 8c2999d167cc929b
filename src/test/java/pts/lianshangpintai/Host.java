package pts.lianshangpintai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.utils.StringUtils;
import shopserver.ShopServer;

/** The host's part in tests: the stand-in server on loopback, and waiting for replies on the main looper. */
public final class Host {

	private static ShopServer server;

	public static void startServer() {
		try {
			server = ShopServer.start();
		} catch (BindException e) {
			// already served by this JVM from another sandbox
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; false after 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) {
		try {
			// 200 rounds of 50 ms make the 10 s limit; the looper is idled before each check so
			// posted replies are delivered first.
			for (int i = 0; i < 200; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return true;
				}
				Thread.sleep(50);
			}
			return false;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until no request's Timer thread is left alive; false after 10 s. */
	public static boolean timersEnded() {
		// java.util.Timer names its threads "Timer-" plus a number; the check passes once none is
		// alive.
		return waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
	}

	/** The 公司/个人 name the stand-in holds for a member. */
	public static String company(String name) {
		// Needs the server started by startServer in this class; after a BindException the field
		// stays null.
		return server.uname(name);
	}

	/** Registers a new member at the stand-in through the app's own request code; returns its token. */
	public static String register(String name, String password) {
		// The name is form-encoded because it may hold Chinese text; the other values are sent as
		// written.
		String reply = new GetDateFromHttp(null).obtainDataForPost(Interfaces.URL_REGISTER, "appkey=" + Interfaces.appKey
				+ "&name=" + StringUtils.formEncode(name) + "&password=" + password + "&tel=13812345678&uname=co&type=0");
		return ParseData.parseRegister(reply).getToken();
	}
}
