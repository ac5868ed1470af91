/*
 * Checks the one-shot request calls of AVNetSDK (PTZ, alarm I/O, talk formats, device
 * configuration, system info and user rights) against the device that SdkTestBase starts and logs
 * in to. Each test makes an AV_ call on m_hLogin. It then checks the filled output object or the
 * state m_device recorded. Failure cases read AV_GetLastError straight after the failing call.
 * Expected values follow from the device's defaults: four channels, four alarm inputs, two alarm
 * outputs, and admin rights "ptz io config".
 */
package com.mm.android.avnetsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Config;
import com.mm.android.avnetsdk.param.AV_IN_IOControl;
import com.mm.android.avnetsdk.param.AV_IN_NewConfig;
import com.mm.android.avnetsdk.param.AV_IN_PTZ;
import com.mm.android.avnetsdk.param.AV_IN_QueryIOControlState;
import com.mm.android.avnetsdk.param.AV_IN_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_IN_SysInfo;
import com.mm.android.avnetsdk.param.AV_OUT_Config;
import com.mm.android.avnetsdk.param.AV_OUT_Login;
import com.mm.android.avnetsdk.param.AV_OUT_NewConfig;
import com.mm.android.avnetsdk.param.AV_OUT_QueryIOControlState;
import com.mm.android.avnetsdk.param.AV_OUT_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_OUT_SysInfo;
import com.mm.android.avnetsdk.param.AV_OUT_TalkFormat;
import com.mm.android.avnetsdk.param.AV_PTZ_Type;

import org.junit.Test;

import java.util.Arrays;

public class RequestTest extends SdkTestBase {
	/**
	 * Builds a one-step Up command on the given channel. nParam1 = 5 appears as the "5" in the
	 * device's record, and the fields left unset give its trailing "0 0".
	 */
	private AV_IN_PTZ ptz(int nChannel) {
		AV_IN_PTZ ptz = new AV_IN_PTZ();
		ptz.nChannelID = nChannel;
		ptz.emType = AV_PTZ_Type.Up;
		ptz.nParam1 = 5;
		return ptz;
	}

	@Test
	public void ptzReachesTheDeviceWithinItsChannels() {
		assertTrue(AVNetSDK.AV_ControlPTZ(m_hLogin, ptz(1), null));
		// m_device stores each ptz command line as it arrives, so this checks the exact text the
		// SDK sent for channel 1.
		assertEquals(Arrays.asList("ptz 1 Up 5 0 0"), m_device.m_ptz);
		// Channel 4 lies past the four channels m_device reports at login, and the call is refused
		// with AV_Illegal_Param.
		assertFalse(AVNetSDK.AV_ControlPTZ(m_hLogin, ptz(4), null));
		assertEquals(AVNetSDK.AV_Illegal_Param, AVNetSDK.AV_GetLastError());
	}

	@Test
	public void userWithoutTheRightIsRefused() {
		// An empty rights string gives the guest no right at all. The device therefore answers the
		// ptz command with result 1, which the SDK reports as AV_NO_PERMISSION.
		m_device.addUser("guest", "guest", "");
		AV_HANDLE hGuest = login("guest", "guest", new AV_OUT_Login());
		assertFalse(AVNetSDK.AV_ControlPTZ(hGuest, ptz(1), null));
		assertEquals(AVNetSDK.AV_NO_PERMISSION, AVNetSDK.AV_GetLastError());
		// tearDown logs out only m_hLogin, so every extra login must be closed here.
		AVNetSDK.AV_Logout(hGuest);
	}

	@Test
	public void alarmOutputIsSetAndStatesQueried() {
		// Writing the array directly, rather than through setAlarmInput, pushes nothing; only the
		// query below sees it.
		m_device.m_alarmIn[1] = true;
		AV_IN_QueryIOControlState query = new AV_IN_QueryIOControlState();
		AV_OUT_QueryIOControlState states = new AV_OUT_QueryIOControlState();
		// query.nType is left at its default, which asks for the alarm inputs: one state per entry
		// of m_alarmIn, so four values with index 1 set.
		assertTrue(AVNetSDK.AV_QueryIOControlState(m_hLogin, query, states));
		assertArrayEquals(new boolean[] { false, true, false, false }, states.bStates);

		AV_IN_IOControl control = new AV_IN_IOControl();
		control.nType = 1;
		control.nIndex = 1;
		control.bOpen = true;
		assertTrue(AVNetSDK.AV_IOControl(m_hLogin, control));
		// Type 1 asks for the outputs instead. states is reused and now holds the two outputs,
		// with output 1 just opened by AV_IOControl.
		query.nType = 1;
		assertTrue(AVNetSDK.AV_QueryIOControlState(m_hLogin, query, states));
		assertArrayEquals(new boolean[] { false, true }, states.bStates);
	}

