/*
 * One recorded file: its channel, start and end times, and size.
 */
package com.mm.android.avnetsdk.param;

import java.util.Date;

public class RecordFileInfo {
	public int nChannelID;
	public Date stuStartTime;
	public Date stuEndTime;
	public int nFileSize;
}
