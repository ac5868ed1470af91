/*
 * Output with one state flag for each queried alarm input or output.
 */
package com.mm.android.avnetsdk.param;

public class AV_OUT_QueryIOControlState {
	public boolean[] bStates;
}
