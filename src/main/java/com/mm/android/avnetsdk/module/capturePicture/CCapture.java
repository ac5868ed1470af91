/*
 * Handle from createCapture. It keeps the device and the input (channel, listener) used by every
 * snap, and the serials startCapture adds and stopCapture removes.
 */
package com.mm.android.avnetsdk.module.capturePicture;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Capture;

import java.util.HashSet;
import java.util.Set;

/**
 * Snapshots of one channel: the serials of the snapshots taken and not yet released.
 */
public class CCapture implements AV_HANDLE {
	final CDevice m_device;
	final AV_IN_Capture m_inParam;
	/**
	 * Guarded by synchronizing on the CCapture itself.
	 */
	final Set<Integer> m_serials = new HashSet<Integer>();

	CCapture(CDevice device, AV_IN_Capture inParam) {
		m_device = device;
		m_inParam = inParam;
	}
}
