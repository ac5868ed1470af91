/*
 * Writes and reads 32-bit little-endian values at an offset in a packet.
 */
package com.mm.android.avnetsdk.utilty;

/**
 * Little-endian DWORDs in a packet.
 */
public class ExtByte {
	public static void DWORD(byte[] buf, int nOffset, int nValue) {
		for (int i = 0; i < 4; i++) {
			// For example, writing 0x01020304 at offset 4 puts 04 03 02 01 in [4..7], and reading
			// them back gives 0x01020304.
			buf[nOffset + i] = (byte) (nValue >> (8 * i));
		}
	}

	public static int DWORD(byte[] buf, int nOffset) {
		int nValue = 0;
		for (int i = 0; i < 4; i++) {
			nValue |= (buf[nOffset + i] & 0xff) << (8 * i);
		}
		return nValue;
	}
}
