package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.module.playback.CPlayBack;
import com.mm.android.avnetsdk.module.realplay.CRealPlay;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Capture;
import com.mm.android.avnetsdk.param.AV_IN_Config;
import com.mm.android.avnetsdk.param.AV_IN_GPS;
import com.mm.android.avnetsdk.param.AV_IN_IOControl;
import com.mm.android.avnetsdk.param.AV_IN_Login;
import com.mm.android.avnetsdk.param.AV_IN_NetParam;
import com.mm.android.avnetsdk.param.AV_IN_NewConfig;
import com.mm.android.avnetsdk.param.AV_IN_PTZ;
import com.mm.android.avnetsdk.param.AV_IN_Pause;
import com.mm.android.avnetsdk.param.AV_IN_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_IN_PushAlarm;
import com.mm.android.avnetsdk.param.AV_IN_PushAlarmStop;
import com.mm.android.avnetsdk.param.AV_IN_QueryIOControlState;
import com.mm.android.avnetsdk.param.AV_IN_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_IN_RealPlay;
import com.mm.android.avnetsdk.param.AV_IN_Seek;
import com.mm.android.avnetsdk.param.AV_IN_SysInfo;
import com.mm.android.avnetsdk.param.AV_IN_Talk;
import com.mm.android.avnetsdk.param.AV_IN_TalkFormat;
import com.mm.android.avnetsdk.param.AV_Login_ErrorCode;
import com.mm.android.avnetsdk.param.AV_OUT_Capture;
import com.mm.android.avnetsdk.param.AV_OUT_Config;
import com.mm.android.avnetsdk.param.AV_OUT_GPS;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.AV_OUT_NewConfig;
import com.mm.android.avnetsdk.param.AV_OUT_PTZ;
import com.mm.android.avnetsdk.param.AV_OUT_Pause;
import com.mm.android.avnetsdk.param.AV_OUT_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_OUT_PushAlarm;
import com.mm.android.avnetsdk.param.AV_OUT_QueryIOControlState;
import com.mm.android.avnetsdk.param.AV_OUT_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_OUT_RealPlay;
import com.mm.android.avnetsdk.param.AV_OUT_Seek;
import com.mm.android.avnetsdk.param.AV_OUT_SysInfo;
import com.mm.android.avnetsdk.param.AV_OUT_Talk;
import com.mm.android.avnetsdk.param.AV_OUT_TalkFormat;
import com.mm.android.avplaysdk.AVPlaySDK;

/**
 * Static entry points of the SDK. Each call forwards to one module held by the CManager singleton,
 * so every handle and error code here belongs to that one shared instance.
 */
public class AVNetSDK {
	public static final int AV_OK = 0;
	public static final int AV_Error = -1;
	public static final int AV_Error_Unknow = -2;
	
	/**
	 * Sets the top bit so every SDK-specific code is a negative int far from AV_OK, AV_Error and
	 * AV_Error_Unknow. For example, AV_EC(1) is 0x80000001 (-2147483647) and AV_EC(200) is
	 * 0x800000C8. Keep x below 0x80000000 and unique, or codes collide.
	 */
	public static final int AV_EC(int x) {
		return (0x80000000 | (x));
	}
	public static final int AV_Invalid_Handle 		= AV_EC(1);
	public static final int AV_Illegal_Param		= AV_EC(2);
	public static final int AV_Unsupport_Error		= AV_EC(3);
	public static final int AV_Init_Error			= AV_EC(4);
	public static final int AV_Unit_Error			= AV_EC(5);
	public static final int AV_Network_Error		= AV_EC(6);
	public static final int AV_Connect_Error		= AV_EC(7);
	public static final int AV_NET_WAIT_TIMEOUT		= AV_EC(8);
	public static final int AV_NO_Record			= AV_EC(9);
	public static final int AV_NO_PERMISSION		= AV_EC(10);
	public static final int AV_CAN_NOT_SET_NOW		= AV_EC(11);
	public static final int AV_DEV_DISCONNECT		= AV_EC(12);
	public static final int AV_DEV_HAVE_LOGOUT		= AV_EC(13);
	public static final int AV_ALARM_OUT_NULL		= AV_EC(14);
	public static final int AV_ALARM_NOT_SUPPORT	= AV_EC(15);
	
