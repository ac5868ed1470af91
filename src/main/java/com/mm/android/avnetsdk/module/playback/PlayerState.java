/*
 * States of a playback session; only Stop makes CPlayBack drop incoming data.
 */
package com.mm.android.avnetsdk.module.playback;

public enum PlayerState {
	Stop, Playing, Pause
}