	@Test
	public void ioControlErrors() {
		AV_IN_IOControl control = new AV_IN_IOControl();
		// A fresh control keeps nType at its default, and that type is refused with
		// AV_ALARM_NOT_SUPPORT.
		assertFalse(AVNetSDK.AV_IOControl(m_hLogin, control));
		assertEquals(AVNetSDK.AV_ALARM_NOT_SUPPORT, AVNetSDK.AV_GetLastError());
		control.nType = 1;
		// Index 2 is one past the device's two outputs (0 and 1).
		control.nIndex = 2;
		assertFalse(AVNetSDK.AV_IOControl(m_hLogin, control));
		assertEquals(AVNetSDK.AV_Illegal_Param, AVNetSDK.AV_GetLastError());

		// The output count travels in the login reply, so the empty array takes effect only for
		// this new login; m_hLogin still sees two outputs.
		m_device.m_alarmOut = new boolean[0];
		AV_HANDLE hLogin = login("admin", "admin123", new AV_OUT_Login());
		assertFalse(AVNetSDK.AV_IOControl(hLogin, control));
		assertEquals(AVNetSDK.AV_ALARM_OUT_NULL, AVNetSDK.AV_GetLastError());
		AVNetSDK.AV_Logout(hLogin);
	}

	@Test
	public void talkFormats() {
		AV_OUT_TalkFormat formats = new AV_OUT_TalkFormat();
		// The device lists a 16-bit and an 8-bit format, both at 8000 Hz, in that order, so index
		// 1 is the 8-bit one.
		assertTrue(AVNetSDK.AV_QueryTalkFormat(m_hLogin, null, formats));
		assertEquals(2, formats.stuFormats.length);
		assertEquals(8, formats.stuFormats[1].nBits);
		assertEquals(8000, formats.stuFormats[1].nSampleRate);
	}

	@Test
	public void configByTypeIsSetThenGot() {
		AV_IN_Config config = new AV_IN_Config();
		config.nChannelID = 1;
		config.nType = 3;
		// The zero and 0xff bytes check that the value comes back byte for byte rather than as
		// text.
		config.data = new byte[] { 0, 10, (byte) 0xff };
		assertTrue(AVNetSDK.AV_SetDeviceConfig(m_hLogin, config, null));
		AV_OUT_Config out = new AV_OUT_Config();
		// The device files values under the command line with its "set" or "get" prefix dropped.
		// The get finds the stored bytes only if the SDK describes both requests alike, which
		// reusing the same config object ensures.
		assertTrue(AVNetSDK.AV_GetDeviceConfig(m_hLogin, config, out));
		assertArrayEquals(config.data, out.data);
	}

	@Test
	public void newConfigByNameIsSetThenGot() {
		AV_IN_NewConfig config = new AV_IN_NewConfig();
		config.strName = "Encode";
		// A JSON string round-trips unchanged through the name-keyed store.
		config.strConfig = "{\"fps\":25}";
		assertTrue(AVNetSDK.AV_SetNewDeviceConfig(m_hLogin, config, null));
		AV_OUT_NewConfig out = new AV_OUT_NewConfig();
		assertTrue(AVNetSDK.AV_GetNewDeviceConfig(m_hLogin, config, out));
		assertEquals(config.strConfig, out.strConfig);
	}

	@Test
	public void systemInfo() {
		AV_OUT_SysInfo info = new AV_OUT_SysInfo();
		assertTrue(AVNetSDK.AV_QuerrySystemInfo(m_hLogin, new AV_IN_SysInfo(), info));
		// This is m_device's default m_strSysInfo, passed through unchanged.
		assertEquals("StandInDevice 1.0", info.strInfo);
	}

	@Test
	public void userRights() {
		AV_IN_QueryUserInfo query = new AV_IN_QueryUserInfo();
		AV_OUT_QueryUserInfo out = new AV_OUT_QueryUserInfo();
		query.strRight = "config";
		// The device returns the login's whole rights string, "ptz io config". bHasRight tells
		// whether the asked right is in it, and the call itself succeeds in both cases.
		assertTrue(AVNetSDK.AV_QuerryUserInfo(m_hLogin, query, out));
		assertTrue(out.bHasRight);
		query.strRight = "admin";
		assertTrue(AVNetSDK.AV_QuerryUserInfo(m_hLogin, query, out));
		assertFalse(out.bHasRight);
	}
}
