/*
 * Owns the list of logged-in devices. login connects a socket and exchanges the login packets on
 * the caller's thread; only then does it wrap the socket in a CDevice and start its reader thread.
 * logout removes the device and closes its links, and allHeartBeat walks a copy of the list.
 * createOneSubConnect opens an extra link per channel that feeds the same device.
 */
package com.mm.android.avnetsdk.module.device;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Login;
import com.mm.android.avnetsdk.param.AV_Login_ErrorCode;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.Afk_connect_param_t;
import com.mm.android.avnetsdk.protocolstack.LoginRequest;
import com.mm.android.avnetsdk.protocolstack.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Login, logout, the heartbeat of every logged-in device and its sub connections.
 */
public class CDeviceFuncMdl extends CFuncMdl {
	/**
	 * Guarded by its own monitor, since login, logout and the heartbeat may run on different
	 * threads.
	 */
	private List<CDevice> m_devices = new ArrayList<CDevice>();

	public AV_HANDLE login(AV_IN_Login refInParam, AV_OUT_Login refOutParam) {
		// Preset so that every early return reports a network error.
		refOutParam.emErrorCode = AV_Login_ErrorCode.AV_Login_NetworkError;
		CTcpSocket socket = new CTcpSocket();
		if (!socket.connect(refInParam.strDevIP, refInParam.nDevPort)) {
			return null;
		}
		LoginRequest request = new LoginRequest();
		request.setUsername(refInParam.strUsername);
		request.setPassword(refInParam.strPassword);
		// One blocking read of the answer, limited by the wait time set in connect; a failed send
		// has already closed the socket.
		byte[] ack = socket.send(request.Serialize()) ? socket.readPacket() : null;
		if (ack == null) {
			socket.close();
			return null;
		}

		LoginResponse response = new LoginResponse();
		// The result code is read even when parsing fails: 1 is a wrong password, 2 an unknown
		// user, and anything else a generic error.
		if (!response.Deserialize(ack)) {
			socket.close();
			if (response.getResultCode() == 1) {
				refOutParam.emErrorCode = AV_Login_ErrorCode.AV_Login_PasswordError;
			} else if (response.getResultCode() == 2) {
				refOutParam.emErrorCode = AV_Login_ErrorCode.AV_Login_UserNotExist;
			} else {
				refOutParam.emErrorCode = AV_Login_ErrorCode.AV_Login_Error;
			}
			return null;
		}

		socket.m_registerAck = ack;
		CDevice device = new CDevice(refInParam.strDevIP, refInParam.nDevPort, socket, response.getDevInfo());
		synchronized (m_devices) {
			m_devices.add(device);
		}
		// The reader thread starts only once the device exists and is listed, because run calls
		// into the device at once.
		socket.start(device);
		refOutParam.emErrorCode = AV_Login_ErrorCode.AV_Login_Success;
		return device;
	}

	public void logout(AV_HANDLE hLoginID) {
		CDevice device = getDevice(hLoginID);
		if (device != null) {
			synchronized (m_devices) {
				// Leaves the heartbeat list before its links are closed.
				m_devices.remove(device);
			}
			device.logout();
		}
	}

	/**
	 * Sends 0xa1 on every main link; a failed send ends that link, which is reported as lost.
	 */
	public void allHeartBeat() {
		// A 32-byte header that is all zero except for the command byte.
		byte[] heartBeat = new byte[32];
		heartBeat[0] = (byte) 0xa1;
		List<CDevice> devices;
		synchronized (m_devices) {
			// A copy, so the sends run without holding the list lock while logins and logouts go
			// on.
			devices = new ArrayList<CDevice>(m_devices);
		}
		for (CDevice device : devices) {
			device.getMainSocket().send(heartBeat);
		}
	}

	/**
	 * Opens a sub connection for a channel (0xf1 with the channel and session id) and reads it like
	 * the main link; with bWaitAck the device's 0xf1 answer must come first.
	 */
	public boolean createOneSubConnect(CDevice device, Afk_connect_param_t stuConnParam, int nChannelID, boolean bWaitAck) {
		CTcpSocket socket = new CTcpSocket();
		if (!socket.connect(stuConnParam.strIP, stuConnParam.nPort)) {
			return subConnectFailed(socket);
		}
		byte[] request = new byte[32];
		// Byte 0 is the command, byte 8 the low 8 bits of the channel, and bytes 16 to 19 the
		// session id from login; channel 2, for example, sets request[8] to 2.
		request[0] = (byte) 0xf1;
		request[8] = (byte) nChannelID;
		System.arraycopy(device.getDevInfo().sessionId, 0, request, 16, 4);
		if (!socket.send(request)) {
			return subConnectFailed(socket);
		}
		if (bWaitAck) {
			// Limited by connect's wait time; start later removes that limit.
			byte[] ack = socket.readPacket();
			if (ack == null || (ack[0] & 0xff) != 0xf1) {
				return subConnectFailed(socket);
			}
		}
		// Registered before the reader thread starts, and it replaces and closes any earlier link
		// for this channel.
		device.setSubTcpSocket(nChannelID, socket);
		socket.start(device);
		return true;
	}

	/**
	 * Always false, so callers can return its result directly.
	 */
	private boolean subConnectFailed(CTcpSocket socket) {
		socket.close();
		CManager.instance().setLastError(AVNetSDK.AV_Network_Error);
		return false;
	}
}
