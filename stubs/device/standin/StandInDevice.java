/*
 * Stand-in for a video device (a DVR or camera), which cannot be had here: a TCP server on
 * 127.0.0.1, port chosen by the system, that speaks the SDK's wire protocol from its own state,
 * set up by its caller. Its frames, recordings, pictures and audio are made-up bytes.
 */
package standin;

import com.mm.android.avnetsdk.utilty.ExtByte;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInDevice implements Runnable {
	public int m_nChannels = 4;
	public int m_nProtocol = 3;
	public int m_nQuickConfig = 0;
	// Device type byte of the login reply: 51 is an IPC, which may talk.
	public int m_nType = 51;
	public boolean[] m_alarmIn = new boolean[4];
	public boolean[] m_alarmOut = new boolean[2];
	public String m_strSysInfo = "StandInDevice 1.0";
	public String m_strTalkFormats = "0 16 8000\n0 8 8000";
	// ms before each text reply
	public int m_nReplyDelay = 0;
	// PTZ commands taken, heartbeats and talk audio bytes received
	public final List<String> m_ptz = new CopyOnWriteArrayList<String>();
	public volatile int m_nHeartBeats = 0;
	public volatile int m_nTalkBytes = 0;

	private String m_strPosition = "120.15 30.28";
	private final Map<String, String[]> m_users = new ConcurrentHashMap<String, String[]>();
	private final List<Record> m_records = new CopyOnWriteArrayList<Record>();
	private final Map<String, byte[]> m_configs = new ConcurrentHashMap<String, byte[]>();
	private final List<Link> m_links = new CopyOnWriteArrayList<Link>();
	private final ServerSocket m_server;
	private int m_nSessions = 0;
	private int m_nSnaps = 0;

	private static class Record {
		int nChannel;
		long lStart, lEnd;
		byte[] bytes;
	}

	private static class Stream {
		final String strKind;
		volatile boolean bStop, bPause;
		volatile long lSeek = -1;

		Stream(String strKind) {
			this.strKind = strKind;
		}
	}

	private static class Link {
		final Socket socket;
		final DataInputStream in;
		final OutputStream out;
		String strRights;
		int nSession;
		final Map<Integer, Integer> media = new ConcurrentHashMap<Integer, Integer>();
		final Map<Integer, Link> subs = new ConcurrentHashMap<Integer, Link>();
		final Map<Integer, Stream> streams = new ConcurrentHashMap<Integer, Stream>();

		Link(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}

		synchronized void send(int nCommand, int n8, int n9, int nSeq, byte[] ext) throws IOException {
			byte[] packet = new byte[32 + ext.length];
			packet[0] = (byte) nCommand;
			packet[8] = (byte) n8;
			packet[9] = (byte) n9;
			ExtByte.DWORD(packet, 4, ext.length);
			ExtByte.DWORD(packet, 12, nSeq);
			System.arraycopy(ext, 0, packet, 32, ext.length);
			out.write(packet);
		}
	}

	public StandInDevice() throws IOException {
		m_server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(this).start();
	}

	public int getPort() {
		return m_server.getLocalPort();
	}

	public void addUser(String strName, String strPassword, String strRights) {
		m_users.put(strName, new String[] { strPassword, strRights });
	}

	public void addRecord(int nChannel, long lStart, long lEnd, byte[] bytes) {
		Record record = new Record();
		record.nChannel = nChannel;
		record.lStart = lStart;
		record.lEnd = lEnd;
		record.bytes = bytes;
		m_records.add(record);
	}

	public void setAlarmInput(int nIndex, boolean bOn) {
		m_alarmIn[nIndex] = bOn;
		push("alarm", nIndex + " " + (bOn ? 1 : 0));
	}

	public void setPosition(String strPosition) {
		m_strPosition = strPosition;
		push("gps", strPosition);
	}

	// Drops every link at once.
	public void drop() {
		for (Link link : m_links) {
			close(link.socket);
		}
	}

	public void close() {
		close(m_server);
		drop();
	}

	@Override
	public void run() {
		try {
			while (true) {
				final Socket socket = m_server.accept();
				new Thread(() -> serve(socket)).start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket socket) {
		Link link = null;
		try {
			link = new Link(socket);
			m_links.add(link);
			while (true) {
				byte[] header = new byte[32];
				link.in.readFully(header);
				byte[] ext = new byte[ExtByte.DWORD(header, 4)];
				link.in.readFully(ext);
				handle(link, header, ext);
			}
		} catch (IOException e) {
			// the link ended
		} finally {
			close(socket);
			if (link != null) {
				for (Stream stream : link.streams.values()) {
					stream.bStop = true;
				}
				m_links.remove(link);
			}
		}
	}

	private void handle(Link link, byte[] header, byte[] ext) throws IOException {
		switch (header[0] & 0xff) {
		case 0xa0:
			login(link, header, ext);
			break;
		case 0xa1:
			m_nHeartBeats++;
			break;
		case 0xf1:
			for (Link main : m_links) {
				if (main.nSession != 0 && main.nSession == ExtByte.DWORD(header, 16)) {
					main.subs.put((int) header[8], link);
				}
			}
			link.send(0xf1, 0, 0, 0, new byte[0]);
			break;
		case 0x11:
			if (header[10] == 0) {
				for (int i = 0; i < ext.length / 2; i++) {
					media(link, i, ext[i], ext[ext.length / 2 + i]);
				}
			} else {
				media(link, header[8], header[9], header[11]);
			}
			break;
		case 0xf4:
			command(link, ExtByte.DWORD(header, 12), ext);
			break;
		case 0xf5:
			Stream stream = link.streams.get(ExtByte.DWORD(header, 12));
			if (stream != null && stream.strKind.equals("talk")) {
				m_nTalkBytes += ext.length;
			}
			break;
		}
	}

	private void login(Link link, byte[] header, byte[] ext) throws IOException {
		String strName, strPassword;
		if (ext.length == 0) {
			strName = new String(header, 8, 8, StandardCharsets.UTF_8).trim();
			strPassword = new String(header, 16, 8, StandardCharsets.UTF_8).trim();
		} else {
			String strText = new String(ext, StandardCharsets.UTF_8);
			strName = strText.substring(0, strText.indexOf("&&"));
			strPassword = strText.substring(strName.length() + 2);
		}
		String[] user = m_users.get(strName);
		byte[] reply = new byte[32];
		reply[0] = (byte) 0xb0;
		if (user == null || !user[0].equals(strPassword)) {
			reply[8] = 1;
			reply[9] = (byte) (user == null ? 2 : 1);
		} else {
			reply[3] = (byte) (m_nProtocol << 4);
			reply[9] = 8;
			reply[10] = (byte) m_nChannels;
			reply[12] = (byte) m_nType;
			reply[14] = (byte) m_alarmIn.length;
			reply[15] = (byte) m_alarmOut.length;
			synchronized (this) {
				link.nSession = ++m_nSessions;
			}
			ExtByte.DWORD(reply, 16, link.nSession);
			reply[20] = (byte) m_nQuickConfig;
			link.strRights = user[1];
			final Link main = link;
			new Thread(() -> frames(main)).start();
		}
		link.out.write(reply);
	}

	private void media(Link link, int nChannel, int nState, int nSubType) {
		if (nState == 1) {
			link.media.put(nChannel, nSubType);
		} else if (nState == 0) {
			link.media.remove(nChannel);
		}
	}

	// Every 20 ms a frame for each started channel, on its sub connection where there is one.
	private void frames(Link link) {
		int nFrame = 0;
		while (!link.socket.isClosed()) {
			for (Map.Entry<Integer, Integer> entry : link.media.entrySet()) {
				int nChannel = entry.getKey();
				Link target = link.subs.containsKey(nChannel) ? link.subs.get(nChannel) : link;
				byte[] frame = ("ch=" + nChannel + " sub=" + entry.getValue() + " n=" + nFrame).getBytes(StandardCharsets.UTF_8);
				try {
					target.send(0xbc, nChannel, 0, 0, frame);
				} catch (IOException e) {
					link.media.remove(nChannel);
				}
			}
			nFrame++;
			sleep(20);
		}
	}

	private void command(Link link, int nSeq, byte[] ext) throws IOException {
		int nNewLine = 0;
		while (nNewLine < ext.length && ext[nNewLine] != '\n') {
			nNewLine++;
		}
		String strLine = new String(ext, 0, nNewLine, StandardCharsets.UTF_8);
		byte[] value = Arrays.copyOfRange(ext, Math.min(nNewLine + 1, ext.length), ext.length);
		String[] args = strLine.split(" ");
		String strRight = args[0].equals("ptz") ? "ptz" : args[0].equals("ioset") ? "io" : args[0].startsWith("set") ? "config" : null;
		int nResult = 0;
		String strAnswer = "";
		byte[] answer = null;
		Stream stream = null;
		if (strRight != null && !Arrays.asList(link.strRights.split(" ")).contains(strRight)) {
			nResult = 1;
		} else {
			try {
				switch (args[0]) {
				case "records":
					for (Record record : records(Integer.parseInt(args[1]), Long.parseLong(args[2]), Long.parseLong(args[3]))) {
						strAnswer += record.lStart + " " + record.lEnd + " " + record.bytes.length + "\n";
					}
					break;
				case "playback":
				case "alarm":
				case "gps":
				case "talk":
					stream = new Stream(args[0]);
					break;
				case "pause":
					link.streams.get(Integer.parseInt(args[1])).bPause = args[2].equals("1");
					break;
				case "seek":
					link.streams.get(Integer.parseInt(args[1])).lSeek = Long.parseLong(args[2]);
					break;
				case "stop":
					link.streams.remove(Integer.parseInt(args[1])).bStop = true;
					break;
				case "ptz":
					m_ptz.add(strLine);
					break;
				case "ioquery":
					for (boolean bState : args[1].equals("0") ? m_alarmIn : m_alarmOut) {
						strAnswer += (bState ? "1 " : "0 ");
					}
					break;
				case "ioset":
					m_alarmOut[Integer.parseInt(args[2])] = args[3].equals("1");
					break;
				case "snap":
					strAnswer = "JPEG ch=" + args[1] + " n=" + (++m_nSnaps);
					break;
				case "talkformats":
					strAnswer = m_strTalkFormats;
					break;
				case "getconfig":
				case "getnewconfig":
					answer = m_configs.getOrDefault(strLine.substring(3), new byte[0]);
					break;
				case "setconfig":
				case "setnewconfig":
					m_configs.put(strLine.substring(3), value);
					break;
				case "sysinfo":
					strAnswer = m_strSysInfo;
					break;
				case "rights":
					strAnswer = link.strRights;
					break;
				default:
					nResult = 2;
				}
			} catch (RuntimeException e) {
				nResult = 2;
			}
		}
		if (stream != null) {
			link.streams.put(nSeq, stream);
		}
		sleep(m_nReplyDelay);
		link.send(0xf4, 0, nResult, nSeq, answer != null ? answer : strAnswer.getBytes(StandardCharsets.UTF_8));
		if (stream != null) {
			final Stream started = stream;
			new Thread(() -> run(link, nSeq, started, args)).start();
		}
	}

	// What a stream sends after its reply, until stopped.
	private void run(Link link, int nSeq, Stream stream, String[] args) {
		try {
			if (stream.strKind.equals("gps")) {
				link.send(0xf5, 0, 0, nSeq, m_strPosition.getBytes(StandardCharsets.UTF_8));
			} else if (stream.strKind.equals("talk")) {
				while (!stream.bStop) {
					byte[] audio = new byte[320];
					Arrays.fill(audio, (byte) 1);
					link.send(0xf5, 0, 0, nSeq, audio);
					sleep(20);
				}
			} else if (stream.strKind.equals("playback")) {
				int nChannel = Integer.parseInt(args[1]);
				long lFrom = Long.parseLong(args[2]), lTo = Long.parseLong(args[3]);
				byte[] data = span(nChannel, lFrom, lTo);
				int nPos = 0;
				while (!stream.bStop && nPos < data.length) {
					if (stream.lSeek >= 0) {
						data = span(nChannel, lFrom + stream.lSeek, lTo);
						nPos = 0;
						stream.lSeek = -1;
					} else if (!stream.bPause) {
						int nLength = Math.min(100, data.length - nPos);
						link.send(0xf5, 0, 0, nSeq, Arrays.copyOfRange(data, nPos, nPos + nLength));
						nPos += nLength;
					}
					sleep(10);
				}
				if (!stream.bStop) {
					link.send(0xf5, 0, 0, nSeq, new byte[0]);
				}
			}
		} catch (IOException e) {
			// the link ended
		}
	}

	private void push(String strKind, String strText) {
		for (Link link : m_links) {
			for (Map.Entry<Integer, Stream> entry : link.streams.entrySet()) {
				if (entry.getValue().strKind.equals(strKind)) {
					try {
						link.send(0xf5, 0, 0, entry.getKey(), strText.getBytes(StandardCharsets.UTF_8));
					} catch (IOException e) {
						// the link ended
					}
				}
			}
		}
	}

	private List<Record> records(int nChannel, long lFrom, long lTo) {
		List<Record> found = new ArrayList<Record>();
		for (Record record : m_records) {
			if (record.nChannel == nChannel && record.lEnd > lFrom && record.lStart < lTo) {
				found.add(record);
			}
		}
		return found;
	}

	// The bytes of the recordings within a span, each recording's bytes spread evenly over its time.
	private byte[] span(int nChannel, long lFrom, long lTo) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Record record : records(nChannel, lFrom, lTo)) {
			long lLength = record.bytes.length, lDuration = record.lEnd - record.lStart;
			int nBegin = (int) ((Math.max(lFrom, record.lStart) - record.lStart) * lLength / lDuration);
			int nEnd = (int) ((Math.min(lTo, record.lEnd) - record.lStart) * lLength / lDuration);
			out.write(record.bytes, nBegin, nEnd - nBegin);
		}
		return out.toByteArray();
	}

	private static void sleep(int nMillis) {
		try {
			Thread.sleep(nMillis);
		} catch (InterruptedException e) {
			// go on
		}
	}

	private static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
