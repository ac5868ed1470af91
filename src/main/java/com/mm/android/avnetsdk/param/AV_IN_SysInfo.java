/*
 * System-info input: which kind of info to query.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_SysInfo {
	public int nType;
}
