/*
 * Config input: a channel, a config type and a raw byte payload.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_Config {
	public int nChannelID;
	public int nType;
	public byte[] data;
}
