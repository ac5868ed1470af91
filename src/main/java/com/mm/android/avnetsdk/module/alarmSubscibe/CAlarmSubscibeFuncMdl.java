/*
 * Starts and stops a device's GPS subscription. sendGPSAlarm builds a CGPSAlarm, wires its
 * operate's stream listener with that object as the handle, and sends "gps" through the shared
 * request with the operate kept registered. stopGPSAlarm sends "stop" for that operate and removes
 * it.
 */
package com.mm.android.avnetsdk.module.alarmSubscibe;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_GPS;
import com.mm.android.avnetsdk.param.AV_OUT_GPS;

/**
 * GPS subscription: each position ("LON LAT") reaches the listener with the subscription handle.
 */
public class CAlarmSubscibeFuncMdl extends CFuncMdl {
	public AV_HANDLE sendGPSAlarm(AV_HANDLE hLoginID, AV_IN_GPS inParam, AV_OUT_GPS outParam) {
		CDevice device = getDevice(hLoginID);
		if (device == null) {
			return null;
		}
		CGPSAlarm gps = new CGPSAlarm(device);
		// The listener is attached before the request, so the operate is complete when pushOperate
		// registers it.
		gps.m_op.setStreamListener(inParam.dataListener, gps, inParam.objUserParam);
		// The handle is returned only when the device accepts; on failure request has already
		// removed the operate.
		return request(device, "gps", null, gps.m_op) == null ? null : gps;
	}

	public void stopGPSAlarm(AV_HANDLE hGpsHandle) {
		if (hGpsHandle instanceof CGPSAlarm) {
			CGPSAlarm gps = (CGPSAlarm) hGpsHandle;
			stopStream(gps.m_device, gps.m_op);
		} else {
			// Any other handle, null included, sends nothing.
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
		}
	}
}
