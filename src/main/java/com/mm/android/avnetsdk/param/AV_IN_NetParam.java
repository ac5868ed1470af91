/*
 * Network timings in ms: 3000 to connect and 5000 for each reply wait.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_NetParam {
	// ms
	public int nConnectTimeout = 3000;
	public int nWaitTime = 5000;
}
