/*
 * Link status callback for a handle, which also passes that handle's login handle.
 */
package com.mm.android.avnetsdk.param;

public interface IAV_NetWorkListener {
	void onConnectStatus(AV_HANDLE handle, boolean bConnected, AV_HANDLE hLoginID, Object objInfo);
}
