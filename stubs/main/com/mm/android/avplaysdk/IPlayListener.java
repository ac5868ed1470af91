/*
 * Stand-in for the maker's player (a renderer), which cannot be had: its events to the SDK.
 */
package com.mm.android.avplaysdk;

public interface IPlayListener {
	int onSolutionChanged(IPlayHandle hPlayHandle, int nWidth, int nHeight);

	int onPlayPosition(IPlayHandle hPlayHandle, int nStartTime, int nEndTime, int nCurTime);

	int onLostFrame(IPlayHandle hPlayHandle);

	int onNotSupportStream(IPlayHandle hPlayHandle);
}
