/*
 * Named-config input: a channel, a config name and the config text.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_NewConfig {
	public int nChannelID;
	public String strName;
	public String strConfig;
}
