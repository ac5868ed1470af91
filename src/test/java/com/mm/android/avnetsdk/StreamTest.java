/*
 * Checks the SDK's long-running subscriptions (GPS positions, pushed alarms, snapshots and two-way
 * talk) against m_device, whose data reach a Collector on other threads. Each test starts a
 * subscription, makes m_device push new data with setPosition or setAlarmInput, waits with
 * waitFor, and then checks the order, the contents and the handle each callback got. After
 * stopping, a test checks either that nothing more arrives or that a second stop fails.
 */
package com.mm.android.avnetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mm.android.avnetsdk.param.AV_Audio_Format;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Capture;
import com.mm.android.avnetsdk.param.AV_IN_GPS;
import com.mm.android.avnetsdk.param.AV_IN_PushAlarm;
import com.mm.android.avnetsdk.param.AV_IN_Talk;
import com.mm.android.avnetsdk.param.AV_OUT_Login;

import org.junit.Test;

import java.util.Arrays;

public class StreamTest extends SdkTestBase {
	@Test
	public void gpsPositionsReachTheSubscriptionUntilStopped() throws Exception {
		AV_IN_GPS in = new AV_IN_GPS();
		Collector collector = new Collector();
		in.dataListener = collector;
		AV_HANDLE hGps = AVNetSDK.AV_SendGPSAlarm(m_hLogin, in, null);
		// The device sends its current position once, right after accepting the subscription, so
		// the first text is the default "120.15 30.28".
		waitFor(() -> collector.texts.size() == 1);
		m_device.setPosition("121.5 31.2");
		waitFor(() -> collector.texts.size() == 2);
		assertEquals(Arrays.asList("120.15 30.28", "121.5 31.2"), collector.texts);
		// Callbacks carry the GPS handle returned above, not the login handle.
		assertSame(hGps, collector.handles.get(1));
		AVNetSDK.AV_StopGPSAlarm(hGps);
		m_device.setPosition("0 0");
		// Gives a late push time to arrive. The count must still be 2, because the stopped
		// subscription gets nothing.
		Thread.sleep(100);
		assertEquals(2, collector.texts.size());
	}

	@Test
	public void alarmsArePushedUntilStopped() throws Exception {
		AV_IN_PushAlarm in = new AV_IN_PushAlarm();
		Collector collector = new Collector();
		in.dataListener = collector;
		assertTrue(AVNetSDK.AV_StartPushAlarm(m_hLogin, in, null));
		m_device.setAlarmInput(2, true);
		// Each change is pushed as "index state", giving "2 1" and then "2 0".
		m_device.setAlarmInput(2, false);
		waitFor(() -> collector.texts.size() == 2);
		assertEquals(Arrays.asList("2 1", "2 0"), collector.texts);
		// AV_StartPushAlarm returns no handle of its own, so alarm callbacks carry the login
		// handle.
		assertSame(m_hLogin, collector.handles.get(0));
		assertTrue(AVNetSDK.AV_StopPushAlarm(m_hLogin, null));
		// With nothing subscribed any more, a second stop fails with AV_Illegal_Param.
		assertFalse(AVNetSDK.AV_StopPushAlarm(m_hLogin, null));
		assertEquals(AVNetSDK.AV_Illegal_Param, AVNetSDK.AV_GetLastError());
	}

	@Test
	public void snapshotsCarryTheirSerials() {
		AV_IN_Capture in = new AV_IN_Capture();
		Collector collector = new Collector();
		in.nChannelID = 2;
		in.dataListener = collector;
		AV_HANDLE hCapture = AVNetSDK.AV_CreateCapture(m_hLogin, in, null);
		// Each call returns a serial, and no waitFor follows: both pictures must already have
		// reached the collector, with their serials as objInfo.
		int nFirst = AVNetSDK.AV_StartCapture(hCapture);
		int nSecond = AVNetSDK.AV_StartCapture(hCapture);
		assertNotEquals(nFirst, nSecond);
		assertEquals(Arrays.asList(nFirst, nSecond), collector.infos);
		// The device counts snaps from its own start, so the second picture on a fresh device is
		// n=2.
		assertEquals("JPEG ch=2 n=2", collector.texts.get(1));
		assertTrue(AVNetSDK.AV_StopCapture(hCapture, nFirst));
		// A serial can be stopped once; the second stop of nFirst fails.
		assertFalse(AVNetSDK.AV_StopCapture(hCapture, nFirst));
	}

	private AV_IN_Talk talk(Collector collector) {
		AV_IN_Talk in = new AV_IN_Talk();
		in.stuFormat = new AV_Audio_Format();
		// 16 bits at 8000 Hz is the first format the device lists.
		in.stuFormat.nBits = 16;
		in.stuFormat.nSampleRate = 8000;
		in.dataListener = collector;
		return in;
	}

	@Test
	public void talkAudioGoesBothWays() throws Exception {
		Collector collector = new Collector();
		AV_HANDLE hTalk = AVNetSDK.AV_StartTalk(m_hLogin, talk(collector), null);
		// Waits for audio in both directions: the device sends 320 bytes of value 1 every 20 ms,
		// and m_nTalkBytes counts the audio the SDK sends back.
		waitFor(() -> collector.data().length > 0 && m_device.m_nTalkBytes > 0);
		assertEquals(1, collector.data()[0]);
		assertTrue(m_device.m_nTalkBytes > 0);
		AVNetSDK.AV_StopTalk(hTalk);
	}

	@Test
	public void deviceThatCannotTalk() {
		// The device type is sent in the login reply, so type 3 takes effect only for the new
		// login below, and talk is then refused with AV_Unsupport_Error.
		m_device.m_nType = 3;
		AV_HANDLE hLogin = login("admin", "admin123", new AV_OUT_Login());
		assertNull(AVNetSDK.AV_StartTalk(hLogin, talk(new Collector()), null));
		assertEquals(AVNetSDK.AV_Unsupport_Error, AVNetSDK.AV_GetLastError());
		AVNetSDK.AV_Logout(hLogin);
	}
}
