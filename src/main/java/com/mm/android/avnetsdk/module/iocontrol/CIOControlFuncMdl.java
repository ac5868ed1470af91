/*
 * Reads the on/off state of the alarm inputs or outputs and switches one output. The query parses
 * a space-separated answer into flags. The set checks the request against the device info before
 * sending anything.
 */
package com.mm.android.avnetsdk.module.iocontrol;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_IOControl;
import com.mm.android.avnetsdk.param.AV_IN_QueryIOControlState;
import com.mm.android.avnetsdk.param.AV_OUT_QueryIOControlState;

/**
 * State of the alarm inputs (type 0) and outputs (type 1), and setting an output.
 */
public class CIOControlFuncMdl extends CFuncMdl {
	public boolean QueryIOControlState(AV_HANDLE hLoginID, AV_IN_QueryIOControlState inParam, AV_OUT_QueryIOControlState outParam) {
		CDevice device = getDevice(hLoginID);
		// nType goes to the device unchecked.
		String strAnswer = device == null ? null : requestText(device, "ioquery " + inParam.nType);
		if (strAnswer == null) {
			return false;
		}
		// An empty answer gives an empty array rather than one false entry. For example, "1 0 1"
		// gives true, false, true, and any token other than "1" counts as false.
		String[] states = strAnswer.trim().isEmpty() ? new String[0] : strAnswer.trim().split(" ");
		outParam.bStates = new boolean[states.length];
		for (int i = 0; i < states.length; i++) {
			outParam.bStates[i] = states[i].equals("1");
		}
		return true;
	}

	/**
	 * Only outputs are set: inputs give AV_ALARM_NOT_SUPPORT, a device without outputs
	 * AV_ALARM_OUT_NULL, an index out of range AV_Illegal_Param.
	 */
	public boolean IOControl(AV_HANDLE hLoginID, AV_IN_IOControl inParam) {
		CDevice device = getDevice(hLoginID);
		if (device == null) {
			return false;
		}
		int nError = AVNetSDK.AV_OK;
		int nCount = device.getDevInfo().alarmoutputcount;
		// The order of the checks decides which error is set. For example, with 2 outputs, index 2
		// passes the type and count checks and fails as AV_Illegal_Param.
		if (inParam.nType != 1) {
			nError = AVNetSDK.AV_ALARM_NOT_SUPPORT;
		} else if (nCount == 0) {
			nError = AVNetSDK.AV_ALARM_OUT_NULL;
		} else if (inParam.nIndex < 0 || inParam.nIndex >= nCount) {
			nError = AVNetSDK.AV_Illegal_Param;
		}
		if (nError != AVNetSDK.AV_OK) {
			CManager.instance().setLastError(nError);
			return false;
		}
		// The type is fixed at 1, since only outputs pass the checks above.
		return requestText(device, "ioset 1 " + inParam.nIndex + " " + (inParam.bOpen ? 1 : 0)) != null;
	}
}
