/*
 * Checks live view against the test base's device, whose frames are text naming the channel and
 * sub stream. It covers per-channel delivery to listeners, feeding the player when a view is
 * given, and protocol 6 sub-connections. Channel range checks, media packet layouts and the
 * lost-link notice are covered too.
 */
package com.mm.android.avnetsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.module.realplay.CRealPlay;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_RealPlay;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.AV_OUT_RealPlay;
import com.mm.android.avnetsdk.protocolstack.Afk_dvrdevice_info;
import com.mm.android.avplaysdk.AVPlaySDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealPlayTest extends SdkTestBase {
	private AV_HANDLE realPlay(AV_HANDLE hLogin, int nChannel, Collector collector) {
		AV_IN_RealPlay in = new AV_IN_RealPlay();
		in.nChannelID = nChannel;
		in.dataListener = collector;
		return AVNetSDK.AV_RealPlay(hLogin, in, new AV_OUT_RealPlay());
	}

	@Test
	public void listenerGetsItsChannelOnlyAndStopsOnce() throws Exception {
		Collector one = new Collector();
		Collector two = new Collector();
		AV_HANDLE hOne = realPlay(m_hLogin, 1, one);
		AV_HANDLE hTwo = realPlay(m_hLogin, 2, two);
		waitFor(() -> one.texts.size() >= 3 && two.texts.size() >= 3);
		for (String strFrame : one.texts) {
			assertTrue(strFrame, strFrame.contains("ch=1 sub=0"));
		}
		assertTrue(two.texts.get(0).contains("ch=2 sub=0"));
		assertFalse(AVNetSDK.AV_OpenAudio(hOne));
		assertTrue(AVNetSDK.AV_StopRealPlay(hOne));
		assertFalse(AVNetSDK.AV_StopRealPlay(hOne));
		assertTrue(AVNetSDK.AV_StopRealPlay(hTwo));
	}

	@Test
	public void viewFeedsThePlayerAndItsAudio() throws Exception {
		AV_IN_RealPlay in = new AV_IN_RealPlay();
		in.playView = new SurfaceView(RuntimeEnvironment.getApplication());
		AV_HANDLE hPlay = AVNetSDK.AV_RealPlay(m_hLogin, in, new AV_OUT_RealPlay());
		AVPlaySDK.Stream stream = AVPlaySDK.m_lastStream;
		assertSame(in.playView, stream.view);
		waitFor(() -> stream.data.size() > 0);
		assertTrue(new String(stream.data.toByteArray()).startsWith("ch=0 sub=0 n="));
		assertTrue(AVNetSDK.AV_OpenAudio(hPlay));
		assertTrue(stream.bAudio);
		assertTrue(AVNetSDK.AV_CloseAudio(hPlay));
		assertFalse(stream.bAudio);
		assertTrue(AVNetSDK.AV_StopRealPlay(hPlay));
		assertTrue(stream.bClosed);
	}

	@Test
	public void protocolSixReadsFramesOnASubConnection() throws Exception {
		// Protocol version 6 at login makes the view use a sub TCP connection for each channel,
		// looked up here by channel 2.
		m_device.m_nProtocol = 6;
		AV_HANDLE hLogin = login("admin", "admin123", new AV_OUT_Login());
		Collector collector = new Collector();
		AV_HANDLE hPlay = realPlay(hLogin, 2, collector);
		assertNotNull(((CDevice) hLogin).getSubTcpSocket(2));
		waitFor(() -> collector.texts.size() > 0);
		assertTrue(collector.texts.get(0).contains("ch=2 sub=0"));
		assertTrue(AVNetSDK.AV_StopRealPlay(hPlay));
		AVNetSDK.AV_Logout(hLogin);
	}

	@Test
	public void channelOutOfRangeIsIllegal() {
		// The base device has 4 channels numbered from 0, so channel 4 is out of range.
		assertNull(realPlay(m_hLogin, 4, new Collector()));
		assertEquals(AVNetSDK.AV_Illegal_Param, AVNetSDK.AV_GetLastError());
	}

	@Test
	public void mediaRequestLayouts() {
		Afk_dvrdevice_info info = new Afk_dvrdevice_info();
		info.protocol_version = 3;
		info.channelcount = 4;
		CDevice device = new CDevice("127.0.0.1", 0, null, info);
		CRealPlay realPlay = new CRealPlay(device, 1);
		AV_IN_RealPlay in = new AV_IN_RealPlay();
		in.nChannelID = 1;
		in.nSubType = 1;
		byte[] pdu = realPlay.createMediaRequestPDU(device, in, true).Serialize();
		assertEquals(0, pdu[10]);
		assertArrayEquals(new byte[] { 2, 1, 2, 2, 0, 1, 0, 0 }, Arrays.copyOfRange(pdu, 32, pdu.length));

		info.channelcount = 20;
		pdu = realPlay.createMediaRequestPDU(device, in, false).Serialize();
		assertEquals(32, pdu.length);
		assertArrayEquals(new byte[] { 1, 0, 1, 1 }, Arrays.copyOfRange(pdu, 8, 12));
	}

	@Test
	public void lostLinkReachesTheNetworkListener() throws Exception {
		List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();
		AV_IN_RealPlay in = new AV_IN_RealPlay();
		in.netWorkListener = (handle, bConnected, hLoginID, objInfo) -> calls.add(new Object[] { handle, bConnected, hLoginID });
		AV_HANDLE hPlay = AVNetSDK.AV_RealPlay(m_hLogin, in, new AV_OUT_RealPlay());
		m_device.drop();
		waitFor(() -> calls.size() > 0);
		assertEquals(1, calls.size());
		assertArrayEquals(new Object[] { hPlay, false, m_hLogin }, calls.get(0));

		assertNull(AVNetSDK.AV_RealPlay(m_hLogin, in, new AV_OUT_RealPlay()));
		assertEquals(AVNetSDK.AV_DEV_DISCONNECT, AVNetSDK.AV_GetLastError());
	}
}
