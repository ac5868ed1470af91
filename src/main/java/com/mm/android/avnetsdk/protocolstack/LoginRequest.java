/*
 * Builds the login packet from the username and password set through the setters. Serialize always
 * produces a 32-byte header carrying the same fixed bytes. Short credentials go inside that
 * header, longer ones after it. Deserialize always returns false.
 */
package com.mm.android.avnetsdk.protocolstack;

import com.mm.android.avnetsdk.utilty.ExtByte;

import java.io.UnsupportedEncodingException;

/**
 * 注册登录请求
 */
public class LoginRequest implements IPDU {
	// 用户名
	public String m_strUsername;
	// 密码
	public String m_strPassword;

	@Override
	public byte[] Serialize() {
		byte[] byRet = null;

		byte[] username = null;
		byte[] password = null;

		try {
			username = m_strUsername.getBytes("utf-8");
			password = m_strPassword.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	
		int nUsernameLen = 0;
		int nPasswordLen = 0;
	
		// 进行编码
		if (null != username) {
			nUsernameLen = username.length;
		}
		if (null != password) {
			nPasswordLen = password.length;
		}
		// Each header slot holds at most 8 bytes, zero-padded: username at offset 8 and password
		// at offset 16. For example, "admin" with "123456" gives exactly 32 bytes.
		if (nUsernameLen <= 8 && nPasswordLen <= 8) {
			byRet = new byte[32];

			// 协议头
			byRet[0] = (byte) 0xa0;
			byRet[3] = 0x60;

			if (null != username) {
				System.arraycopy(username, 0, byRet, 8, nUsernameLen);
			}
			if (null != password) {
				System.arraycopy(password, 0, byRet, 0x10, nPasswordLen);
			}

			byRet[0x18] = 4;
			byRet[0x19] = 1;
			byRet[0x1a] = 3;
			byRet[0x1b] = 0;

			byRet[0x1e] = (byte) 0xa1;
			byRet[0x1f] = (byte) 0xaa;

		} else {
			// Otherwise both strings follow the header with two 0x26 bytes between them, and
			// extLen goes at offset 4. A 13-byte username and a 4-byte password give extLen 19 and
			// a 51-byte packet, with the password starting at offset 47.
			int extLen = nUsernameLen + nPasswordLen + 2;
			byRet = new byte[32 + extLen];

			// 协议头
			byRet[0] = (byte) 0xa0;
			byRet[3] = 0x60;
			ExtByte.DWORD(byRet, 4, extLen);

			byRet[0x18] = 4;
			byRet[0x19] = 1;
			byRet[0x1a] = 3;
			byRet[0x1b] = 0;

			byRet[0x1e] = (byte) 0xa1;
			byRet[0x1f] = (byte) 0xaa;

			// 拷贝用户名称和密码
			System.arraycopy(username, 0, byRet, 32, nUsernameLen);
			byRet[32 + nUsernameLen] = (byte) 0x26;
			byRet[32 + nUsernameLen + 1] = (byte) 0x26;

			System.arraycopy(password, 0, byRet, 32 + nUsernameLen + 2,
					nPasswordLen);
		}
		
		return byRet;
	}

	@Override
	public boolean Deserialize(byte[] serialize) {
		return false;
	}

	/**
	 * 设置用户名
	 * 
	 * @param strUsername用户名
	 */
	public void setUsername(String strUsername) {
		m_strUsername = strUsername;
	}

	/**
	 * 设置密码
	 * 
	 * @param strPassword密码
	 */
	public void setPassword(String strPassword) {
		m_strPassword = strPassword;
	}

}
