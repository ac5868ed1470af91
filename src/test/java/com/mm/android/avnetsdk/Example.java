/*
 * Runs the README's live-view walk-through end to end against a local device object. It starts the
 * SDK, logs in and plays channel 1 for a second while the listener counts frames and bytes. It
 * then stops the view, logs out, cleans up and closes the device. It prints its results and
 * asserts nothing.
 */
package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Login;
import com.mm.android.avnetsdk.param.AV_IN_RealPlay;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.AV_OUT_RealPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInDevice;

/**
 * The README's example, not a test: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void liveView() throws Exception {
		StandInDevice device = new StandInDevice();
		device.addUser("admin", "admin123", "ptz io config");
		AVNetSDK.AV_Startup(null);

		AV_IN_Login in = new AV_IN_Login();
		in.strDevIP = "127.0.0.1";
		in.nDevPort = device.getPort();
		in.strUsername = "admin";
		in.strPassword = "admin123";
		AV_OUT_Login out = new AV_OUT_Login();
		AV_HANDLE hLogin = AVNetSDK.AV_Login(in, out);
		System.out.println("login: " + out.emErrorCode);

		AtomicInteger frames = new AtomicInteger();
		AtomicInteger bytes = new AtomicInteger();
		AV_IN_RealPlay play = new AV_IN_RealPlay();
		play.nChannelID = 1;
		// The counters are atomic so that the totals printed on this thread include every
		// callback's updates.
		play.dataListener = (handle, buffer, nOffset, nLength, objInfo, objUserParam) -> {
			frames.incrementAndGet();
			bytes.addAndGet(nLength);
			return 0;
		};
		AV_HANDLE hPlay = AVNetSDK.AV_RealPlay(hLogin, play, new AV_OUT_RealPlay());
		Thread.sleep(1000);
		// The view is stopped before logout, while its device is still logged in, and cleanup
		// comes after logout.
		AVNetSDK.AV_StopRealPlay(hPlay);
		System.out.println("live view of channel 1: " + frames + " frames, " + bytes + " bytes");

		AVNetSDK.AV_Logout(hLogin);
		AVNetSDK.AV_Cleanup();
		device.close();
	}
}
