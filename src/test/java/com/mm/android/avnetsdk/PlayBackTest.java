/*
 * Checks playback and download by time against two recorded files on channel 1. They cover seconds
 * 1000 to 1010 and 1010 to 1020 with 1000 bytes each, so one second of record holds 100 bytes. The
 * collector gathers the delivered bytes, and an empty text in its list marks the end of the span.
 */
package com.mm.android.avnetsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Pause;
import com.mm.android.avnetsdk.param.AV_IN_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_IN_Seek;
import com.mm.android.avnetsdk.param.AV_OUT_PlayBackByTime;
import com.mm.android.avnetsdk.param.RecordFileInfo;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PlayBackTest extends SdkTestBase {
	private final byte[] m_first = new byte[1000];
	private final byte[] m_second = new byte[1000];

	@Before
	public void addRecords() {
		for (int i = 0; i < 1000; i++) {
			// The distinct byte patterns (i and 3 * i, each cut to a byte) let the asserts tell
			// which file and offset each byte came from.
			m_first[i] = (byte) i;
			m_second[i] = (byte) (3 * i);
		}
		m_device.addRecord(1, 1000, 1010, m_first);
		m_device.addRecord(1, 1010, 1020, m_second);
	}

	/**
	 * Span times are given in seconds and turned into Date milliseconds, so 1005 becomes 1005000
	 * ms.
	 */
	private AV_IN_PlayBackByTime span(long lFrom, long lTo, Collector collector) {
		AV_IN_PlayBackByTime in = new AV_IN_PlayBackByTime();
		in.nChannelID = 1;
		in.stuStartTime = new Date(lFrom * 1000);
		in.stuEndTime = new Date(lTo * 1000);
		in.dataListener = collector;
		return in;
	}

	@Test
	public void playbackHandsTheSpanInOrderAndEnds() throws Exception {
		Collector collector = new Collector();
		// Seconds 1005 to 1015 touch both files, so the list holds two, and the second starts at
		// 1010000 ms. The data must be the last 500 bytes of the first file followed by the first
		// 500 bytes of the second.
		AV_HANDLE hPlay = AVNetSDK.AV_PlayBackByTime(m_hLogin, span(1005, 1015, collector), new AV_OUT_PlayBackByTime());
		List<RecordFileInfo> files = CManager.instance().getPlaybackMdl().AV_GetPlayBackFileList(hPlay);
		assertEquals(2, files.size());
		assertEquals(1010000, files.get(1).stuStartTime.getTime());
		waitFor(() -> collector.texts.contains(""));
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(m_first, 500, 500);
		expected.write(m_second, 0, 500);
		assertArrayEquals(expected.toByteArray(), collector.data());
		assertEquals("", collector.texts.get(collector.texts.size() - 1));
		AVNetSDK.AV_StopPlayBack(hPlay);
	}

	@Test
	public void pauseHoldsAndSeekRestartsAtItsSecond() throws Exception {
		Collector collector = new Collector();
		AV_HANDLE hPlay = AVNetSDK.AV_PlayBackByTime(m_hLogin, span(1000, 1020, collector), new AV_OUT_PlayBackByTime());
		AV_IN_Pause pause = new AV_IN_Pause();
		pause.bPause = true;
		assertTrue(AVNetSDK.AV_PausePlayBack(hPlay, pause, null));
		// After pausing, a short settle lets data already in flight land. The length must then
		// stay the same for another 100 ms.
		Thread.sleep(50);
		int nHeld = collector.data().length;
		Thread.sleep(100);
		assertEquals(nHeld, collector.data().length);

		AV_IN_Seek seek = new AV_IN_Seek();
		// An offset of 15 s from the span's start at 1000 is second 1015, the middle of the second
		// file. The resumed data must therefore be that file's bytes 500 to 999.
		seek.nOffsetTime = 15;
		assertEquals(AVNetSDK.AV_OK, AVNetSDK.AV_SeekPlayBack(hPlay, seek, null));
		pause.bPause = false;
		assertTrue(AVNetSDK.AV_PausePlayBack(hPlay, pause, null));
		waitFor(() -> collector.texts.contains(""));
		byte[] data = collector.data();
		assertArrayEquals(Arrays.copyOfRange(m_second, 500, 1000), Arrays.copyOfRange(data, nHeld, data.length));
		AVNetSDK.AV_StopPlayBack(hPlay);
	}

	@Test
	public void downloadHandsEveryByteOfTheSpan() throws Exception {
		Collector collector = new Collector();
		// A download hands over the whole span: both files back to back, 2000 bytes in all.
		assertTrue(AVNetSDK.AV_DownLoadFileByTime(m_hLogin, span(1000, 1020, collector), new AV_OUT_PlayBackByTime()));
		waitFor(() -> collector.texts.contains(""));
		byte[] data = collector.data();
		assertArrayEquals(m_first, Arrays.copyOf(data, 1000));
		assertArrayEquals(m_second, Arrays.copyOfRange(data, 1000, data.length));
	}

	@Test
	public void noRecordAndForeignHandle() {
		// No record covers 2000 to 3000, so playback fails with AV_NO_Record. A login handle is
		// not a playback handle, so seek returns -1 with AV_Illegal_Param.
		assertNull(AVNetSDK.AV_PlayBackByTime(m_hLogin, span(2000, 3000, new Collector()), new AV_OUT_PlayBackByTime()));
		assertEquals(AVNetSDK.AV_NO_Record, AVNetSDK.AV_GetLastError());
		assertEquals(-1, AVNetSDK.AV_SeekPlayBack(m_hLogin, new AV_IN_Seek(), null));
		assertEquals(AVNetSDK.AV_Illegal_Param, AVNetSDK.AV_GetLastError());
	}
}
