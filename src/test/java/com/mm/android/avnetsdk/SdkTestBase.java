package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Login;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.IAV_DataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInDevice;

/**
 * Starts the SDK and a StandInDevice, and logs in as a user with every right.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected StandInDevice m_device;
	protected AV_HANDLE m_hLogin;

	@Before
	public void setUp() throws IOException {
		AVNetSDK.AV_Startup("com.mm.android.test");
		m_device = new StandInDevice();
		// These three rights are the ones the device checks (ptz, io, config), so the admin passes
		// every check.
		m_device.addUser("admin", "admin123", "ptz io config");
		// Device fields read at login, such as channel, alarm counts and type, are fixed for this
		// handle; tests that change them log in again.
		m_hLogin = login("admin", "admin123", new AV_OUT_Login());
	}

	@After
	public void tearDown() {
		// Logs out before the device is closed, so the logout goes over a live link.
		AVNetSDK.AV_Logout(m_hLogin);
		m_device.close();
	}

	protected AV_HANDLE login(String strUser, String strPassword, AV_OUT_Login out) {
		AV_IN_Login in = new AV_IN_Login();
		in.strDevIP = "127.0.0.1";
		in.nDevPort = m_device.getPort();
		in.strUsername = strUser;
		in.strPassword = strPassword;
		return AVNetSDK.AV_Login(in, out);
	}

	/**
	 * Polls every 10 ms for at most 500 rounds, about 5 s. On timeout it returns quietly, and the
	 * caller's own assertions then fail.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
	}

	/** Keeps every call of a data listener. */
	protected static class Collector implements IAV_DataListener {
		/**
		 * Copy-on-write lists let SDK threads append while the test thread reads sizes in waitFor.
		 * Entries at the same index across texts, infos and handles come from one call.
		 */
		public final List<String> texts = new CopyOnWriteArrayList<String>();
		public final List<Object> infos = new CopyOnWriteArrayList<Object>();
		public final List<AV_HANDLE> handles = new CopyOnWriteArrayList<AV_HANDLE>();
		public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		@Override
		public synchronized int onData(AV_HANDLE handle, byte[] buffer, int nOffset, int nLength, Object objInfo, Object objUserParam) {
			bytes.write(buffer, nOffset, nLength);
			texts.add(new String(buffer, nOffset, nLength, StandardCharsets.UTF_8));
			infos.add(objInfo == null ? "" : objInfo);
			handles.add(handle);
			return 0;
		}

		/**
		 * Synchronized with onData, so the copy never sees a write half done.
		 */
		public synchronized byte[] data() {
			return bytes.toByteArray();
		}
	}
}
