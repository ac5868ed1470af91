/*
 * Shared state of one logged-in device, used by every module and by its links' reader threads.
 * pushOperate numbers each request and records it by sequence. The main link's reader thread calls
 * onPacket, which uses that sequence to route replies and stream packets back, and calls
 * onDisConnect when its loop ends. Tables and flags are guarded by the device's monitor, while
 * sends happen outside it under the socket's own lock.
 */
package com.mm.android.avnetsdk.module.device;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.realplay.CRealPlay;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.operate.COperateData;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.protocolstack.Afk_dvrdevice_info;
import com.mm.android.avnetsdk.protocolstack.CommonRequest;
import com.mm.android.avnetsdk.protocolstack.IPDU;
import com.mm.android.avnetsdk.utilty.ExtByte;

import java.util.HashMap;

/**
 * One logged-in device and the login handle: its info, its main and sub links, the requests
 * waiting for a reply or running as streams, and what runs on it.
 */
public class CDevice implements AV_HANDLE {
	private String m_strIP;
	private int m_nPort;
	private CTcpSocket m_mainSocket;
	private Afk_dvrdevice_info m_devInfo;
	/**
	 * Sub links keyed by the channel id createOneSubConnect was given.
	 */
	private HashMap<Integer, CTcpSocket> m_subSockets = new HashMap<Integer, CTcpSocket>();
	/**
	 * Pending replies and running streams, keyed by sequence.
	 */
	private HashMap<Integer, COperate> m_operates = new HashMap<Integer, COperate>();
	private COperateData m_operateData = new COperateData();
	/**
	 * Last sequence handed out, so the first request gets 1.
	 */
	private int m_nSequence = 0;
	/**
	 * Starts true because a CDevice is built only after a successful login.
	 */
	private boolean m_bConnected = true;
	private boolean m_bLogout = false;

	public CDevice(String strIP, int nPort, CTcpSocket mainSocket, Afk_dvrdevice_info devInfo) {
		m_strIP = strIP;
		m_nPort = nPort;
		m_mainSocket = mainSocket;
		m_devInfo = devInfo;
	}

	public String getIP() {
		return m_strIP;
	}

	public int getPort() {
		return m_nPort;
	}

	public Afk_dvrdevice_info getDevInfo() {
		return m_devInfo;
	}

	public CTcpSocket getMainSocket() {
		return m_mainSocket;
	}

	public COperateData getOperateData() {
		return m_operateData;
	}

	public boolean isConnected() {
		return m_bConnected;
	}

	public boolean isLogout() {
		return m_bLogout;
	}

	public synchronized CTcpSocket getSubTcpSocket(int nConnectID) {
		return m_subSockets.get(nConnectID);
	}

	public synchronized void setSubTcpSocket(int nConnectID, CTcpSocket socket) {
		// A second link for the same channel replaces the first and closes it.
		CTcpSocket old = m_subSockets.put(nConnectID, socket);
		if (old != null) {
			old.close();
		}
	}

	/**
	 * Gives the request its sequence and sends it on the main link; a text request stays
	 * registered for its reply. Returns the sequence, or -1 (AV_Network_Error) when the send fails.
	 */
	public int pushOperate(COperate op) {
		IPDU pdu = op.getSendPDU();
		// Numbering and registering happen under the lock and before the send. Two threads never
		// share a sequence, and a fast reply always finds its entry.
		synchronized (this) {
			op.setSequence(++m_nSequence);
			// Only a CommonRequest carries the sequence in its packet and gets a table entry; any
			// other PDU still gets a sequence on its operate.
			if (pdu instanceof CommonRequest) {
				((CommonRequest) pdu).m_nSequence = m_nSequence;
				m_operates.put(m_nSequence, op);
			}
		}
		// The send is outside the device lock, so a slow write does not block routing or other
		// lookups.
		if (!m_mainSocket.send(pdu.Serialize())) {
			removeOperate(op);
			CManager.instance().setLastError(AVNetSDK.AV_Network_Error);
			return -1;
		}
		return op.getSequence();
	}

	public synchronized void removeOperate(COperate op) {
		m_operates.remove(op.getSequence());
	}

	private synchronized COperate getOperate(int nSequence) {
		return m_operates.get(nSequence);
	}

	/**
	 * Replies and stream data go to their request by sequence, media data to the live views of
	 * its channel.
	 */
	public void onPacket(byte[] packet) {
		// The first header byte is the command.
		int nCommand = packet[0] & 0xff;
		if (nCommand == 0xbc) {
			for (CRealPlay realplay : m_operateData.getRealplays()) {
				// Byte 8 of a media packet names its channel; every live view on that channel gets
				// the packet.
				if (realplay.getChannelID() == packet[8]) {
					realplay.onData(packet, packet.length);
				}
			}
		} else if (nCommand == CommonRequest.TEXT || nCommand == CommonRequest.STREAM) {
			// The request's sequence is the header's 4-byte word at offset 12. Packets with an
			// unknown sequence are dropped.
			COperate op = getOperate(ExtByte.DWORD(packet, 12));
			if (op != null && nCommand == CommonRequest.TEXT) {
				op.onReply(packet);
			} else if (op != null) {
				op.onStream(packet);
			}
		}
	}

	/**
	 * The main link's end, unless logged out, is a lost link: every live view hears of it once.
	 */
	public void onDisConnect(CTcpSocket socket) {
		synchronized (this) {
			// Sub links ending, an explicit logout, and any second report are all ignored.
			if (socket != m_mainSocket || m_bLogout || !m_bConnected) {
				return;
			}
			// The flag flips under the lock so only one caller goes on; the views are told outside
			// it.
			m_bConnected = false;
		}
		for (CRealPlay realplay : m_operateData.getRealplays()) {
			realplay.onDisConnect();
		}
	}

	public synchronized void logout() {
		// Set before the close, so the reader thread's onDisConnect sees the logout and reports no
		// lost link.
		m_bLogout = true;
		m_mainSocket.close();
		for (CTcpSocket socket : m_subSockets.values()) {
			socket.close();
		}
	}
}
