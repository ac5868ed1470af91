/*
 * Builds the media packet for one channel or for all channels at once. The first constructor fills
 * the single-channel form and the second the all-channels form. Serialize picks the form by type
 * alone, so a type 0 request must come from the second constructor, and mediaType must be at least
 * as long as channelNum.
 */
package com.mm.android.avnetsdk.protocolstack;

import com.mm.android.avnetsdk.utilty.ExtByte;

/**
 * 媒体请求: type 0 carries every channel's state and media type in the ext part, types 1 and 2
 * one channel in the header.
 */
public class MediaRequest implements IPDU {
	private int m_nType;
	private int m_nChannelID;
	private int m_nStart;
	private int m_nConnectID;
	private int m_nSubType;
	private byte[] m_channelNum;
	private byte[] m_mediaType;
	private int m_nPreviewNo;
	private int m_nPreviewType;

	public MediaRequest(int nType, int nChannelID, int nStart, int nConnectID, int nSubType) {
		m_nType = nType;
		m_nChannelID = nChannelID;
		m_nStart = nStart;
		m_nConnectID = nConnectID;
		m_nSubType = nSubType;
	}

	public MediaRequest(int nType, byte[] channelNum, byte[] mediaType, int nPreviewNo, int nPreviewType) {
		m_nType = nType;
		m_channelNum = channelNum;
		m_mediaType = mediaType;
		m_nPreviewNo = nPreviewNo;
		m_nPreviewType = nPreviewType;
	}

	@Override
	public byte[] Serialize() {
		byte[] byRet;
		if (m_nType == 0) {
			// Channel states fill the first half of the ext part and media types the second half.
			// A four-channel case gives 2,1,2,2 then 0,1,0,0, with an ext length of 8.
			int nCount = m_channelNum.length;
			byRet = new byte[32 + 2 * nCount];
			ExtByte.DWORD(byRet, 4, 2 * nCount);
			byRet[16] = (byte) m_nPreviewNo;
			byRet[17] = (byte) m_nPreviewType;
			System.arraycopy(m_channelNum, 0, byRet, 32, nCount);
			System.arraycopy(m_mediaType, 0, byRet, 32 + nCount, nCount);
		} else {
			byRet = new byte[32];
			byRet[8] = (byte) m_nChannelID;
			byRet[9] = (byte) m_nStart;
			byRet[11] = (byte) m_nSubType;
			byRet[16] = (byte) m_nConnectID;
		}
		// Command and type are written after both branches because both forms share [0] and [10].
		byRet[0] = 0x11;
		byRet[10] = (byte) m_nType;
		return byRet;
	}

	@Override
	public boolean Deserialize(byte[] serialize) {
		return false;
	}
}