	/**
	 * Codes from 200 up sit apart from the device-level codes 1 to 15 above.
	 */
	public static final int AV_ReturnData_Error		= AV_EC(200);
	public static final int AV_GetSession_Error		= AV_EC(201);
	
	
	/**
	* 初始化媒体库
	* @param strAppPackage 当前Application的包名，为null时不初始化播放库
	* @throws 无
	* @return 成功返回true 失败返回false
	*/
	public static final boolean AV_Startup(String strAppPackage){
		/* 初始化播放库*/
		if (strAppPackage != null) {
			// The play library is started on every call with a non-null package, even when the
			// manager below is already initialised.
			AVPlaySDK.startup(strAppPackage);
		}
		
		// Returns false when the manager was already started, so a repeated call reports failure
		// while the SDK stays usable.
		return CManager.instance().startup();
	}
	
	/**
	* 释放资源
	* @param 无
	* @throws 无
	* @return 无
	*/ 
	public static final void AV_Cleanup() {
		CManager.instance().cleanup();
	}
	
	/**
	* 设置网络参数（可选调用）
	* @param refInParam 网络参数结构体
	* @throws 无
	* @return 返回AV_OK
	*/ 
	public static final int AV_SetNetworkParam(AV_IN_NetParam refInParam){
		// Needs no startup. The manager keeps the reference passed in, not a copy, and always
		// answers AV_OK.
		return CManager.instance().setNetWorkParam(refInParam);
	}
	
	/**
	* 登录设备
	* @param refInParam 登录输入参数
	* @param refOutParam 登录输出参数
	* @throws 无
	* @return 失败返回NULL
	*/
	public static final AV_HANDLE AV_Login(AV_IN_Login refInParam, AV_OUT_Login refOutParam) {
		// Only login checks initialisation. This failure is reported through refOutParam, which
		// must therefore be non-null, and not through AV_GetLastError.
		if (CManager.instance().getInit() == false) {
			refOutParam.emErrorCode = AV_Login_ErrorCode.AV_Login_Error;
			return null;
		}
		return CManager.instance().getDeviceMdl().login(refInParam, refOutParam);
	}
	
	/**
	* 登出设备
	* @param lLoginID 由login返回的句柄 
	* @throws 无
	* @return 无
	*/
	public static final void AV_Logout(AV_HANDLE lLoginID) {
		CManager.instance().getDeviceMdl().logout(lLoginID);
	}
	
	/**
	* 获取SDK版本号
	* @param 无
	* @throws 无
	* @return 返回sdk的版本号
	*/
	public static final int AV_GetSDKVersion() {
		// Fixed value, independent of startup state.
		return 16777216;
	}
	
	/**
	* 获取错误码
	* @param 无
	* @throws 无
	* @return 返回各个函数的错误码
	*/
	public static final int AV_GetLastError() {
		// The stored error is per calling thread and can be read once. The code is removed when
		// read, so a second call, or a call from another thread, yields 0.
		return CManager.instance().getLastError();
	}
	
	
	/**
	* 开始预览，获取实时桢
	* @param hLoginID login返回的Handle
	* @param refInParam 参数见结构体
	* @param refOutParam 参数见结构体
	* @throws 无
	* @return 预览句柄
	*/
	public static final AV_HANDLE AV_RealPlay(AV_HANDLE hLoginID,
			AV_IN_RealPlay refInParam, AV_OUT_RealPlay refOutParam) {
		return CManager.instance().getRealplayMdl().startRealPlay(hLoginID, refInParam, refOutParam);
	}
	
	/**
	* 停止预览
	* @param hRealHandle 由RealPlay返回的句柄 
	* @throws 无
	* @return 失败返回FALSE
	*/
	public static final boolean AV_StopRealPlay(AV_HANDLE hRealHandle) {
		return CManager.instance().getRealplayMdl().stopRealPlay(hRealHandle);
	}
	
