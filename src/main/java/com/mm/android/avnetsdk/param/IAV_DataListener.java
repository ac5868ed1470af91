/*
 * Stream data callback: the payload is buffer[nOffset, nOffset + nLength) from the given handle.
 */
package com.mm.android.avnetsdk.param;

public interface IAV_DataListener {
	int onData(AV_HANDLE handle, byte[] buffer, int nOffset, int nLength, Object objInfo, Object objUserParam);
}
