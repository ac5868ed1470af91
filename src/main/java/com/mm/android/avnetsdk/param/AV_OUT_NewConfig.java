/*
 * Named-config output: the config text from the device.
 */
package com.mm.android.avnetsdk.param;

public class AV_OUT_NewConfig {
	public String strConfig;
}
