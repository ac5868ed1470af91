/*
 * Reads one kind of system information as text with "sysinfo <type>". strInfo gets null on any
 * failure, so it always agrees with the returned value.
 */
package com.mm.android.avnetsdk.module.sysinfo;

import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_SysInfo;
import com.mm.android.avnetsdk.param.AV_OUT_SysInfo;

/**
 * The device's system information by type.
 */
public class CSysInfoMdl extends CFuncMdl {
	public boolean getSystemInfo(AV_HANDLE hLoginID, AV_IN_SysInfo inParam, AV_OUT_SysInfo outParam) {
		CDevice device = getDevice(hLoginID);
		outParam.strInfo = device == null ? null : requestText(device, "sysinfo " + inParam.nType);
		return outParam.strInfo != null;
	}
}
