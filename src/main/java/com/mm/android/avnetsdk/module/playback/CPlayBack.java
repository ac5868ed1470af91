/*
 * Runs one playback session in a fixed order: list the recordings in the span, open a player if a
 * view is given, mark the session Playing, then start the stream. m_op stays registered, so the
 * device's stream packets reach onData on the link's reader thread. Pause, seek and stop send
 * commands that name the stream by m_op's sequence. m_playerState is written by the caller's
 * thread and read by the reader thread. closePlayer and onData share the object's lock, so no data
 * is fed to a player being closed.
 */
package com.mm.android.avnetsdk.module.playback;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.operate.COperate;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_IN_Seek;
import com.mm.android.avnetsdk.param.AV_OUT_PlayBackByTime;
import com.mm.android.avnetsdk.param.AV_OUT_Seek;
import com.mm.android.avnetsdk.param.RecordFileInfo;
import com.mm.android.avplaysdk.AVPlaySDK;
import com.mm.android.avplaysdk.IPlayHandle;
import com.mm.android.avplaysdk.IPlayListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Playback of one channel's recordings in a span of time. It is also the caller's handle and the
 * player's event listener. The recordings' bytes go to the player when a view is given, else to
 * the data listener, which gets one call of length 0 at the end.
 */
public class CPlayBack implements AV_HANDLE, IPlayListener {
	private CDevice m_device = null;
	private CPlayBackFuncMdl m_owner = null;
	private AV_IN_PlayBackByTime m_inParam = null;
	private IPlayHandle m_hPlayHandle = null;
	/**
	 * Volatile because the reader thread reads it in onData.
	 */
	private volatile PlayerState m_playerState = PlayerState.Stop;
	/**
	 * Filled once, by playBackByTime.
	 */
	private List<RecordFileInfo> m_fileList = new ArrayList<RecordFileInfo>();
	/**
	 * Routes this stream's packets to onData on the link's reader thread.
	 */
	private COperate m_op = new COperate() {
		@Override
		public void onStream(byte[] packet) {
			onData(packet);
		}
	};

	public boolean playBackByTime(AV_HANDLE hLoginID, AV_IN_PlayBackByTime refInParam,
			AV_OUT_PlayBackByTime refOutParam, CPlayBackFuncMdl owner) {
		m_owner = owner;
		m_device = owner.getDevice(hLoginID);
		if (m_device == null) {
			return false;
		}
		m_inParam = refInParam;
		// The "channel start end" span, in whole seconds, shared by the listing and the playback
		// command. For example, getTime() of 3600500 becomes 3600.
		String strSpan = refInParam.nChannelID + " " + refInParam.stuStartTime.getTime() / 1000 + " "
				+ refInParam.stuEndTime.getTime() / 1000;
		String strRecords = owner.requestText(m_device, "records " + strSpan);
		if (strRecords == null) {
			return false;
		}
		// Each line is "start end size", with times in seconds; lines without exactly three fields
		// are skipped. For example, "3600 4200 1048576" gives dates at 3600000 and 4200000 ms and
		// a size of 1048576.
		for (String strLine : strRecords.trim().split("\n")) {
			String[] fields = strLine.trim().split(" ");
			if (fields.length == 3) {
				RecordFileInfo info = new RecordFileInfo();
				info.nChannelID = refInParam.nChannelID;
				info.stuStartTime = new Date(Long.parseLong(fields[0]) * 1000);
				info.stuEndTime = new Date(Long.parseLong(fields[1]) * 1000);
				info.nFileSize = Integer.parseInt(fields[2]);
				m_fileList.add(info);
			}
		}
		// Reached also when every line was skipped.
		if (m_fileList.isEmpty()) {
			CManager.instance().setLastError(AVNetSDK.AV_NO_Record);
			return false;
		}

		if (refInParam.playView != null) {
			// When this is null, false is returned without a last error being set here.
			m_hPlayHandle = AVPlaySDK.openStream(null, 500, 0, false, null);
			if (m_hPlayHandle == null) {
				return false;
			}
			if (!AVPlaySDK.play(m_hPlayHandle, refInParam.playView, this)) {
				// Closes the stream opened just above before failing.
				closePlayer();
				return false;
			}
		}

		// Playing before the request, as the data may come before its reply is read.
		m_playerState = PlayerState.Playing;
		if (owner.request(m_device, "playback " + strSpan, null, m_op) == null) {
			// Back to Stop so onData drops anything already routed; request has removed m_op.
			m_playerState = PlayerState.Stop;
			closePlayer();
			return false;
		}
		return true;
	}

