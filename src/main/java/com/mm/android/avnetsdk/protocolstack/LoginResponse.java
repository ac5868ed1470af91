/*
 * Parses a device's login reply into a success flag, a result code and an Afk_dvrdevice_info.
 * Deserialize reads fixed offsets of the 32-byte header and maps the type byte to an internal code
 * and name. It then derives channel, alarm and capability values, partly through DvrCap. The same
 * info object is reused by every call, and most of it is written only on success, so after a
 * failure it can still hold an earlier reply's values.
 */
package com.mm.android.avnetsdk.protocolstack;

import android.util.Log;

import com.mm.android.avnetsdk.param.DvrCap;

/**
 * 登录响应
 */
public class LoginResponse implements IPDU {

	public boolean isLoginSuccess() {
		return m_bLoginSuccess;
	}

	public void setLoginSuccess(boolean bLoginSuccess) {
		m_bLoginSuccess = bLoginSuccess;
	}

	private Afk_dvrdevice_info m_stuDevInfo = new Afk_dvrdevice_info();
	private int m_resultCode;
	
	private int m_card_Query_Info;
	private int m_multiPlayEnable;
	private int m_isQuickConfig;
	
	// Gets the device information.

	public Afk_dvrdevice_info getDevInfo() {
		return m_stuDevInfo;
	}

	public int getResultCode() {
		return m_resultCode;
	}
	public int getCardQueryInfo() {
		return m_card_Query_Info;
	}
	public int getMultiPlayEnable() {
		return m_multiPlayEnable;
	}
	public int getQuickConfig() {
		return m_isQuickConfig;
	}
	
	@Override
	public byte[] Serialize() {
		return null;
	}

