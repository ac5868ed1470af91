/*
 * Tracks, for one device, its live views and its single alarm-push operate. Every access takes the
 * object's lock, so several threads can share it.
 */
package com.mm.android.avnetsdk.operate;

import com.mm.android.avnetsdk.module.realplay.CRealPlay;

import java.util.ArrayList;
import java.util.List;

/**
 * What runs on one device: its live views and its alarm push.
 */
public class COperateData {
	private List<CRealPlay> m_realplays = new ArrayList<CRealPlay>();
	private COperate m_pushAlarm = null;

	public synchronized void addRealplay(CRealPlay realplay) {
		m_realplays.add(realplay);
	}

	public synchronized void removeRealplay(CRealPlay realplay) {
		m_realplays.remove(realplay);
	}

	/**
	 * Returns a copy, so a caller can iterate while views are added or removed elsewhere.
	 */
	public synchronized List<CRealPlay> getRealplays() {
		return new ArrayList<CRealPlay>(m_realplays);
	}

	public synchronized COperate getPushAlarm() {
		return m_pushAlarm;
	}

	/**
	 * Replaces any earlier alarm push; null clears it.
	 */
	public synchronized void setPushAlarm(COperate op) {
		m_pushAlarm = op;
	}
}
