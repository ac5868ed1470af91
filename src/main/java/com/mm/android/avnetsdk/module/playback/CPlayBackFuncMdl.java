/*
 * Routes playback calls made with an opaque AV_HANDLE to the CPlayBack object behind it.
 * AV_PlayBackByTime builds a new CPlayBack and returns it as the handle only if it started. The
 * other methods first check that the handle is a CPlayBack. If it is not, they record
 * AV_Illegal_Param as the last error on the shared CManager and return their failure value: null,
 * false, AV_Error, or nothing for stop.
 */
package com.mm.android.avnetsdk.module.playback;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.CFuncMdl;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Pause;
import com.mm.android.avnetsdk.param.AV_IN_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_IN_Seek;
import com.mm.android.avnetsdk.param.AV_OUT_Pause;
import com.mm.android.avnetsdk.param.AV_OUT_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_OUT_Seek;
import com.mm.android.avnetsdk.param.RecordFileInfo;

import java.util.List;

public class CPlayBackFuncMdl extends CFuncMdl
{
	public List<RecordFileInfo> AV_GetPlayBackFileList(AV_HANDLE hPlayBackHandle)
	{
		if(hPlayBackHandle != null && (hPlayBackHandle instanceof CPlayBack))
		{
			CPlayBack playBack = (CPlayBack)hPlayBackHandle;
			return playBack.getPlayBackFileList();
		}
		else
		{
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return null;
		}
	}
	
	public AV_HANDLE AV_PlayBackByTime(AV_HANDLE hLoginID, AV_IN_PlayBackByTime refInParam, AV_OUT_PlayBackByTime refOutParam)
	{
		CPlayBack playBack = new CPlayBack();
		// The module itself is passed as the last argument. On failure null is returned and this
		// method sets no last error of its own.
		boolean bRet = playBack.playBackByTime(hLoginID, refInParam, refOutParam, this);
		if(bRet)
		{
			return playBack;
		}
		else
		{
			return null;
		}
	}
	
	public boolean AV_PausePlayBack(AV_HANDLE hPlayBackHandle, AV_IN_Pause refInParam, AV_OUT_Pause refpOutParam)
	{
		if(hPlayBackHandle != null && (hPlayBackHandle instanceof CPlayBack))
		{
			CPlayBack playBack = (CPlayBack)hPlayBackHandle;
			// Only bPause is read from the input and refpOutParam is left untouched, so a null
			// refInParam throws NullPointerException here.
			return playBack.pausePlayback(refInParam.bPause);
		}
		else
		{
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return false;
		}
	}
	
	public void AV_StopPlayBack(AV_HANDLE hPlayBackHandle)
	{
		if(hPlayBackHandle != null && (hPlayBackHandle instanceof CPlayBack))
		{
			CPlayBack playBack = (CPlayBack)hPlayBackHandle;
			// Nothing is returned, so a caller can only learn of a bad handle through the last
			// error.
			playBack.stopPlayback();
		}
		else
		{
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
		}
	}
	
	/**
	 * Returns AV_Error for a null or foreign handle, otherwise seekPlay's own result.
	 */
	public int AV_SeekPlayBack(AV_HANDLE hPlayBackHandle, AV_IN_Seek refInParam, AV_OUT_Seek pOutParam)
	{
		if(hPlayBackHandle != null && (hPlayBackHandle instanceof CPlayBack))
		{
			CPlayBack playBack = (CPlayBack)hPlayBackHandle;
			return   playBack.seekPlay(refInParam, pOutParam);
		}
		else
		{
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return AVNetSDK.AV_Error;
		}
	}
}
