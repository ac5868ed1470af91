/*
 * Connection parameters: connection and interface types, IP address and port.
 */
package com.mm.android.avnetsdk.param;

public class Afk_connect_param_t {
	public int nConnType;
	public int nInterfaceType;
	public String strIP;
	public int nPort;
}
