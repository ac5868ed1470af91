/*
 * Stand-in for the maker's player (a renderer), which cannot be had. It decodes nothing: each
 * stream keeps what it was given (view, listener, bytes fed, audio on or off) so that a run can
 * see it.
 */
package com.mm.android.avplaysdk;

import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

public class AVPlaySDK {
	public static String m_strPackage = null;
	// The stream opened last.
	public static Stream m_lastStream = null;

	public static class Stream implements IPlayHandle {
		public SurfaceView view;
		public IPlayListener listener;
		public final ByteArrayOutputStream data = new ByteArrayOutputStream();
		public boolean bPlaying;
		public boolean bAudio;
		public boolean bClosed;
	}

	public static void startup(String strAppPackage) {
		m_strPackage = strAppPackage;
	}

	public static IPlayHandle openStream(Object objHeader, int nBufferSize, int nMode, boolean bRealTime, Object objParam) {
		m_lastStream = new Stream();
		return m_lastStream;
	}

	public static boolean play(IPlayHandle hPlayHandle, SurfaceView view, IPlayListener listener) {
		Stream stream = (Stream) hPlayHandle;
		stream.view = view;
		stream.listener = listener;
		stream.bPlaying = true;
		return true;
	}

	public static synchronized void inputData(IPlayHandle hPlayHandle, byte[] buffer, int nOffset, int nLength) {
		((Stream) hPlayHandle).data.write(buffer, nOffset, nLength);
	}

	public static boolean openAudio(IPlayHandle hPlayHandle) {
		((Stream) hPlayHandle).bAudio = true;
		return true;
	}

	public static boolean closeAudio(IPlayHandle hPlayHandle) {
		((Stream) hPlayHandle).bAudio = false;
		return true;
	}

	public static void stop(IPlayHandle hPlayHandle) {
		((Stream) hPlayHandle).bPlaying = false;
	}

	public static void closeStream(IPlayHandle hPlayHandle) {
		((Stream) hPlayHandle).bClosed = true;
	}
}
