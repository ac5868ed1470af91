/*
 * Login outcomes that the SDK reports in AV_OUT_Login.emErrorCode.
 */
package com.mm.android.avnetsdk.param;

public enum AV_Login_ErrorCode {
	AV_Login_Success, AV_Login_Error, AV_Login_PasswordError, AV_Login_UserNotExist, AV_Login_NetworkError
}
