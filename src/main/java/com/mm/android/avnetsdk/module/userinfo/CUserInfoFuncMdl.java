/*
 * Asks the device for the logged-in user's rights as one space-separated text line and checks
 * whether the asked right is among them.
 */
package com.mm.android.avnetsdk.module.userinfo;

import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_OUT_QueryUserInfo;

import java.util.Arrays;

/**
 * Whether the logged-in user holds a right.
 */
public class CUserInfoFuncMdl extends CFuncMdl {
	/**
	 * Returns false only when the login is unknown or no rights text came back. Otherwise it
	 * returns true and puts the answer in outParam.bHasRight.
	 */
	public boolean hasPermission(AV_HANDLE hLoginID, AV_IN_QueryUserInfo inParam, AV_OUT_QueryUserInfo outParam) {
		CDevice device = getDevice(hLoginID);
		String strRights = device == null ? null : requestText(device, "rights");
		if (strRights == null) {
			return false;
		}
		// Matches whole words only: with rights "ptz io config", "io" matches but "conf" does not.
		// Outer spaces are trimmed first.
		outParam.bHasRight = Arrays.asList(strRights.trim().split(" ")).contains(inParam.strRight);
		return true;
	}
}
