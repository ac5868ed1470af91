/*
 * Seek input: where to restart within the running playback.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_Seek {
	// seconds from the playback's start
	public int nOffsetTime;
}
