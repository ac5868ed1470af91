/*
 * Holds the SDK's shared state behind one lazily created instance: one object per feature area,
 * the network parameters, a per-thread last-error table and a heartbeat thread. startup must run
 * before other calls, since AVNetSDK login checks getInit; it starts the native layer and the
 * heartbeat, and cleanup stops both. While running, the heartbeat thread asks the device module to
 * send heartbeats every two seconds. Errors are stored and read per calling thread, so one
 * thread's failure never changes what another thread reads.
 */
package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.module.alarmSubscibe.CAlarmSubscibeFuncMdl;
import com.mm.android.avnetsdk.module.capturePicture.CCaptureFuncMdl;
import com.mm.android.avnetsdk.module.config.CConfigFuncMdl;
import com.mm.android.avnetsdk.module.control.CControlFuncMdl;
import com.mm.android.avnetsdk.module.device.CDeviceFuncMdl;
import com.mm.android.avnetsdk.module.iocontrol.CIOControlFuncMdl;
import com.mm.android.avnetsdk.module.playback.CPlayBackFuncMdl;
import com.mm.android.avnetsdk.module.push.CPushFuncMdl;
import com.mm.android.avnetsdk.module.realplay.CRealPlayFuncMdl;
import com.mm.android.avnetsdk.module.sysinfo.CSysInfoMdl;
import com.mm.android.avnetsdk.module.talk.CTalkFuncMdl;
import com.mm.android.avnetsdk.module.userinfo.CUserInfoFuncMdl;
import com.mm.android.avnetsdk.param.AV_IN_NetParam;
import com.mm.android.tplayer.TPObject;

import java.util.HashMap;

public class CManager implements Runnable {
	private boolean m_bInit 			= false;
	private static CManager m_instance 	= null;
	/**
	 * Keyed by Thread.getId() of the thread that set the error; each thread keeps at most one
	 * entry.
	 */
	private HashMap<Long, Integer> m_lastErrorMap 	= new HashMap<Long, Integer>();
	/**
	 * Volatile so the heartbeat thread sees the exit flag written by cleanup on another thread.
	 */
	private volatile boolean m_bExit	= false;
	/**
	 * Built with the instance but started only in startup.
	 */
	private Thread m_driveThread = new Thread(this);
	
	private CRealPlayFuncMdl	m_realplayMdl		= new CRealPlayFuncMdl();
	private CPlayBackFuncMdl	m_playbackMdl		= new CPlayBackFuncMdl();
	private CTalkFuncMdl		m_talkMdl			= new CTalkFuncMdl();
	private CDeviceFuncMdl		m_deviceMdl			= new CDeviceFuncMdl();
	private CConfigFuncMdl		m_configMdl			= new CConfigFuncMdl();
	private CControlFuncMdl		m_ctrlMdl			= new CControlFuncMdl();
	private CPushFuncMdl		m_pushMdl			= new CPushFuncMdl();
	private CSysInfoMdl			m_sysInfoMdl		= new CSysInfoMdl();
	private CUserInfoFuncMdl	m_userInfoMdl		= new CUserInfoFuncMdl();
	private CIOControlFuncMdl	m_ioConMdl			= new CIOControlFuncMdl();


	
	private CAlarmSubscibeFuncMdl m_alarmMdl		= new CAlarmSubscibeFuncMdl();
	private CCaptureFuncMdl   m_captureMdl			= new CCaptureFuncMdl();
	
	private AV_IN_NetParam	m_netParam			    = new AV_IN_NetParam();
	
	static public CManager instance() {
		if (m_instance == null) {
			m_instance = new CManager();
		}
		
		return m_instance;
	}
	
	public boolean getInit() {
		return m_bInit;
	}
	
	public boolean startup() {	
		if (m_bInit == false) {
			/* 初始化底层库*/
		    int nRet = TPObject.startup(1);
		    if (nRet < 0) {
		    	return false;
		    }
			
			/* 线程只能启动一次，重新初始化时需新建心跳线程*/
			m_bExit = false;
			// A Thread can be started only once, so after startup, cleanup, startup the finished
			// thread (state TERMINATED) is replaced by a new one.
			if (m_driveThread.getState() != Thread.State.NEW) {
				m_driveThread = new Thread(this);
			}
			m_driveThread.start();
			
			m_bInit = true;

			return true;
		}
		
		// A second startup while already initialized returns false without touching the native
		// layer.
		return false;
	}
	
	public void cleanup() {
		if (m_bInit == true) {
			/* 释放底层库*/
			TPObject.cleanup();
			
			// The flag is checked only after each two-second sleep, so the join below can wait up
			// to about two seconds.
			m_bExit = true;
			
			try {
				m_driveThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			m_bInit = false;
		}
	}
	
	public synchronized void setLastError(int nErr) {
		// Overwrites any earlier unread error from the same thread.
		m_lastErrorMap.put(Thread.currentThread().getId(), nErr);
	}
	
	public synchronized int getLastError() {
		// Returned when this thread has no stored error.
		int ret = AVNetSDK.AV_OK;
		
		if (m_lastErrorMap.containsKey(Thread.currentThread().getId()) == true) {
			ret = m_lastErrorMap.get(Thread.currentThread().getId());
			// Read-and-clear: a second call from the same thread returns AV_OK until another error
			// is set.
			m_lastErrorMap.remove(Thread.currentThread().getId());
		}
		
		return ret;
	}
	
	public CRealPlayFuncMdl getRealplayMdl() {
		return m_realplayMdl;
	}
	
	public CPlayBackFuncMdl getPlaybackMdl() {
		return m_playbackMdl;
	}
	
	public CTalkFuncMdl getTalkMdl() {
		return m_talkMdl;
	}
	
	public CDeviceFuncMdl getDeviceMdl() {
		return m_deviceMdl;
	}
	
	public CConfigFuncMdl getConfigMdl() {
		return m_configMdl;
	}
	
	public CPushFuncMdl getPushMdl() {
		return m_pushMdl;
	}
	
	public CControlFuncMdl getCtrlMdl() {
		return m_ctrlMdl;
	}
	
	public CSysInfoMdl getSysInfoMdl() {
		return m_sysInfoMdl;
	}
	
	public CUserInfoFuncMdl getUserInfoMdl() {
		return m_userInfoMdl;
	}
	
	/**
	 * IO控制接口
	 * */
	public CIOControlFuncMdl getIOCtrMdl() {
		return m_ioConMdl;
	}
	
	/**
	 * GPS报警推送接口
	 * */
	public CAlarmSubscibeFuncMdl getAlarmMdl() {
		return m_alarmMdl;
	}
	
	/**
	 * 抓图接口
	 * */
	public CCaptureFuncMdl getCaptureMdl() {
		return m_captureMdl;
	}


	public int setNetWorkParam(AV_IN_NetParam netParam) {
		// Keeps the caller's object itself, so later changes to it are seen here; always returns
		// AV_OK.
		m_netParam = netParam;
		return AVNetSDK.AV_OK;
	}

	public AV_IN_NetParam getNetWorkParam(){
		return m_netParam;
	}
	
	@Override
	public void run() {
		while(m_bExit == false) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			m_deviceMdl.allHeartBeat();
		}
	}
}
