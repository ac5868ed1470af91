/*
 * Handle for one GPS subscription, pairing the device with the stream operate whose sequence names
 * it in "stop".
 */
package com.mm.android.avnetsdk.module.alarmSubscibe;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_HANDLE;

/**
 * One GPS subscription: its device and its stream.
 */
public class CGPSAlarm implements AV_HANDLE {
	final CDevice m_device;
	final COperate m_op = new COperate();

	CGPSAlarm(CDevice device) {
		m_device = device;
	}
}
