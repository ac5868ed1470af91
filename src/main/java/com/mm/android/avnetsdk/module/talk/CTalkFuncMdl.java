/*
 * Starts and stops a voice talk on a logged-in device. AV_StartTalk checks the device's talk
 * ability and attaches the caller's data listener to a new CTalk's operate. It then sends a text
 * request that names the audio format, and starts the talk only after that request succeeds.
 * AV_StopTalk stops the talk first and then ends its stream on the device.
 */
package com.mm.android.avnetsdk.module.talk;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_Audio_Format;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Talk;
import com.mm.android.avnetsdk.param.AV_OUT_Talk;

/**
 * Voice talk, on devices whose dev info says they can talk.
 */
public class CTalkFuncMdl extends CFuncMdl {
	/**
	 * Returns null for an unknown login, for a device without talk (last error AV_Unsupport_Error)
	 * or for a failed request. outParam is never written, and inParam.stuFormat must not be null.
	 */
	public AV_HANDLE AV_StartTalk(AV_HANDLE hLoginID, AV_IN_Talk inParam, AV_OUT_Talk outParam) {
		CDevice device = getDevice(hLoginID);
		if (device == null) {
			return null;
		}
		if (!device.getDevInfo().istalk) {
			CManager.instance().setLastError(AVNetSDK.AV_Unsupport_Error);
			return null;
		}
		AV_Audio_Format format = inParam.stuFormat;
		CTalk talk = new CTalk(device);
		// The listener is set before the request so that stream data reaches it with the talk as
		// its handle. A format of 1, 16, 8000 sends "talk 1 16 8000".
		talk.m_op.setStreamListener(inParam.dataListener, talk, inParam.objUserParam);
		if (request(device, "talk " + format.nEncodeType + " " + format.nBits + " " + format.nSampleRate, null,
				talk.m_op) == null) {
			return null;
		}
		talk.start(format);
		return talk;
	}

	/**
	 * Any handle that is not a CTalk, null included, only sets AV_Illegal_Param.
	 */
	public void AV_StopTalk(AV_HANDLE hTalkHandle) {
		if (hTalkHandle instanceof CTalk) {
			CTalk talk = (CTalk) hTalkHandle;
			talk.stop();
			stopStream(talk.m_device, talk.m_op);
		} else {
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
		}
	}
}
