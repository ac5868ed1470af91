/*
 * Runs live view of one device channel. The constructor registers the object in the device's
 * operate data. startRealPlay sets up a session, checks the channel and may open a sub connection,
 * depending on the protocol version. It then pushes a start media request and, when a playView is
 * given, opens an AVPlaySDK stream with this object as listener. Incoming buffers reach onData,
 * which either hands them to the caller's dataListener or feeds the player. stopRealPlay pushes a
 * stop request, unregisters the object and closes the player, and the player callbacks are passed
 * on to the caller's listeners.
 */
package com.mm.android.avnetsdk.module.realplay;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.module.device.CTcpSocket;
import com.mm.android.avnetsdk.module.playback.PlayerState;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_RealPlay;
import com.mm.android.avnetsdk.param.AV_OUT_RealPlay;
import com.mm.android.avnetsdk.param.Afk_connect_param_t;
import com.mm.android.avnetsdk.protocolstack.ForceIframeRequest;
import com.mm.android.avnetsdk.protocolstack.IPDU;
import com.mm.android.avnetsdk.protocolstack.MediaRequest;
import com.mm.android.avplaysdk.AVPlaySDK;
import com.mm.android.avplaysdk.IPlayHandle;
import com.mm.android.avplaysdk.IPlayListener;

import java.util.Arrays;

public class CRealPlay implements AV_HANDLE,IPlayListener
{
	// 所属的设备
	private CDevice					m_device					=	null;
	// 对应设备里的通道ID
	private	int						m_nChannelID				=	-1;
	// 参数
	private AV_IN_RealPlay 			m_realplayInParam			=	null;
	
	/**
	 * Opened only when a playView is given, and null otherwise or after stop.
	 */
	private IPlayHandle 				m_hPlayHandle 				= 	null; 
	
	/**
	 * Stays Stop until startRealPlay succeeds. While it is Stop, onData drops buffers and
	 * stopRealPlay returns false.
	 */
	private PlayerState 			m_playerState 				= 	PlayerState.Stop;
	
	public AV_IN_RealPlay getRealplayInParam() {
		return m_realplayInParam;
	}
	
	public CRealPlay(CDevice device, int nChannelID)
	{
		m_device	=	device;
		m_nChannelID	=	nChannelID;
		// Registration happens here, before any start; cancelMedia and stopRealPlay are the paths
		// that remove it.
		device.getOperateData().addRealplay(this);
	}

	public int getChannelID() {
		return m_nChannelID;
	}
	
