/*
 * Config output: raw config bytes from the device.
 */
package com.mm.android.avnetsdk.param;

public class AV_OUT_Config {
	public byte[] data;
}
