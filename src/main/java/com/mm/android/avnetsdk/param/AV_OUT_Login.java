/*
 * Login output: the outcome code, which is also set when a login fails.
 */
package com.mm.android.avnetsdk.param;

public class AV_OUT_Login {
	public AV_Login_ErrorCode emErrorCode;
}