	/**
	* 控制PTZ
	* @param hLoginID 由login返回的句柄
	* @param pInParam AV_IN_PTZ输入参数
	* @param outParam AV_OUT_PTZ输出参数
	* @throws 无
	* @return 失败返回FALSE
	*/
	public static final boolean AV_ControlPTZ(AV_HANDLE hLoginID, AV_IN_PTZ pInParam, AV_OUT_PTZ outParam) {
		return CManager.instance().getCtrlMdl().ControlPTZ(hLoginID, pInParam, outParam);
	}

	/**
	* 按时间下载录像
	* @param hLoginID 由login返回的句柄
	* @param refInParam 输入参数
	* @param refOutParam 输出参数
	* @throws 无
	* @return 失败返回false
	*/
	public static final boolean AV_DownLoadFileByTime(AV_HANDLE hLoginID, AV_IN_PlayBackByTime refInParam,
			AV_OUT_PlayBackByTime refOutParam) {
		// Runs the same request as AV_PlayBackByTime and reduces the resulting handle to a
		// boolean; the handle itself is not given back to the caller.
		return CManager.instance().getPlaybackMdl().AV_PlayBackByTime(hLoginID, refInParam, refOutParam) != null;
	}

	/**
	* 查询IO控制量
	* @throws 无
	*/
	public static final boolean AV_QueryIOControlState(AV_HANDLE hLoginID, AV_IN_QueryIOControlState inParam, AV_OUT_QueryIOControlState outParam) {
		return CManager.instance().getIOCtrMdl().QueryIOControlState(hLoginID, inParam, outParam);
	}
	
	/**
	* IO控制
	* @throws 无
	*/
	public static final boolean AV_IOControl(AV_HANDLE hLoginID, AV_IN_IOControl inParam) {
		return CManager.instance().getIOCtrMdl().IOControl(hLoginID, inParam);
	}

	
	/**
	* 开启GPS报警订阅
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @param outParam 输出参数
	* @throws 无
	* @return 失败返回null
	*/
	public static final AV_HANDLE AV_SendGPSAlarm(AV_HANDLE hLoginID, AV_IN_GPS inParam, AV_OUT_GPS outParam) {
		return CManager.instance().getAlarmMdl().sendGPSAlarm(hLoginID, inParam, outParam);
	}
	
	/**
	* 停止GPS报警订阅
	* @param hGpsHandle 由SendGPSAlarm返回的句柄
	* @throws 无
	* @return 无
	*/
	public static final void AV_StopGPSAlarm(AV_HANDLE hGpsHandle) {
		 CManager.instance().getAlarmMdl().stopGPSAlarm(hGpsHandle);
	}

	/**
	* 申请抓图资源
	* @param hLoginID 用户句柄
	* @param inParam 输入参数
	* @param outParam 输出参数
	* @throws 无
	* @return cHandle 抓图句柄
	*/
	public static final AV_HANDLE AV_CreateCapture(AV_HANDLE hLoginID, AV_IN_Capture inParam, AV_OUT_Capture outParam) {
		return CManager.instance().getCaptureMdl().createCapture(hLoginID, inParam, outParam);
	}

	/**
	* 开始抓图
	* @param cHandle 抓图句柄
	* @throws 无
	* @return 抓图指令的结果
	*/
	public static final int AV_StartCapture(AV_HANDLE cHandle) {
		return CManager.instance().getCaptureMdl().startCapture(cHandle);
	}

	/**
	* 释放抓图资源
	* @param cHandle 抓图句柄
	* @param cmdSerial 抓图指令序列号
	* @throws 无
	* @return 成功返回true，失败返回false
	*/
	public static final boolean AV_StopCapture(AV_HANDLE cHandle, int cmdSerial) {
		return CManager.instance().getCaptureMdl().stopCapture(cHandle, cmdSerial);
	}
	
