/*
 * Serializes to a bare 32-byte header with no ext part, the command at [0] and the channel at [8].
 */
package com.mm.android.avnetsdk.protocolstack;

/**
 * 强制I帧请求
 */
public class ForceIframeRequest implements IPDU {
	private int m_nChannelID;

	public ForceIframeRequest(int nChannelID) {
		m_nChannelID = nChannelID;
	}

	@Override
	public byte[] Serialize() {
		byte[] byRet = new byte[32];
		byRet[0] = (byte) 0x80;
		// Only the channel's low byte is kept, so channel 257 is sent as 1.
		byRet[8] = (byte) m_nChannelID;
		return byRet;
	}

	@Override
	public boolean Deserialize(byte[] serialize) {
		return false;
	}
}
