/*
 * Holds one request's state between the thread that sends it and the thread that delivers replies.
 * onReply stores the reply packet and wakes any thread in waitReply, which sleeps on the same
 * monitor until a reply is set or the time runs out. Stream packets pass through onStream to the
 * listener that setStreamListener registered.
 */
package com.mm.android.avnetsdk.operate;

import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.IAV_DataListener;
import com.mm.android.avnetsdk.protocolstack.IPDU;

/**
 * One request to a device: the PDU to send, the sequence CDevice.pushOperate gives it and the reply
 * it waits for. A stream keeps its operate registered until stopped, and its data goes to the
 * listener with the stream's handle.
 */
public class COperate {
	private IPDU m_sendPDU = null;
	private int m_nSequence = 0;
	private byte[] m_reply = null;
	private IAV_DataListener m_listener = null;
	private AV_HANDLE m_handle = null;
	private Object m_objUserParam = null;

	public void setSendPDU(IPDU pdu) {
		m_sendPDU = pdu;
	}

	public IPDU getSendPDU() {
		return m_sendPDU;
	}

	public void setSequence(int nSequence) {
		m_nSequence = nSequence;
	}

	public int getSequence() {
		return m_nSequence;
	}

	public void setStreamListener(IAV_DataListener listener, AV_HANDLE handle, Object objUserParam) {
		m_listener = listener;
		m_handle = handle;
		m_objUserParam = objUserParam;
	}

	/**
	 * A later reply overwrites an earlier one. m_reply is never cleared here, so once a reply is
	 * set every wait returns at once.
	 */
	public synchronized void onReply(byte[] packet) {
		m_reply = packet;
		notifyAll();
	}

	/**
	 * Returns the reply packet, or null when none came within nWaitTime ms.
	 */
	public synchronized byte[] waitReply(int nWaitTime) {
		// The deadline is fixed up front so that any wakeup before the reply waits only for the
		// time left. With nWaitTime 200 and a wakeup after 150 ms, the next wait is about 50 ms.
		long lEnd = System.currentTimeMillis() + nWaitTime;
		long lLeft;
		while (m_reply == null && (lLeft = lEnd - System.currentTimeMillis()) > 0) {
			try {
				wait(lLeft);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and returns whatever reply is present, possibly
				// null.
				break;
			}
		}
		return m_reply;
	}

	/**
	 * Stream data (0xf5) of this request: the bytes after the header go to the listener.
	 */
	public void onStream(byte[] packet) {
		// Without a listener the packet is dropped. Offset 32 skips the header, so a 132-byte
		// packet hands over 100 bytes.
		if (m_listener != null) {
			m_listener.onData(m_handle, packet, 32, packet.length - 32, null, m_objUserParam);
		}
	}
}
