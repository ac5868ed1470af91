/*
 * Voice talk state. start must run before stop. It opens the microphone at the format's rate and
 * bit depth, starts recording, and launches run, which sends each buffer as a STREAM packet tagged
 * with m_op's sequence. stop sets the flag, waits for that thread, then releases the recorder.
 */
package com.mm.android.avnetsdk.module.talk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_Audio_Format;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.protocolstack.CommonRequest;

/**
 * One voice talk: the device's audio comes as its stream; a thread reads the microphone's PCM and
 * sends it up as stream data with the talk's sequence.
 */
public class CTalk implements AV_HANDLE, Runnable {
	final CDevice m_device;
	final COperate m_op = new COperate();
	private AudioRecord m_recorder = null;
	private byte[] m_buffer = null;
	private Thread m_thread = null;
	private volatile boolean m_bStop = false;

	CTalk(CDevice device) {
		m_device = device;
	}

	void start(AV_Audio_Format format) {
		// 8 bits selects 8-bit PCM; any other bit depth records as 16-bit.
		int nEncoding = format.nBits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		// Android's minimum buffer size serves both as the recorder's buffer and as the size of
		// each read.
		int nSize = AudioRecord.getMinBufferSize(format.nSampleRate, AudioFormat.CHANNEL_IN_MONO, nEncoding);
		m_recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, format.nSampleRate, AudioFormat.CHANNEL_IN_MONO,
				nEncoding, nSize);
		m_buffer = new byte[nSize];
		m_recorder.startRecording();
		m_thread = new Thread(this);
		m_thread.start();
	}

	void stop() {
		m_bStop = true;
		try {
			// The join comes before stop and release, so run never reads from a released recorder.
			m_thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		m_recorder.stop();
		m_recorder.release();
	}

	@Override
	public void run() {
		while (!m_bStop) {
			int nRead = m_recorder.read(m_buffer, 0, m_buffer.length);
			// An error code or an empty read ends the thread.
			if (nRead <= 0) {
				break;
			}
			// A copy of exactly the bytes read, since m_buffer is reused on the next read.
			byte[] data = new byte[nRead];
			System.arraycopy(m_buffer, 0, data, 0, nRead);
			// A failed send has already closed the main link, so the loop ends.
			if (!m_device.getMainSocket().send(new CommonRequest(CommonRequest.STREAM, m_op.getSequence(), data).Serialize())) {
				break;
			}
		}
	}
}
