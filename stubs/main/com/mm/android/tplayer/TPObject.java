/*
 * Stand-in for the maker's native base library, which cannot be had: it only keeps whether it was
 * started.
 */
package com.mm.android.tplayer;

public class TPObject {
	public static boolean m_bStarted = false;

	public static int startup(int nFlag) {
		m_bStarted = true;
		return 0;
	}

	public static void cleanup() {
		m_bStarted = false;
	}
}
