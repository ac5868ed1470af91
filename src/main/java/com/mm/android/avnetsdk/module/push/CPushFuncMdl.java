/*
 * Starts and stops a device's alarm push. The running push's operate is kept in the device's
 * operate data, so stop finds it from the login handle alone and then ends the stream by its
 * sequence.
 */
package com.mm.android.avnetsdk.module.push;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_PushAlarm;
import com.mm.android.avnetsdk.param.AV_IN_PushAlarmStop;
import com.mm.android.avnetsdk.param.AV_OUT_PushAlarm;

/**
 * Alarm push of a device: each alarm ("INPUT 0|1") reaches the listener with the login handle.
 */
public class CPushFuncMdl extends CFuncMdl {
	public boolean AV_StartPushAlarm(AV_HANDLE hLoginID, AV_IN_PushAlarm inParam, AV_OUT_PushAlarm outParam) {
		CDevice device = getDevice(hLoginID);
		if (device == null) {
			return false;
		}
		COperate op = new COperate();
		// The login handle itself is what the listener receives as the handle.
		op.setStreamListener(inParam.dataListener, device, inParam.objUserParam);
		if (request(device, "alarm", null, op) == null) {
			return false;
		}
		// Stored only after the device has accepted the request.
		device.getOperateData().setPushAlarm(op);
		return true;
	}

	public boolean AV_StopPushAlarm(AV_HANDLE hLoginID, AV_IN_PushAlarmStop inParam) {
		CDevice device = getDevice(hLoginID);
		if (device == null) {
			return false;
		}
		COperate op = device.getOperateData().getPushAlarm();
		// With no push running, nothing is sent.
		if (op == null) {
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return false;
		}
		// Cleared before the stop request, so the push is forgotten even if that request fails.
		device.getOperateData().setPushAlarm(null);
		return stopStream(device, op);
	}
}
