/*
 * Covers session set-up for sub links, talk-format queries, and device config both by numeric type
 * (raw bytes) and by name (UTF-8 text). Every getter and setter is one shared request whose line
 * starts with the command, then the channel, then the type or name. Setters send their value after
 * the newline, and getters store null in the out parameter on failure.
 */
package com.mm.android.avnetsdk.module.config;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_Audio_Format;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Config;
import com.mm.android.avnetsdk.param.AV_IN_NewConfig;
import com.mm.android.avnetsdk.param.AV_IN_TalkFormat;
import com.mm.android.avnetsdk.param.AV_OUT_Config;
import com.mm.android.avnetsdk.param.AV_OUT_NewConfig;
import com.mm.android.avnetsdk.param.AV_OUT_TalkFormat;
import com.mm.android.avnetsdk.param.Afk_connect_param_t;

/**
 * Session set-up, talk formats, and the device's config by type (binary) and by name (text).
 */
public class CConfigFuncMdl extends CFuncMdl {
	/**
	 * Fills the connect parameters with the device's address; false (AV_DEV_DISCONNECT) when its
	 * link is down.
	 */
	public boolean SetupSession(CDevice device, int nChannelID, Afk_connect_param_t stuConnParam) {
		// Reads only the device's flags and address and sends nothing.
		if (!device.isConnected()) {
			CManager.instance().setLastError(AVNetSDK.AV_DEV_DISCONNECT);
			return false;
		}
		stuConnParam.strIP = device.getIP();
		stuConnParam.nPort = device.getPort();
		return true;
	}

	public boolean AV_QueryTalkFormat(AV_HANDLE hLoginID, AV_IN_TalkFormat inParam, AV_OUT_TalkFormat outParam) {
		CDevice device = getDevice(hLoginID);
		// A bad handle and a failed request both end as false, each with its own last error set.
		String strAnswer = device == null ? null : requestText(device, "talkformats");
		if (strAnswer == null) {
			return false;
		}
		// One format per line as "encoding bits rate". For example, "1 16 8000" gives nEncodeType
		// 1, nBits 16 and nSampleRate 8000.
		String[] lines = strAnswer.trim().split("\n");
		outParam.stuFormats = new AV_Audio_Format[lines.length];
		for (int i = 0; i < lines.length; i++) {
			String[] fields = lines[i].trim().split(" ");
			outParam.stuFormats[i] = new AV_Audio_Format();
			outParam.stuFormats[i].nEncodeType = Integer.parseInt(fields[0]);
			outParam.stuFormats[i].nBits = Integer.parseInt(fields[1]);
			outParam.stuFormats[i].nSampleRate = Integer.parseInt(fields[2]);
		}
		return true;
	}

	public boolean AV_GetDeviceConfig(AV_HANDLE hLoginID, AV_IN_Config inParam, AV_OUT_Config outParam) {
		CDevice device = getDevice(hLoginID);
		byte[] answer = device == null ? null
				: request(device, "getconfig " + inParam.nChannelID + " " + inParam.nType, null, null);
		// Set even on failure, so a failed call leaves null rather than older data.
		outParam.data = answer;
		return answer != null;
	}

	public boolean AV_SetDeviceConfig(AV_HANDLE hLoginID, AV_IN_Config inParam, AV_OUT_Config outParam) {
		CDevice device = getDevice(hLoginID);
		return device != null
				&& request(device, "setconfig " + inParam.nChannelID + " " + inParam.nType, inParam.data, null) != null;
	}

	public boolean AV_GetNewDeviceConfig(AV_HANDLE hLoginID, AV_IN_NewConfig inParam, AV_OUT_NewConfig outParam) {
		CDevice device = getDevice(hLoginID);
		// A failure stores null, so the field and the return value always agree.
		outParam.strConfig = device == null ? null
				: requestText(device, "getnewconfig " + inParam.nChannelID + " " + inParam.strName);
		return outParam.strConfig != null;
	}

	public boolean AV_SetNewDeviceConfig(AV_HANDLE hLoginID, AV_IN_NewConfig inParam, AV_OUT_NewConfig outParam) {
		CDevice device = getDevice(hLoginID);
		// The named config goes as UTF-8 text after the newline.
		return device != null && request(device, "setnewconfig " + inParam.nChannelID + " " + inParam.strName,
				inParam.strConfig.getBytes(UTF8), null) != null;
	}
}