	/**
	* 开启音频
	* @param handle 回放或预览句柄
	* @throws 无
	* @return 成功返回true，失败返回false
	*/
	public static final boolean AV_OpenAudio(AV_HANDLE handle) {
		// A null handle is reported through AV_GetLastError as AV_Illegal_Param, not by an
		// exception.
		if (null == handle) {
			CManager.instance().setLastError(AV_Illegal_Param);
			return false;
		}
		// Dispatches on the handle's runtime type. Only playback and real-play handles carry audio
		// here; any other handle kind falls through to AV_Illegal_Param.
		if (handle instanceof CPlayBack) {
			return ((CPlayBack)handle).openAudio();
		} else if (handle instanceof CRealPlay) {
			return ((CRealPlay)handle).openAudio();
		} else {
			CManager.instance().setLastError(AV_Illegal_Param);
			return false;
		}
	}
	
	
	/**
	* 关闭音频
	* @param handle 回放或预览句柄
	* @throws 无
	* @return 成功返回true，失败返回false
	*/
	public static final boolean AV_CloseAudio(AV_HANDLE handle) {
		// Same type dispatch and error rules as AV_OpenAudio.
		if (null == handle) {
			CManager.instance().setLastError(AV_Illegal_Param);
			return false;
		}
		if (handle instanceof CPlayBack) {
			return ((CPlayBack)handle).closeAudio();
		} else if (handle instanceof CRealPlay) {
			return ((CRealPlay)handle).closeAudio();
		} else {
			CManager.instance().setLastError(AV_Illegal_Param);
			return false;
		}
	}
	
	
	/**
	* 按时间回放录像
	* @param hLoginID 由login返回的句柄
	* @param refInParam 输入参数
	* @param refOutParam 输出参数
	* @throws 无
	* @return 失败返回null
	*/
	public static final AV_HANDLE AV_PlayBackByTime(AV_HANDLE hLoginID,
			AV_IN_PlayBackByTime refInParam, AV_OUT_PlayBackByTime refOutParam) {
		return CManager.instance().getPlaybackMdl().AV_PlayBackByTime(hLoginID, refInParam, refOutParam);
	}
	
	/**
	* 停止回放
	* @param hPlayBackHandle 由PlayBack返回的句柄
	* @throws 无
	* @return 无
	*/
	public static final void AV_StopPlayBack(AV_HANDLE hPlayBackHandle) {
		CManager.instance().getPlaybackMdl().AV_StopPlayBack(hPlayBackHandle);
	}
	
	/**
	* 回放跳转,参数中的各个变量只用传递实现需要的对应参数
	* @param hPlayBackHandle 由PlayBack返回的句柄
	* @param refInParam 参见AV_IN_Seek
	* @param pOutParam 参见AV_OUT_Seek
	* @throws 无
	* @return 跳转结果
	*/
	public static final int AV_SeekPlayBack(AV_HANDLE hPlayBackHandle, AV_IN_Seek refInParam, AV_OUT_Seek pOutParam) {
		return CManager.instance().getPlaybackMdl().AV_SeekPlayBack(hPlayBackHandle, refInParam, pOutParam);
	}
	
	/**
	* 回放暂停
	* @param hPlayBackHandle 由PlayBack返回的句柄
	* @param refInParam 参见AV_IN_Pause
	* @param refpOutParam 参见AV_OUT_Pause
	* @throws 无
	* @return 失败返回FALSE
	*/
	public static final boolean AV_PausePlayBack(AV_HANDLE hPlayBackHandle, AV_IN_Pause refInParam, AV_OUT_Pause refpOutParam) {
		return CManager.instance().getPlaybackMdl().AV_PausePlayBack(hPlayBackHandle, refInParam, refpOutParam);
	}
	
	
	/**
	* 开始语音对讲
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @param outParam 输出参数
	* @throws 无
	* @return 失败返回null
	*/
	public static final AV_HANDLE AV_StartTalk(AV_HANDLE hLoginID, AV_IN_Talk inParam, AV_OUT_Talk outParam) {
		return CManager.instance().getTalkMdl().AV_StartTalk(hLoginID, inParam, outParam);
	}

