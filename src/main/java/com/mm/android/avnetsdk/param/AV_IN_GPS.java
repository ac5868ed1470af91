/*
 * GPS input: a data listener and the user value handed back with data.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_GPS {
	public IAV_DataListener dataListener;
	public Object objUserParam;
}