	/*
     * 打开实时监视
     * refInParam（入参）	实时监视输入参数，详见AV_IN_RealPlay
     * refOutParam（出参）	实时监视输出参数，
     */
	public boolean startRealPlay(AV_IN_RealPlay refInParam, AV_OUT_RealPlay refOutParam)
	{
		// Kept for the whole session, since stopRealPlay, onData and the callbacks all read it.
		// onData dereferences it without a null check.
		m_realplayInParam = refInParam;
		
		int nRet = 0;
		boolean bRet = false;

		Afk_connect_param_t stuConnParam = new Afk_connect_param_t();
		stuConnParam.nConnType = 0;
		stuConnParam.nInterfaceType = 1;
		
		// Session setup runs with the caller's channel ID before that ID is range-checked.
		bRet = CManager.instance().getConfigMdl().SetupSession(m_device, refInParam.nChannelID, stuConnParam);
		if(!bRet)
		{
			return false;
		}
		
		/*判断通道id是不是有效的，如果不在设备的范围内则无效*/
		int nChannelID = refInParam.nChannelID;
		// Valid IDs run from 0 to channelcount-1. On a 4-channel device, 4 or -1 fails with
		// AV_Illegal_Param.
		if(nChannelID >= m_device.getDevInfo().channelcount || nChannelID < 0)
		{
			CManager.instance().setLastError(AVNetSDK.AV_Illegal_Param);
			return false;
		}
		
		/*快速配置时，创建设备的子链接，发送对应的请求*/
		if(m_device.getDevInfo().protocol_version == 5
			&& m_device.getDevInfo().IsQuickConfig == 1
			&& !m_device.getDevInfo().bAutoRegister)
		{
			int nConnectID = nChannelID;
			// Sub sockets are keyed by channel ID, so starting the same channel again reuses an
			// existing socket instead of creating one.
			CTcpSocket subTcpSocket = m_device.getSubTcpSocket(nConnectID);
			if(subTcpSocket == null)
			{
				// Whether createOneSubConnect waits for an ack is taken from the main socket's
				// register reply.
				boolean bSubConnWaitAck = m_device.getMainSocket().m_registerAck[9] == 8;
				bRet = CManager.instance().getDeviceMdl().createOneSubConnect(m_device, stuConnParam, nChannelID, bSubConnWaitAck);
				if(!bRet)
				{
					return false;
				}
			}
		}
		
		/*协议版本6时每次realPlay都建立一个链接*/
		if(m_device.getDevInfo().protocol_version == 6)
		{
			// Version 6 opens a fresh sub connection on every start, always waiting for the ack,
			// without looking for an existing one.
			bRet = CManager.instance().getDeviceMdl().createOneSubConnect(m_device, stuConnParam, nChannelID, true);
			if(!bRet)
			{
				return false;
			}
		}
		
		/*发送media请求*/
		IPDU mediaRequestPDU = createMediaRequestPDU(m_device, refInParam, true);
		COperate op = new COperate();
		op.setSendPDU(mediaRequestPDU);
		// A negative result means failure. No player has been opened yet, so returning directly
		// leaves nothing to close.
		nRet = m_device.pushOperate(op);
		if(nRet<0)
		{
			return false;
		}
		
		/*构造强制请求关键帧的命令（未发送）*/
		COperate forceIFrameOperate = new COperate();
		ForceIframeRequest forceIFramePDU = new ForceIframeRequest(refInParam.nChannelID);
		forceIFrameOperate.setSendPDU(forceIFramePDU);
	
		
		if(m_realplayInParam.playView!= null)
		{
			// Without a view no player is opened and onData passes the raw stream to dataListener
			// instead.
			m_hPlayHandle = AVPlaySDK.openStream(null, 500, 0, false, null);
			if(m_hPlayHandle == null)
			{
				// Undoes the start request already pushed and unregisters this object.
				cancelMedia(refInParam);
				return false;
			}
			
			boolean bRetValue = AVPlaySDK.play(m_hPlayHandle, m_realplayInParam.playView, this);
			if(!bRetValue)
			{
				// The stream opened above is closed and cleared before the media is cancelled, so
				// no handle stays open.
				AVPlaySDK.closeStream(m_hPlayHandle);
				m_hPlayHandle = null;
				cancelMedia(refInParam);
				return false;
			}
		}
		
		// Set last, so onData drops every buffer that arrives before the start has finished.
		synchronized (m_playerState) 
		{
			m_playerState = PlayerState.Playing ;
		}
		
		return true;
	}
	
	// The device was asked to stream but no player took it: ask it to stop and unregister.
	private void cancelMedia(AV_IN_RealPlay refInParam)
	{
		COperate op = new COperate();
		// The stop request is built from the same parameters as the start, with bStart false.
		op.setSendPDU(createMediaRequestPDU(m_device, refInParam, false));
		m_device.pushOperate(op);
		m_device.getOperateData().removeRealplay(this);
	}
	
	/*
     * 关闭实时监视
     */
	public boolean stopRealPlay()
	{

		synchronized (m_playerState) 
		{
			// A second call after a stop returns false without sending another stop request.
			if (PlayerState.Stop == m_playerState)
			{
				return false;
			}
		}
		
		/*发送停止媒体请求*/
		IPDU mediaRequestPDU = createMediaRequestPDU(m_device, m_realplayInParam, false);
		COperate op = new COperate();
		op.setSendPDU(mediaRequestPDU);
		// The result of pushOperate is not checked, and local teardown goes ahead either way.
		m_device.pushOperate(op);
		
		m_device.getOperateData().removeRealplay(this);
		
		/*释放内存*/
		if(m_realplayInParam.playView != null)
		{
			synchronized (m_playerState) 
			{
				// This runs under the same lock onData takes before inputData, so stop and
				// closeStream happen with no buffer being fed in between.
				AVPlaySDK.stop(m_hPlayHandle);
				AVPlaySDK.closeStream(m_hPlayHandle);
				m_hPlayHandle = null;
				
				m_playerState = PlayerState.Stop;
			}
		}
		// Also covers the case with no view, where there is no player to close.
		m_playerState = PlayerState.Stop;
		
		return true;
	}

	public boolean openAudio()
	{
		// False whenever no player exists, that is, without a playView or after stop.
		if(m_hPlayHandle != null)
		{
			return AVPlaySDK.openAudio(m_hPlayHandle);
		}
		return false;
	}
	
	public boolean closeAudio()
	{
		if(m_hPlayHandle != null)
		{
			return AVPlaySDK.closeAudio(m_hPlayHandle);
		}
		return false;
	}
	