	/**
	* 停止语音对讲
	* @param hTalkHandle 由StartTalk返回的句柄
	* @throws 无
	* @return 无
	*/
	public static final void AV_StopTalk(AV_HANDLE hTalkHandle) {
		CManager.instance().getTalkMdl().AV_StopTalk(hTalkHandle);
	}
	
	
	/**
	* 获取语音对讲音频格式
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @param outParam 输出参数
	* @throws 无
	* @return 失败返回false
	*/
	public static final boolean AV_QueryTalkFormat(AV_HANDLE hLoginID, AV_IN_TalkFormat inParam, AV_OUT_TalkFormat outParam) {
		// The talk format is queried through the config module, not the talk module.
		return CManager.instance().getConfigMdl().AV_QueryTalkFormat(hLoginID, inParam, outParam);
	}
	
	/**
	* 启动前端报警信息、GPS等数据推送
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @param outParam 输出参数 
	* @return 失败返回false
	*/
	public static final boolean AV_StartPushAlarm(AV_HANDLE hLoginID, AV_IN_PushAlarm inParam, AV_OUT_PushAlarm outParam) {
		return CManager.instance().getPushMdl().AV_StartPushAlarm(hLoginID, inParam, outParam);
	}
	
	/**
	* 停止前端报警信息、GPS等数据推送
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @return 失败返回false
	*/
	public static final boolean AV_StopPushAlarm(AV_HANDLE hLoginID, AV_IN_PushAlarmStop inParam) {
		// Stopping takes the login handle plus its own stop parameters, because AV_StartPushAlarm
		// returns only a boolean and no handle.
		return CManager.instance().getPushMdl().AV_StopPushAlarm(hLoginID, inParam);
	}
	
	
	
	/**
	* 获取配置文件
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @param outParam 输出参数
	* @throws 无
	* @return 失败返回false
	*/
	public static boolean AV_GetDeviceConfig(AV_HANDLE hLoginID, AV_IN_Config inParam, AV_OUT_Config outParam) {
		return CManager.instance().getConfigMdl().AV_GetDeviceConfig(hLoginID, inParam, outParam);
	}
	
	/**
	* 设置配置文件
	* @param hLoginID 由login返回的句柄
	* @param inParam 输入参数
	* @param outParam 输出参数
	* @throws 无
	* @return 失败返回false
	*/
	public static final boolean AV_SetDeviceConfig(AV_HANDLE hLoginID, AV_IN_Config inParam, AV_OUT_Config outParam) {
		
		return CManager.instance().getConfigMdl().AV_SetDeviceConfig(hLoginID, inParam, outParam);
	}
	
	
	/**
	* 新接口获取配置文件
	* @throws 无
	*/
	public static boolean AV_GetNewDeviceConfig(AV_HANDLE hLoginID, AV_IN_NewConfig inParam, AV_OUT_NewConfig outParam) {
		return CManager.instance().getConfigMdl().AV_GetNewDeviceConfig(hLoginID, inParam, outParam);
	}
	
	/**
	* 新接口设置配置文件
	* @throws 无
	*/
	public static final boolean AV_SetNewDeviceConfig(AV_HANDLE hLoginID, AV_IN_NewConfig inParam, AV_OUT_NewConfig outParam) {
		return CManager.instance().getConfigMdl().AV_SetNewDeviceConfig(hLoginID, inParam, outParam);
	}
	
	/**
	* 查询系统信息
	* @throws 无
	*/
	public static boolean AV_QuerrySystemInfo(AV_HANDLE hLoginID, AV_IN_SysInfo inParam, AV_OUT_SysInfo outParam) {
		return CManager.instance().getSysInfoMdl().getSystemInfo(hLoginID, inParam, outParam);
	}
	
	/**
	* 查询用户权限信息
	* @throws 无
	*/
	public static boolean AV_QuerryUserInfo(AV_HANDLE hLoginID, AV_IN_QueryUserInfo inParam, AV_OUT_QueryUserInfo outParam) {
		// The user information query is answered by the module's permission check.
		return CManager.instance().getUserInfoMdl().hasPermission(hLoginID, inParam, outParam);
	}
}
