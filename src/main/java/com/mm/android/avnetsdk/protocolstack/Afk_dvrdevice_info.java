/*
 * Holds the properties of one logged-in device as public mutable fields. LoginResponse.Deserialize
 * fills them from the login reply, and they are read back through its getDevInfo(). That parser
 * sets type to its own numeric code, szDevType to a name and sessionId to four reply bytes. It
 * takes the counts and flags from fixed reply offsets, always leaves version at 0, and sets ispal
 * true when reply byte 28 is zero.
 */
package com.mm.android.avnetsdk.protocolstack;

public class Afk_dvrdevice_info {
	/*
	 * 设备类型
	 */
	public int type;					
	/*
	 * 视频通道数
	 */
	public int channelcount;			
	/*
	 * 是否反回预览（0未反回，1已反回）
	 */
	public boolean ispreview;
	/*
	 * 是否反回PAL制（0PAL制，1NTSC制式）
	 */
	public boolean ispal;				
	/*
	 * 8位软件版本号
	 */
	public int version;				
	/*
	 * 通信协议版本号
	 */
	public int protocol_version;
	/*
	 * 音频编码类型
	 */
	public int enctype;
	/*
	 * 报警输入个数
	 */
	public int alarminputcount;
	/*
	 * 报警输出个数
	 */
	public int alarmoutputcount;		
	/*
	 * 是否有通道镜像功能（0没有，1有）
	 */
	public boolean istrans;
	/*
	 * 双工语音叠加（0不可以，1可以）
	 */
	public boolean istalk;
	/**
	 * 0 无效，1表示登陆成功后已IPC，NVD设备需要查询连接信息
	 */
	public int IsQuickConfig;
	
	/**
	 * LoginResponse.Deserialize never sets this, so it stays false on instances that parser fills.
	 */
	public boolean bAutoRegister;
	/**
	 * 设备类型
	 */
	public String szDevType;
	/**
	 * session id
	 */
	public byte[] sessionId;
	/**
	 * Declaration order fixes each constant's ordinal(), so inserting an entry mid-list shifts the
	 * ordinals of every later constant.
	 */
	public static enum afk_device_info_type {
		/** 特殊能力标识 */
		dit_special_cap_flag, 
		/** 协议栈中设备登陆的协议版本 */
		dit_protocol_version, 
		/** 双向对讲音频格式 */
		dit_talk_encode_type, 
		/** 录像下载协议类型 */
		dit_recordprotocol_type, 
		/** 日志下载协议类型 */
		dit_logprotocol_type, 
		/** 设备的身份标识 */
		dit_session_id, 
		/** 是否支持以太网透明终端 */
		dit_ether_flag, 
		/** 对讲的实现方式 */
		dit_talk_use_mode, 
		/** 是否支持显卡能力查询 */
		dit_card_query, 
		/** 报警输入个数，支持网络报警时，报警输入个数) */
		dit_alarmin_num, 
		/** 提供给前端的音频对讲的格式列表 */
		dit_talk_encode_list, 
		/** 音频报警输入个数 */
		dit_audio_alarmin_num, 
		/** 设备类型 */
		dit_dev_type, 
		/** 报警上传的 方式  */
		dit_alarm_listen_use_mode, 
		/** 连接多个平台后，是否可以同时支持录像回放 */
		dit_multiplay_flag, 
		/** 客户心跳保活时间 */
		dit_heart_beat, 
		/** 获取登录的任务 */
		dit_device_task, 
		/** 获取异步命令的任务 */
		dit_execute_task, 
		/** 获取设备是否在线的标志(影响后续init ) */
		dit_online_flag, 
		/** 设备配置权限 */
		dit_config_authority_mode, 
		/** 用户名 */
		dit_user_name, 
		/** 回调函数 */
		dit_set_callback, 
		/** 获取异步命令超时时间 */
		dit_asyn_timeout, 
		/** 获取设备登录的quick标志 */
		dit_firstqueryrecord_flag, 
		/** 获取dn回放标志 */
		dit_nvd_playback_flag, 
		/** get alarm data from IP_CONFIG_SVR 走服务器配置 */
		dit_svr_alarm_flag, 
		/** 获取以太网端口和IP等信息 */
		dit_ether_info, 
		/** 用户登陆设备标志 */
		dit_login_device_flag, 
		/** 登录后是否需要获取视频设备信息标志 */
		dit_quick_config, 
		/** 登录完成标志 */
		dit_cleanres_flag, 
		/** 对讲通道标志 */
		dit_talk_channel_flag, 
		/** 平滑回放标志 */
		dit_gently_playback_flag
	};
}
