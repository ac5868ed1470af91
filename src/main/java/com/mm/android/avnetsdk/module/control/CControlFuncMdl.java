/*
 * Moves a channel's PTZ. It checks the channel against the device's channel count, then sends one
 * "ptz" line and waits for the reply.
 */
package com.mm.android.avnetsdk.module.control;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_PTZ;
import com.mm.android.avnetsdk.param.AV_OUT_PTZ;

/**
 * PTZ control of a channel.
 */
public class CControlFuncMdl extends CFuncMdl {
	public boolean ControlPTZ(AV_HANDLE hLoginID, AV_IN_PTZ pInParam, AV_OUT_PTZ outParam) {
		CDevice device = getDevice(hLoginID);
		if (device == null) {
			return false;
		}
		// With channelcount 4, channels 0 to 3 pass and 4 fails here without anything being sent.
		if (pInParam.nChannelID < 0 || pInParam.nChannelID >= device.getDevInfo().channelcount) {
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return false;
		}
		// The answer text is not used; only whether the request succeeded counts.
		return requestText(device, "ptz " + pInParam.nChannelID + " " + pInParam.emType + " " + pInParam.nParam1
				+ " " + pInParam.nParam2 + " " + (pInParam.bStop ? 1 : 0)) != null;
	}
}
