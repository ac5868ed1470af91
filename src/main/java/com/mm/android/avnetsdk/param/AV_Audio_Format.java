/*
 * Audio encode type, sample bits and sample rate named in talk requests.
 */
package com.mm.android.avnetsdk.param;

public class AV_Audio_Format {
	public int nEncodeType;
	public int nBits;
	public int nSampleRate;
}
