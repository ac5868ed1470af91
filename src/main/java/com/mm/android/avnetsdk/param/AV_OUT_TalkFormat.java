/*
 * Output listing the audio formats that the device offers for talk.
 */
package com.mm.android.avnetsdk.param;

public class AV_OUT_TalkFormat {
	public AV_Audio_Format[] stuFormats;
}
