/*
 * Drives the SDK against the test base's device and checks several areas. These are startup and
 * cleanup, the reply wait time, per-thread last errors, login results and logout. The byte layouts
 * of login requests and replies are checked too. Each test starts with the SDK already started and
 * m_hLogin already logged in as admin.
 */
package com.mm.android.avnetsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_IN_Login;
import com.mm.android.avnetsdk.param.AV_IN_NetParam;
import com.mm.android.avnetsdk.param.AV_IN_SysInfo;
import com.mm.android.avnetsdk.param.AV_Login_ErrorCode;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.AV_OUT_SysInfo;
import com.mm.android.avnetsdk.protocolstack.LoginRequest;
import com.mm.android.avnetsdk.protocolstack.LoginResponse;
import com.mm.android.avplaysdk.AVPlaySDK;
import com.mm.android.tplayer.TPObject;

import org.junit.Test;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class DeviceTest extends SdkTestBase {
	@Test
	public void startupRunsHeartbeatUntilCleanup() throws Exception {
		assertTrue(TPObject.m_bStarted);
		assertEquals("com.mm.android.test", AVPlaySDK.m_strPackage);
		assertFalse(AVNetSDK.AV_Startup(null));
		waitFor(() -> m_device.m_nHeartBeats > 0);
		assertTrue(m_device.m_nHeartBeats > 0);

		AVNetSDK.AV_Cleanup();
		assertFalse(TPObject.m_bStarted);
		AV_OUT_Login out = new AV_OUT_Login();
		assertNull(login("admin", "admin123", out));
		assertEquals(AV_Login_ErrorCode.AV_Login_Error, out.emErrorCode);
		assertTrue(AVNetSDK.AV_Startup(null));
	}

	@Test
	public void requestsWaitTheNetworkParamWaitTime() {
		AV_IN_NetParam netParam = new AV_IN_NetParam();
		netParam.nWaitTime = 200;
		AVNetSDK.AV_SetNetworkParam(netParam);
		m_device.m_nReplyDelay = 600;
		try {
			assertFalse(AVNetSDK.AV_QuerrySystemInfo(m_hLogin, new AV_IN_SysInfo(), new AV_OUT_SysInfo()));
			assertEquals(AVNetSDK.AV_NET_WAIT_TIMEOUT, AVNetSDK.AV_GetLastError());
		} finally {
			AVNetSDK.AV_SetNetworkParam(new AV_IN_NetParam());
		}
	}

	@Test
	public void lastErrorIsPerThreadAndReadOnce() throws Exception {
		assertEquals(16777216, AVNetSDK.AV_GetSDKVersion());
		assertFalse(AVNetSDK.AV_OpenAudio(null));
		int[] other = new int[1];
		Thread thread = new Thread(() -> other[0] = AVNetSDK.AV_GetLastError());
		thread.start();
		thread.join();
		assertEquals(0, other[0]);
		assertEquals(AVNetSDK.AV_Illegal_Param, AVNetSDK.AV_GetLastError());
		assertEquals(0, AVNetSDK.AV_GetLastError());
	}

	@Test
	public void loginKeepsDevInfoAndLogoutEndsTheHandle() {
		CDevice device = (CDevice) m_hLogin;
		assertEquals(4, device.getDevInfo().channelcount);
		assertEquals(2, device.getDevInfo().alarmoutputcount);
		assertTrue(device.getDevInfo().istalk);
		assertEquals(0xb0, device.getMainSocket().m_registerAck[0] & 0xff);

		AVNetSDK.AV_Logout(m_hLogin);
		assertFalse(AVNetSDK.AV_QuerrySystemInfo(m_hLogin, new AV_IN_SysInfo(), new AV_OUT_SysInfo()));
		assertEquals(AVNetSDK.AV_DEV_HAVE_LOGOUT, AVNetSDK.AV_GetLastError());
		AVNetSDK.AV_Logout(null);
		assertEquals(AVNetSDK.AV_Invalid_Handle, AVNetSDK.AV_GetLastError());
	}

	@Test
	public void refusedAndUnreachableLogins() throws Exception {
		AV_OUT_Login out = new AV_OUT_Login();
		assertNull(login("admin", "wrong", out));
		assertEquals(AV_Login_ErrorCode.AV_Login_PasswordError, out.emErrorCode);
		assertNull(login("nobody", "x", out));
		assertEquals(AV_Login_ErrorCode.AV_Login_UserNotExist, out.emErrorCode);

		// Binding port 0 and then closing the socket leaves a port with nothing listening. The
		// connect fails there, giving AV_Login_NetworkError.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AV_IN_Login in = new AV_IN_Login();
		in.strDevIP = "127.0.0.1";
		in.nDevPort = closed.getLocalPort();
		in.strUsername = "admin";
		in.strPassword = "admin123";
		assertNull(AVNetSDK.AV_Login(in, out));
		assertEquals(AV_Login_ErrorCode.AV_Login_NetworkError, out.emErrorCode);
	}

	@Test
	public void loginResponseLayout() {
		byte[] refused = new byte[32];
		refused[8] = 1;
		refused[9] = 2;
		LoginResponse response = new LoginResponse();
		assertFalse(response.Deserialize(refused));
		assertFalse(response.isLoginSuccess());
		assertEquals(2, response.getResultCode());

		byte[] named = new byte[32 + 5];
		named[3] = 0x50;
		named[4] = 5;
		named[10] = 8;
		named[12] = (byte) 255;
		System.arraycopy("MyNVR".getBytes(StandardCharsets.UTF_8), 0, named, 32, 5);
		response = new LoginResponse();
		assertTrue(response.Deserialize(named));
		assertEquals("MyNVR", response.getDevInfo().szDevType);
		assertEquals(5, response.getDevInfo().protocol_version);
		assertEquals(8, response.getDevInfo().channelcount);

		byte[] serial = new byte[32];
		serial[12] = 12;
		response = new LoginResponse();
		assertFalse(response.Deserialize(serial));
		assertEquals(11, response.getResultCode());
	}

	@Test
	public void loginRequestLayout() {
		LoginRequest request = new LoginRequest();
		request.setUsername("admin");
		request.setPassword("pw");
		byte[] shortForm = request.Serialize();
		assertEquals(32, shortForm.length);
		assertEquals(0xa0, shortForm[0] & 0xff);
		assertEquals("admin", new String(shortForm, 8, 5, StandardCharsets.UTF_8));
		assertEquals("pw", new String(shortForm, 16, 2, StandardCharsets.UTF_8));

		request.setUsername("administrator");
		byte[] longForm = request.Serialize();
		assertEquals(17, longForm[4]);
		assertArrayEquals("administrator&&pw".getBytes(StandardCharsets.UTF_8),
				java.util.Arrays.copyOfRange(longForm, 32, longForm.length));
	}
}
