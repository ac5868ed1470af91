/*
 * Decodes a device function-list reply. Deserialize skips the 32-byte header, decodes the rest as
 * UTF-8 and sets m_bHighVersion only if that text contains a fixed marker. A shorter reply returns
 * false with the flag cleared.
 */
package com.mm.android.avnetsdk.protocolstack;

import java.io.UnsupportedEncodingException;

public class SI_DeviceFunListResponse implements IPDU {
	
	public boolean m_bHighVersion = false;
	
	@Override
	public byte[] Serialize() {
		return null;
	}
	
	@Override
	public boolean Deserialize(byte[] serialize) {
		int nLen = serialize.length;
		String strContent = null;
		
		m_bHighVersion = false;
		
		final int pos = 32;
		
		if (nLen < pos) {
			return false;
		}
		
		try {
			strContent = new String(serialize, pos, nLen-pos, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		int i = strContent.indexOf("Dahua_Config");
		if (i != -1) {
			m_bHighVersion = true;
		}
		
		return true;
	}
}