	/**
	 * Chooses the request layout by protocol version and channel count. Below version 6 with more
	 * than 16 channels, or at version 6 and above, a single-channel request is built with a first
	 * argument of 1 or 2 and the start flag as 1 or 0. Otherwise one entry per channel is sent.
	 */
	public IPDU createMediaRequestPDU(CDevice device, AV_IN_RealPlay refInParam, boolean bStart)
	{
		IPDU mediaRequestPDU =	null;
		int nProtocolVer = device.getDevInfo().protocol_version;
		int nChannelCount = device.getDevInfo().channelcount;
		if(nProtocolVer < 6)
		{
			if(nChannelCount > 16)
			{
				mediaRequestPDU = new MediaRequest(1, refInParam.nChannelID, 
									(bStart ? 1 : 0), refInParam.nChannelID, refInParam.nSubType);
			}
			else
			{
				// For 4 channels with channel 1 started, nChannelNum becomes {2,1,2,2} and
				// nMediaType becomes {0,nSubType,0,0}. Stopping gives {2,0,2,2}.
				byte[] nChannelNum = new byte[nChannelCount];
				byte[] nMediaType = new byte[nChannelCount];
				Arrays.fill(nChannelNum, (byte)0);
				Arrays.fill(nMediaType, (byte)0);
				
				int previewNo = 0;
				int previewType = 0;
				
				for(int i=0; i<nChannelCount; i++)
				{
					nChannelNum[i] = 2;
					if(refInParam.nChannelID == i)
					{
						nChannelNum[i] = (byte)(bStart?1:0);
						nMediaType[i] = (byte)refInParam.nSubType;
					}
				}

				mediaRequestPDU = new MediaRequest(0, nChannelNum, nMediaType, previewNo, previewType);
			}
		}else{
			mediaRequestPDU = new MediaRequest(2, refInParam.nChannelID, 
								(bStart ? 1 : 0), refInParam.nChannelID, refInParam.nSubType);
		}
		
		return mediaRequestPDU;
	}

	/**
	 * Returns 0 except when a dataListener supplies its own return value.
	 */
	public int onData(byte[] buffer, int nBufLen) 
	{
		// With no view the whole buffer, header included, goes to dataListener; with a view only
		// the bytes after the header reach the player.
		if(m_realplayInParam.playView == null)
		{
			synchronized (m_playerState) 
			{
				if (m_playerState == PlayerState.Stop)
				{
					return 0;
				}
			}
			
			if(m_realplayInParam.dataListener != null)
			{
				return m_realplayInParam.dataListener.onData(this, buffer, 0, nBufLen, null, m_realplayInParam.objUserParam);
			}
			else
			{
				return 0;
			}
		}
		else
		{
			synchronized (m_playerState) 
			{
				if (m_playerState == PlayerState.Stop)
				{
					return 0;
				}
				
				// A 100-byte buffer feeds 68 bytes starting at offset 32, and buffers of 32 bytes
				// or less are dropped.
				int nAVDataLen = nBufLen - 32 ; 
				
				if( nAVDataLen > 0)
				{
					// 跳过前32字节的头，只送入音视频数据
					AVPlaySDK.inputData(m_hPlayHandle, buffer, 32, nAVDataLen);
				}
			}
		}

		return 0;
	}

	@Override
	public int onSolutionChanged(IPlayHandle hPlayHandle, int nWidth,
			int nHeight) 
	{
		// The hPlayHandle argument is not used, because this object drives a single player.
		if (m_realplayInParam != null)
		{
			if(m_realplayInParam.playerEventListener != null)
			{
				m_realplayInParam.playerEventListener.onResolutionChange(this, nWidth, nHeight);
			}
		}
		return 0;
	}

	@Override
	public int onPlayPosition(IPlayHandle hPlayHandle, int nStartTime,int nEndTime, int nCurTime)
	{
		// Position reports are ignored for live view.
		return 0;
	}


	@Override
	public int onLostFrame(IPlayHandle hPlayHandle)
	{
		if ( m_realplayInParam != null)
		{
			if(m_realplayInParam.playerEventListener != null)
			{
				m_realplayInParam.playerEventListener.onFrameLost(this);
			}
		}
		return 0;
	}

	@Override
	public int onNotSupportStream(IPlayHandle hPlayHandle)
	{
		if ( m_realplayInParam != null)
		{
			if(m_realplayInParam.playerEventListener != null)
			{
				m_realplayInParam.playerEventListener.onNotSupportedEncode(this);
			}
		}
		return 0;
	}
	
	/**
	 * Reports the loss through netWorkListener, passing the device. It does not change the player
	 * state or stop the session.
	 */
	public void onDisConnect()
	{
		if ( m_realplayInParam != null)
		{
			if(m_realplayInParam.netWorkListener != null)
			{
				m_realplayInParam.netWorkListener.onConnectStatus(this, false, m_device, null);
			}
		}
	}
}
