/*
 * Live-view input: channel and sub stream, an optional view that feeds the player, and the data,
 * player-event and network listeners.
 */
package com.mm.android.avnetsdk.param;

import android.view.SurfaceView;

public class AV_IN_RealPlay {
	public int nChannelID;
	public int nSubType;
	public SurfaceView playView;
	public IAV_DataListener dataListener;
	public Object objUserParam;
	public IAV_PlayerEventListener playerEventListener;
	public IAV_NetWorkListener netWorkListener;
}