	private boolean m_bLoginSuccess;
	@Override
	public boolean Deserialize(byte[] serialize) {
		
		// A null reply or one shorter than the header counts as a failed login and leaves the
		// result code unchanged.
		if (serialize == null || serialize.length < 32) {
			m_bLoginSuccess = false;
			return false;
		}
		
		// The result code is taken before the success check, so callers can read why a login
		// failed. A nonzero byte 8 means failure.
		m_resultCode = serialize[9];
		
		if (serialize[8] != 0) {
			m_bLoginSuccess = false;
			return false;
		} else {
			m_bLoginSuccess = true;
		}
		
		int nType = 0;
		// Read unsigned so that 255 is reachable; otherwise bytes above 127 would be negative and
		// miss every case.
		int type = serialize[12] & 0xff;	// 解析设备类型

		switch (type) {
		case 0:
			nType = 10;
			m_stuDevInfo.szDevType = "DHDVR_HB";
			break;
		case 1:
			nType = 9;
			m_stuDevInfo.szDevType = "DHDVR_GB";
			break;
		case 2:
			nType = 8;
			m_stuDevInfo.szDevType = "DHDVR_LB";
			break;
		case 3:
			nType = 2;
			m_stuDevInfo.szDevType = "DHDVR_NONREALTIME";
			break;
		case 4:
			nType = 15;
			m_stuDevInfo.szDevType = "DHDVR_ATM";
			break;
		case 5:
			nType = 23;
			m_stuDevInfo.szDevType = "DHNVS_NVS_S";
			break;
		case 6:
			nType = 24;
			m_stuDevInfo.szDevType = "DHNVS_NVS_E";
			break;
		case 7:
			nType = 16;
			m_stuDevInfo.szDevType = "DHDVR_NB";
			break;
		case 8:
			nType = 17;
			m_stuDevInfo.szDevType = "DHDVR_LN";
			break;
		case 9:
			nType = 18;
			m_stuDevInfo.szDevType = "DHDVR_BAV";
			break;
		case 10:
			nType = 21;
			m_stuDevInfo.szDevType = "DHDVR_NVS_B";
			break;
		case 11:
			nType = 22;
			m_stuDevInfo.szDevType = "DHNVS_NVS_H";
			break;
		case 12:
			nType = 26;
			m_stuDevInfo.szDevType = "DH_NVD_SERIAL";
			// This device type is refused even though the reply reports success. The method
			// returns false with result code 11, after the name has already been stored.
			m_resultCode = 11;
			m_bLoginSuccess = false;
			return false;
		case 50:
			nType = 19;
			m_stuDevInfo.szDevType = "DHSDIP";
			break;
		case 51: // SD
			nType = 20;
			m_stuDevInfo.szDevType = "DHIPC";
			break;
		case 55: // SD400
			nType = 20;
			m_stuDevInfo.szDevType = "DH_IPC_400";
			break;
		case 60:
			nType = 20;
			m_stuDevInfo.szDevType = "DH_IPC_A6";
			break;
		case 61:
			nType = 27;
			m_stuDevInfo.szDevType = "DH_DVR_N5";
			break;
		case 62:
			nType = 28;
			m_stuDevInfo.szDevType = "DH_DVR_MIX_DVR";
			break;
		case 63:
			// Byte 13 splits this case: exactly 1 selects type 30, anything else type 29.
			if (1 == serialize[13]) {
				nType = 30;
				m_stuDevInfo.szDevType = "DH_SVR_BS";
			} else {
				nType = 29;
				m_stuDevInfo.szDevType = "DH_SVR_SERIAL";
			}
			break;
		case 65:
			nType = 31;
			m_stuDevInfo.szDevType = "DH_NVR_SERIAL";
			break;
		case 66:
			nType = 32;
			m_stuDevInfo.szDevType = "DH_DVR_N51";
			break;
		case 67:
			nType = 33;
			m_stuDevInfo.szDevType = "DH_ITSE_SERIAL";
			break;
		case 68:
			nType = 34;
			m_stuDevInfo.szDevType = "DH_ITC_SERIAL";
			break;
		case 70:
			nType = 35;
			m_stuDevInfo.szDevType = "DH_ITC_HWS";
			break;
		case 255:
			nType = 25;
			// The name comes after the header, and its length is byte 4 capped at what remains.
			// For example, length 10 in a 40-byte reply reads 8 bytes from offset 32, decoded with
			// the platform default charset.
			m_stuDevInfo.szDevType = new String(serialize, 0x20,
					Math.min(serialize[4] & 0xff, serialize.length - 0x20));
			break;

		default:
			nType = 25;
			m_stuDevInfo.szDevType = "Unknown device type.";
		}
		Log.d("aa", "deviceType: " + m_stuDevInfo.szDevType);
		// 协议版本
		m_stuDevInfo.protocol_version = serialize[3] >> 4;

		// Session id
		byte[] sessionByte = new byte[4];
		// Bytes 16 to 19 are copied into a fresh array, so later writes to the reply buffer don't
		// change the session id.
		System.arraycopy(serialize, 0x10, sessionByte, 0, 4);
		m_stuDevInfo.sessionId = sessionByte;
		// 设备类型
		m_stuDevInfo.type = nType;
		// 通道个数
		m_stuDevInfo.channelcount = serialize[10];
		// 是否存在本地预览
		m_stuDevInfo.ispreview = serialize[1] != 0;
		// 制式
		m_stuDevInfo.ispal = serialize[28] == 0;
		// 版本信息
		m_stuDevInfo.version = 0;
		// 声音编码类型
		m_stuDevInfo.enctype = serialize[11];
		// 报警个数和输出个数
		m_stuDevInfo.alarminputcount = DvrCap.alarminputCount(nType, serialize);
		m_stuDevInfo.alarmoutputcount = DvrCap.alarmoutputCount(nType,
				serialize);
		// true，支持数字视频通道，false，不支持
		m_stuDevInfo.istrans = DvrCap.transability(nType);

		m_stuDevInfo.istalk = DvrCap.talkability(nType);
		// 显卡能力
		m_card_Query_Info = (serialize[31] & (1<<3))!=0 ? 1 : 0;
		//连接多个平台后是否可以同时支持录像回放
		m_multiPlayEnable= serialize[1];
		// Byte 20 is stored both here and in the info object, so getQuickConfig() and
		// getDevInfo().IsQuickConfig always agree after a successful parse.
		m_isQuickConfig = serialize[20];
		m_stuDevInfo.IsQuickConfig = m_isQuickConfig;
		
		return true;
	}
}
