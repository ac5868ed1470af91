/*
 * PTZ command input: a channel, a movement, two parameters and a stop flag.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_PTZ {
	public int nChannelID;
	public AV_PTZ_Type emType;
	// speed or preset
	public int nParam1;
	public int nParam2;
	public boolean bStop;
}
