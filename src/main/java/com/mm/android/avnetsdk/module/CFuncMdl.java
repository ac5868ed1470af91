/*
 * Shared base for the feature modules. It turns a login handle into a live device and runs one
 * text command over that device's main link, blocking until the reply arrives or the wait time
 * runs out. Subclasses call getDevice first, then request or requestText. A streaming feature
 * passes its own operate, so later stream packets keep reaching it until stopStream removes it.
 * Every failure leaves a code in the manager's last error and comes back as null or false.
 */
package com.mm.android.avnetsdk.module;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.protocolstack.CommonRequest;

import java.nio.charset.Charset;

/**
 * What every module shares: the device behind a login handle, and one request to it that waits
 * for the reply.
 */
public class CFuncMdl {
	/**
	 * Charset for both the command lines sent and the text answers decoded.
	 */
	public static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Null, with AV_Invalid_Handle or AV_DEV_HAVE_LOGOUT set, unless the handle is a logged-in
	 * device.
	 */
	public CDevice getDevice(AV_HANDLE hLoginID) {
		// A null handle also fails this test, so it gives AV_Invalid_Handle as well.
		if (!(hLoginID instanceof CDevice)) {
			CManager.instance().setLastError(AVNetSDK.AV_Invalid_Handle);
			return null;
		}
		CDevice device = (CDevice) hLoginID;
		if (device.isLogout()) {
			CManager.instance().setLastError(AVNetSDK.AV_DEV_HAVE_LOGOUT);
			return null;
		}
		return device;
	}

	/**
	 * Sends one command line (for a set, followed by '\n' and the value) and waits the net param's
	 * wait time for its reply. Returns the answer, or null with the last error set:
	 * AV_Network_Error, AV_NET_WAIT_TIMEOUT, AV_NO_PERMISSION or AV_Error. A stream passes its own
	 * operate, which stays registered when the request succeeds.
	 */
	public byte[] request(CDevice device, String strCommand, byte[] value, COperate op) {
		byte[] line = strCommand.getBytes(UTF8);
		byte[] data = line;
		// With a value the payload is the command, one '\n', then the value bytes. For example,
		// "setconfig 0 3" with a 4-byte value gives 13 + 1 + 4 = 18 bytes.
		if (value != null) {
			data = new byte[line.length + 1 + value.length];
			System.arraycopy(line, 0, data, 0, line.length);
			data[line.length] = '\n';
			System.arraycopy(value, 0, data, line.length + 1, value.length);
		}
		// Decides below whether the operate leaves the device's table when the request succeeds.
		boolean bStream = op != null;
		if (!bStream) {
			op = new COperate();
		}
		op.setSendPDU(new CommonRequest(CommonRequest.TEXT, 0, data));
		// On a failed send, pushOperate has already removed the operate and set AV_Network_Error.
		if (device.pushOperate(op) < 0) {
			return null;
		}
		byte[] reply = op.waitReply(CManager.instance().getNetWorkParam().nWaitTime);
		int nError = AVNetSDK.AV_OK;
		if (reply == null) {
			nError = AVNetSDK.AV_NET_WAIT_TIMEOUT;
		} else if (reply[9] == 1) {
			nError = AVNetSDK.AV_NO_PERMISSION;
		} else if (reply[9] != 0) {
			nError = AVNetSDK.AV_Error;
		}
		// A one-shot operate always leaves the table here. A stream's operate stays only on
		// success, so its later packets still find it by sequence.
		if (!bStream || nError != AVNetSDK.AV_OK) {
			device.removeOperate(op);
		}
		if (nError != AVNetSDK.AV_OK) {
			CManager.instance().setLastError(nError);
			return null;
		}
		// Drops the 32-byte header. A reply of exactly 32 bytes gives an empty array, which still
		// counts as success.
		byte[] answer = new byte[reply.length - 32];
		System.arraycopy(reply, 32, answer, 0, answer.length);
		return answer;
	}

	/**
	 * The answer as text, or null.
	 */
	public String requestText(CDevice device, String strCommand) {
		byte[] answer = request(device, strCommand, null, null);
		return answer == null ? null : new String(answer, UTF8);
	}

	/**
	 * Ends a stream on the device and forgets its operate.
	 */
	public boolean stopStream(CDevice device, COperate op) {
		// Removed before "stop" is sent, so stream packets arriving meanwhile find no operate in
		// onPacket and are dropped; the stream is named by the sequence pushOperate gave it.
		device.removeOperate(op);
		return request(device, "stop " + op.getSequence(), null, null) != null;
	}
}
