/*
 * Player events for a handle: a size change, lost frames and an unsupported encoding.
 */
package com.mm.android.avnetsdk.param;

public interface IAV_PlayerEventListener {
	void onResolutionChange(AV_HANDLE handle, int nWidth, int nHeight);

	void onFrameLost(AV_HANDLE handle);

	void onNotSupportedEncode(AV_HANDLE handle);
}
