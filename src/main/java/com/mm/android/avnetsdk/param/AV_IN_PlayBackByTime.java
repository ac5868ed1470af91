/*
 * Span by time on one channel, for playback or download, with an optional view, data and
 * player-event listeners, and a user value.
 */
package com.mm.android.avnetsdk.param;

import android.view.SurfaceView;

import java.util.Date;

public class AV_IN_PlayBackByTime {
	public int nChannelID;
	public Date stuStartTime;
	public Date stuEndTime;
	public SurfaceView playView;
	public IAV_DataListener dataListener;
	public Object objUserParam;
	public IAV_PlayerEventListener playerEventListener;
}
