/*
 * Output: whether the logged-in user holds the right that was asked about.
 */
package com.mm.android.avnetsdk.param;

public class AV_OUT_QueryUserInfo {
	public boolean bHasRight;
}
