/*
 * Reads the alarm input and output counts from fixed bytes of the login reply. Trans and talk
 * ability depend on the device type alone.
 */
package com.mm.android.avnetsdk.param;

/**
 * Abilities of a device from its login reply: alarm counts from [14] and [15], trans and talk by
 * the SDK's device type.
 */
public class DvrCap {
	/**
	 * The & 0xff mask reads a byte of 0xff as 255 rather than -1. The reply must hold at least 16
	 * bytes.
	 */
	public static int alarminputCount(int nType, byte[] serialize) {
		return serialize[14] & 0xff;
	}

	public static int alarmoutputCount(int nType, byte[] serialize) {
		return serialize[15] & 0xff;
	}

	// Mixed DVRs and NVRs carry digital channels.
	public static boolean transability(int nType) {
		return nType == 28 || nType == 31;
	}

	// Non-realtime DVRs and ATM DVRs have no talk.
	public static boolean talkability(int nType) {
		return nType != 2 && nType != 15;
	}
}
