/*
 * Capture input: a channel, a data listener and a user value.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_Capture {
	public int nChannelID;
	public IAV_DataListener dataListener;
	public Object objUserParam;
}
