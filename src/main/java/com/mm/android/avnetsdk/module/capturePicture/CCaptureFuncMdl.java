/*
 * Takes snapshots through a capture handle. createCapture only binds the device and the input.
 * startCapture sends one "snap" per call and hands the picture to the listener on the caller's
 * thread before returning its serial. stopCapture only drops the serial from the set and sends
 * nothing.
 */
package com.mm.android.avnetsdk.module.capturePicture;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Capture;
import com.mm.android.avnetsdk.param.AV_OUT_Capture;

/**
 * Snapshots: each picture reaches the capture's listener with its command serial as objInfo.
 */
public class CCaptureFuncMdl extends CFuncMdl {
	public AV_HANDLE createCapture(AV_HANDLE hLoginID, AV_IN_Capture inParam, AV_OUT_Capture outParam) {
		CDevice device = getDevice(hLoginID);
		return device == null ? null : new CCapture(device, inParam);
	}

	/**
	 * Returns the command serial, or AV_Error with the last error set.
	 */
	public int startCapture(AV_HANDLE cHandle) {
		if (!(cHandle instanceof CCapture)) {
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return AVNetSDK.AV_Error;
		}
		CCapture capture = (CCapture) cHandle;
		COperate op = new COperate();
		// Its own operate is passed only so its sequence can be read afterwards. As a stream
		// operate it stays registered on success, so it is removed on the next line.
		byte[] picture = request(capture.m_device, "snap " + capture.m_inParam.nChannelID, null, op);
		capture.m_device.removeOperate(op);
		if (picture == null) {
			return AVNetSDK.AV_Error;
		}
		// Uses the same lock as stopCapture, since both change the set.
		synchronized (capture) {
			capture.m_serials.add(op.getSequence());
		}
		if (capture.m_inParam.dataListener != null) {
			// Offset 0 and the full length, because request has already stripped the header.
			capture.m_inParam.dataListener.onData(capture, picture, 0, picture.length, op.getSequence(),
					capture.m_inParam.objUserParam);
		}
		return op.getSequence();
	}

	public boolean stopCapture(AV_HANDLE cHandle, int cmdSerial) {
		if (!(cHandle instanceof CCapture)) {
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return false;
		}
		CCapture capture = (CCapture) cHandle;
		synchronized (capture) {
			// False for a serial never taken or already released.
			return capture.m_serials.remove(cmdSerial);
		}
	}
}
