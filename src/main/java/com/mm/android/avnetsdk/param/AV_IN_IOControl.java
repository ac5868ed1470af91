/*
 * I/O control input: a type, an index and an open-or-close flag.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_IOControl {
	public int nType;
	public int nIndex;
	public boolean bOpen;
}