	private synchronized void onData(byte[] packet) {
		// Only Stop drops packets; while paused they are still fed to the player or listener.
		if (m_playerState == PlayerState.Stop) {
			return;
		}
		// A packet with no body ends the stream, so m_op leaves the device's table and later
		// packets with its sequence are dropped.
		int nLength = packet.length - 32;
		if (nLength == 0) {
			m_device.removeOperate(m_op);
		}
		if (m_hPlayHandle != null) {
			if (nLength > 0) {
				// Offset 32 skips the header. The empty end packet is not passed to the player.
				AVPlaySDK.inputData(m_hPlayHandle, packet, 32, nLength);
			}
		} else if (m_inParam.dataListener != null) {
			// No objInfo is passed for playback data.
			m_inParam.dataListener.onData(this, packet, 32, nLength, null, m_inParam.objUserParam);
		}
	}

	public List<RecordFileInfo> getPlayBackFileList() {
		// The list itself is returned, not a copy.
		return m_fileList;
	}

	public boolean pausePlayback(boolean bPause) {
		// The state changes only after the device accepts the command.
		if (m_owner.requestText(m_device, "pause " + m_op.getSequence() + " " + (bPause ? 1 : 0)) == null) {
			return false;
		}
		m_playerState = bPause ? PlayerState.Pause : PlayerState.Playing;
		return true;
	}

	public int seekPlay(AV_IN_Seek refInParam, AV_OUT_Seek pOutParam) {
		// The offset goes to the device unchanged, and the player state is left as it is.
		return m_owner.requestText(m_device, "seek " + m_op.getSequence() + " " + refInParam.nOffsetTime) == null
				? AVNetSDK.AV_Error : AVNetSDK.AV_OK;
	}

	public void stopPlayback() {
		// Makes a second stop, or a stop after a failed start, do nothing, so "stop" is never sent
		// twice.
		if (m_playerState == PlayerState.Stop) {
			return;
		}
		// Set before the stop request, so packets arriving during it are dropped.
		m_playerState = PlayerState.Stop;
		m_owner.stopStream(m_device, m_op);
		closePlayer();
	}

	private synchronized void closePlayer() {
		// The null check makes repeated calls harmless.
		if (m_hPlayHandle != null) {
			AVPlaySDK.stop(m_hPlayHandle);
			AVPlaySDK.closeStream(m_hPlayHandle);
			m_hPlayHandle = null;
		}
	}

	public boolean openAudio() {
		// Without a view there is no player, so both audio calls return false.
		return m_hPlayHandle != null && AVPlaySDK.openAudio(m_hPlayHandle);
	}

	public boolean closeAudio() {
		return m_hPlayHandle != null && AVPlaySDK.closeAudio(m_hPlayHandle);
	}

	@Override
	public int onSolutionChanged(IPlayHandle hPlayHandle, int nWidth, int nHeight) {
		// Player events reach the caller with the playback object as the handle.
		if (m_inParam.playerEventListener != null) {
			m_inParam.playerEventListener.onResolutionChange(this, nWidth, nHeight);
		}
		return 0;
	}

	@Override
	public int onPlayPosition(IPlayHandle hPlayHandle, int nStartTime, int nEndTime, int nCurTime) {
		// Play position is not passed on.
		return 0;
	}

	@Override
	public int onLostFrame(IPlayHandle hPlayHandle) {
		if (m_inParam.playerEventListener != null) {
			m_inParam.playerEventListener.onFrameLost(this);
		}
		return 0;
	}

	@Override
	public int onNotSupportStream(IPlayHandle hPlayHandle) {
		if (m_inParam.playerEventListener != null) {
			m_inParam.playerEventListener.onNotSupportedEncode(this);
		}
		return 0;
	}
}
