package pts.lianshangpintai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** The host's part in tests: the stand-in server on loopback, and waiting for replies on the main looper. */
public final class Host {

	public static void startServer() {
		try {
			ShopServer.start();
		} catch (BindException e) {
			// already served by this JVM from another sandbox
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; false after 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) {
		try {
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
}
