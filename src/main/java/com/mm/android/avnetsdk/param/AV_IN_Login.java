/*
 * Login input: device address and port, user name and password.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_Login {
	public String strDevIP;
	public int nDevPort;
	public String strUsername;
	public String strPassword;
}
