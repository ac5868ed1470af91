/*
 * Input that picks which alarm states to query.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_QueryIOControlState {
	// 0 alarm inputs, 1 alarm outputs
	public int nType;
}
