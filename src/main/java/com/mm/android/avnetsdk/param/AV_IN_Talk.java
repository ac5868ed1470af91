/*
 * Talk input: the audio format sent with the request, a listener and a user value.
 */
package com.mm.android.avnetsdk.param;

public class AV_IN_Talk {
	public AV_Audio_Format stuFormat;
	public IAV_DataListener dataListener;
	public Object objUserParam;
}
