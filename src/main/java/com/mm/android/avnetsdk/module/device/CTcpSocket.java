/*
 * Wraps one blocking java.net.Socket. The order is connect, then optionally send and readPacket on
 * the caller's thread (login, sub-link ack), then start, which hands reading to a new thread. That
 * thread feeds CDevice.onPacket until a read fails. send is synchronized, so a request, a
 * heartbeat and talk audio never mix their bytes on the wire.
 */
package com.mm.android.avnetsdk.module.device;

import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.param.AV_IN_NetParam;
import com.mm.android.avnetsdk.utilty.ExtByte;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP link to a device. Packets are read whole (32-byte header plus ext); once started, a
 * reader thread hands each one to the device, and its end is the link's end.
 */
public class CTcpSocket implements Runnable {
	// 登录应答
	public byte[] m_registerAck = null;

	private Socket m_socket = new Socket();
	private DataInputStream m_input = null;
	private OutputStream m_output = null;
	private CDevice m_device = null;

	/**
	 * Connects within the net param's connect timeout; reads then wait its wait time.
	 */
	public boolean connect(String strIP, int nPort) {
		AV_IN_NetParam netParam = CManager.instance().getNetWorkParam();
		try {
			// Both timeouts are in milliseconds; the read timeout applies to the readPacket calls
			// made before start.
			m_socket.connect(new InetSocketAddress(strIP, nPort), netParam.nConnectTimeout);
			m_socket.setSoTimeout(netParam.nWaitTime);
			m_input = new DataInputStream(m_socket.getInputStream());
			m_output = m_socket.getOutputStream();
			return true;
		} catch (IOException e) {
			// On failure the socket is closed and the streams stay null.
			close();
			return false;
		}
	}

	/**
	 * A failed send closes the link.
	 */
	public synchronized boolean send(byte[] data) {
		try {
			m_output.write(data);
			m_output.flush();
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	/**
	 * Returns one packet, or null when the link ends or nothing comes in time.
	 */
	public byte[] readPacket() {
		try {
			byte[] header = new byte[32];
			m_input.readFully(header);
			// The body length is the header's 4-byte word at offset 4; a value of 100, for
			// example, gives a 132-byte packet. readFully blocks until every byte is in.
			byte[] packet = new byte[32 + ExtByte.DWORD(header, 4)];
			System.arraycopy(header, 0, packet, 0, 32);
			m_input.readFully(packet, 32, packet.length - 32);
			return packet;
		} catch (IOException e) {
			// A read timeout, end of stream or a closed socket all come back as null.
			return null;
		}
	}

	public void start(CDevice device) {
		m_device = device;
		try {
			// Zero means no read timeout, so the reader thread ends only with the link, not after
			// an idle spell.
			m_socket.setSoTimeout(0);
		} catch (IOException e) {
			// The thread still starts; its first read then fails and the loss is reported through
			// onDisConnect.
			close();
		}
		new Thread(this).start();
	}

	public void close() {
		try {
			m_socket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		byte[] packet;
		while ((packet = readPacket()) != null) {
			m_device.onPacket(packet);
		}
		// Closed first, then reported. For a sub link, the device ignores the report because it is
		// not the main link.
		close();
		m_device.onDisConnect(this);
	}
}
