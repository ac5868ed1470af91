/*
 * Builds text and stream packets: a 32-byte header holding the command, ext length and sequence,
 * followed by the data as the ext part.
 */
package com.mm.android.avnetsdk.protocolstack;

import com.mm.android.avnetsdk.utilty.ExtByte;

/**
 * A text request (0xf4: a command line, for a set followed by '\n' and the value) or stream data
 * (0xf5), with its sequence at [12..15].
 */
public class CommonRequest implements IPDU {
	public static final int TEXT = 0xf4;
	public static final int STREAM = 0xf5;

	private int m_nCommand;
	public int m_nSequence;
	private byte[] m_data;

	public CommonRequest(int nCommand, int nSequence, byte[] data) {
		m_nCommand = nCommand;
		m_nSequence = nSequence;
		m_data = data;
	}

	@Override
	public byte[] Serialize() {
		// For example, 4 data bytes give a 36-byte packet with 4 in little-endian order at [4..7]
		// and the payload at 32. All other header bytes stay zero.
		byte[] byRet = new byte[32 + m_data.length];
		byRet[0] = (byte) m_nCommand;
		ExtByte.DWORD(byRet, 4, m_data.length);
		ExtByte.DWORD(byRet, 12, m_nSequence);
		System.arraycopy(m_data, 0, byRet, 32, m_data.length);
		return byRet;
	}

	@Override
	public boolean Deserialize(byte[] serialize) {
		return false;
	}
}
