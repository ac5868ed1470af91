/*
 * Entry points that turn a login handle into a live-view handle and stop it again. startRealPlay
 * casts the login handle to CDevice, builds a CRealPlay for the requested channel and returns it
 * only if its start succeeded. stopRealPlay casts the handle back to CRealPlay and returns that
 * object's result.
 */
package com.mm.android.avnetsdk.module.realplay;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_RealPlay;
import com.mm.android.avnetsdk.param.AV_OUT_RealPlay;

public class CRealPlayFuncMdl extends CFuncMdl
{
	public AV_HANDLE startRealPlay(AV_HANDLE hLoginID, AV_IN_RealPlay refInParam, AV_OUT_RealPlay refOutParam)
	{
		if(hLoginID == null)
		{
			CManager.instance().setLastError(AVNetSDK.AV_Invalid_Handle);
			return null;
		}
		
		CDevice device = (CDevice)hLoginID;
		CRealPlay realPlay = new CRealPlay(device, refInParam.nChannelID);
		
		// On failure the CRealPlay is dropped and null is returned, and no last error is set here.
		boolean bRet = realPlay.startRealPlay(refInParam, refOutParam);
		if(!bRet)
		{
			return null;
		}
		
		return realPlay;
	}

	
	public boolean stopRealPlay(AV_HANDLE hRealPlay)
	{
		
		// A null handle here sets AV_Illegal_Param, whereas a null login handle in startRealPlay
		// sets AV_Invalid_Handle.
		if(hRealPlay == null)
		{
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return false;
		}
		else
		{
			return ((CRealPlay)hRealPlay).stopRealPlay();
		}
	}
}
