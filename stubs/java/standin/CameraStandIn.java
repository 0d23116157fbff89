package standin;

import com.cydenex.utility.ByteArrayList;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for what lies behind the app's native engine libGSSc: the cameras of one home and its
 * Z-Wave hub, which the engine relays the app's requests to. A device stand-in, kept plain: it
 * answers each request of the engine's protocol on UDP 127.0.0.1:6037 in the layout the sending
 * screen parses, from state it keeps (loaded from home.properties beside this file; what a set
 * request carries is what the next get returns), sends the events the screens wait for to UDP
 * 127.0.0.1:6038, streams the camera's video (H264: ten frames a second of a plain 320x240
 * picture, live, and three seconds of a recording played from the camera) to the libGSSc
 * stand-in on UDP 127.0.0.1:6039, hands that engine the record command 0x39 (it writes the
 * recording), takes the raw "stop" on UDP 7000, serves the firmware list that the camera
 * list fetches (HTTP, in place of updates.example) and takes the remote logger's lines (TCP).
 * A Z-Wave request for a camera that isn't the hub is answered as a camera without Z-Wave
 * devices would: no nodes, rooms or scenes.
 *
 * As its own process, from the project directory after the build has compiled it:
 *     java -cp target/classes standin.CameraStandIn
 * and start the app with -Dupdates.host=127.0.0.1:6080 -Dlog2remote.host=127.0.0.1.
 *
 * In a test, in the app's JVM:
 *     CameraStandIn.start();      // idempotent; also points the update list and remote logger here
 *     CameraStandIn.reset();      // back to the home as home.properties describes it
 *     CameraStandIn.camera("001002004").intSetting(0x24)       // motion sensitivity the screen set
 *     CameraStandIn.camera(id).textSetting(0x5B), .viewPassword, .adminPassword, .records(0)
 *     CameraStandIn.hub().nodes() / node(2).name() / node(2).value(0x25) / rooms() / scenes() / houseMode
 *     CameraStandIn.lastRequest(0x20)  // the last datagram of a type (v1 type or v2 command)
 * Settings are keyed by their GSS variable code, the v1 tag of the engine's UDP protocol (0x24 motion
 * sensitivity, 0x5B Wi-Fi SSID, 0x95 SD recording, 0xE5 cloud select, ...).
 */
public final class CameraStandIn {
	static final int PORT = 6037, EVENTS = 6038, ENGINE_VIDEO = 6039, RAW_STOP = 7000;
	static final int HTTP_PORT = Integer.getInteger("standin.http.port", 6080);
	static final int LOG_PORT = Integer.getInteger("standin.log.port", 5444);
	static final String[] SOURCES = {"sd", "nas", "timelapse"};

	private static CameraStandIn instance;

	final Map<String, Camera> cameras = new LinkedHashMap<>();
	Hub hub;
	Properties data;
	Camera session;
	final Map<Integer, byte[]> last = new HashMap<>();
	final DatagramSocket udp;
	int frame = -1, clipEnd;	// the next video frame of the stream (-1: none) and where a recording's ends
	final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-later");
		t.setDaemon(true);
		return t;
	});
	static final Map<Integer, Integer> gssCode = new HashMap<>();

	static {
		for (int code = 1; code < 256; code++) {
			int w = ByteArrayList.TlvGss2TlvType(code);
			if (w != 0 || code == 3) gssCode.put(w, code);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("camera stand-in: UDP 127.0.0.1:" + PORT + ", firmware list http://127.0.0.1:" + HTTP_PORT
				+ "/, remote log 127.0.0.1:" + LOG_PORT);
		Thread.currentThread().join();
	}

	/** Starts the stand-in once per JVM (class loader); later calls return the running one. */
	public static synchronized CameraStandIn start() {
		if (instance == null) {
			try {
				instance = new CameraStandIn();
			} catch (Exception e) {
				throw new IllegalStateException("camera stand-in can't start", e);
			}
			System.setProperty("updates.host", "127.0.0.1:" + HTTP_PORT);
			System.setProperty("log2remote.host", "127.0.0.1");
			System.setProperty("log2remote.port", String.valueOf(LOG_PORT));
		}
		return instance;
	}

	/** Puts the home back as its data file describes it. */
	public static void reset() {
		CameraStandIn s = start();
		synchronized (s) {
			s.load();
			s.last.clear();
		}
	}

	public static Camera camera(String id) {
		CameraStandIn s = start();
		synchronized (s) {
			return s.cameras.get(id);
		}
	}

	public static Hub hub() {
		CameraStandIn s = start();
		synchronized (s) {
			return s.hub;
		}
	}

	public static byte[] lastRequest(int type) {
		CameraStandIn s = start();
		synchronized (s) {
			return s.last.get(type);
		}
	}

	private CameraStandIn() throws Exception {
		load();
		udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
		DatagramSocket stop = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), RAW_STOP));
		daemon("standin-6037", () -> {
			byte[] buf = new byte[65536];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				byte[] d = Arrays.copyOf(p.getData(), p.getLength());
				if (!Frame.valid(d)) continue;
				try {
					handle(new Frame(d, p.getSocketAddress()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		daemon("standin-video", () -> {
			for (long next = System.currentTimeMillis(); ; next += 1000 / H264.FPS) {
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
				stream();
			}
		});
		daemon("standin-7000", () -> {
			byte[] buf = new byte[1500];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				stop.receive(p);
				if (new String(buf, 0, p.getLength(), StandardCharsets.US_ASCII).startsWith("stop")) engine("stop");
			}
		});
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), HTTP_PORT), 0);
		http.createContext("/", ex -> {
			byte[] body;
			synchronized (this) {
				body = update(ex.getRequestURI().getPath());
			}
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
			ex.close();
		});
		http.setExecutor(later);
		http.start();
		ServerSocket logs = new ServerSocket(LOG_PORT, 5, InetAddress.getByName("127.0.0.1"));
		daemon("standin-log", () -> {
			while (true) {
				Socket s = logs.accept();
				daemon("standin-log-line", () -> {
					BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = r.readLine()) != null; ) System.out.println("remote log: " + line);
				});
			}
		});
	}

	interface Loop {
		void run() throws Exception;
	}

	static void daemon(String name, Loop l) {
		Thread t = new Thread(() -> {
			try {
				l.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, name);
		t.setDaemon(true);
		t.start();
	}

	/** The home from -Dstandin.home, the class path or stubs/java/standin/home.properties. */
	void load() {
		Properties p = new Properties();
		try {
			String f = System.getProperty("standin.home");
			InputStream in = f != null ? new FileInputStream(f) : CameraStandIn.class.getResourceAsStream("home.properties");
			if (in == null) in = new FileInputStream(new File("stubs/java/standin/home.properties"));
			try (InputStream i = in) {
				p.load(new InputStreamReader(i, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new IllegalStateException("home.properties not found", e);
		}
		data = p;
		long now = System.currentTimeMillis() / 1000;
		cameras.clear();
		for (String id : Camera.words(p.getProperty("cameras", ""))) cameras.put(id, new Camera(id, p, now));
		Camera h = cameras.get(p.getProperty("hub", ""));
		hub = h == null ? null : new Hub(h, p);
		session = null;
	}

	// ---------------------------------------------------------------- requests

	synchronized void handle(Frame f) throws Exception {
		last.put(f.type, f.d);
		if (f.version == 2) {
			handle2(f);
			return;
		}
		Camera c = f.has(0x02) ? cameras.get(f.str(0x02)) : session;
		int t = f.type;
		switch (t) {
			case 0x13:
				if (c != null) event(online(c));
				return;
			case 0x0F: {
				Frame.Reply r = new Frame.Reply(0x10);
				for (Camera k : cameras.values()) if (k.online) r.tlv(0x0C, lanEntry(k));
				send(r.ok().bytes(), f.from);
				return;
			}
			case 0xE5: {
				int port = f.has(0x0D) ? Integer.reverseBytes(f.num(0x0D, 0)) : 1300;
				send(new Frame.Reply(0xE6).ok().bytes(), new InetSocketAddress("127.0.0.1", port));
				return;
			}
			case 0x09:
				if (session == c) session = null;
				engine("stop");
				return;
			case 0x4E:	// with 6A 0, 1 or 2 (SD, NAS, time lapse) it asks for that record list, answered on 6038
				if (c != null && c.online && f.num(0x6A, 9) < 3) synchronized (c) {
					sdcard(f, c);
				}
				return;
			case 0x90:
				return;
			case 0x39:	// record on or off (14), the camera's name (B0) and its folder (44): the engine records
				send(("rec" + f.num(0x14, 0) + "\0" + nz(f.str(0x02)) + "\0" + nz(f.str(0x44)) + "\0" + nz(f.str(0xB0)) + "\0")
						.getBytes(StandardCharsets.UTF_8), new InetSocketAddress("127.0.0.1", ENGINE_VIDEO));
				return;
			case 0x52:
				engine("stop");
				return;
		}
		if (c == null || !c.online) {
			if (!fireAndForget(f)) send(new Frame.Reply(t == 0x03 ? 4 : t + 1).fail(3).bytes(), f.from);
			return;
		}
		if (!adminOk(f, c) && !(t == 0x7E && session == c && "".equals(f.str(0x0E)) && "".equals(f.str(0x0F)))) {
			if (!fireAndForget(f)) send(new Frame.Reply(t == 0x88 || t == 0x89 ? 0x88 : t + 1).fail(0x1A).u8(0x28, c.model).bytes(), f.from);
			return;
		}
		synchronized (c) {
			handle1(f, c);
		}
	}

	static boolean fireAndForget(Frame f) {
		int t = f.type;
		return t == 0x20 || t == 0x56 || t == 0x8E || t == 0x19 || (t == 0x21 && f.num(0x32, 0) == 9)
				|| (t == 0x94 && !f.has(0x0E));
	}

	boolean adminOk(Frame f, Camera c) {
		if (!f.has(0x0E) && !f.has(0x0F)) return true;
		return c.adminUser.equals(nz(f.str(0x0E))) && c.adminPassword.equals(nz(f.str(0x0F)));
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static final int[] VIDEO = {0x04, 0x05, 0x06, 0x07, 0x12, 0x13, 0x16, 0x17, 0x18, 0x19, 0x24, 0x25, 0x26, 0x2B, 0x34,
			0x35, 0x3D, 0x3E, 0x3F, 0x40, 0x41, 0x56, 0x57, 0x63, 0x64, 0xDC};
	static final int[] NIGHT = {0x36, 0x37, 0x38, 0x39, 0x3A, 0x3B, 0x3C, 0x54, 0x55};
	static final int[] MOBILE = {0x04, 0x05, 0x06, 0x07, 0x12, 0x13, 0x42, 0x6B};
	static final int[] INFO = {0x9B, 0x9C, 0x9D, 0x9E, 0x9F};
	static final int[] WIRED = {0x75, 0x76, 0x77, 0x78, 0x79, 0x7A};
	static final int[] WIFI = {0x5A, 0x5B, 0x5C, 0x5D, 0x5E, 0x5F, 0x60, 0x7D, 0x7E, 0x7F, 0x80, 0x81, 0x82};
	static final int[] PPPOE = {0x83, 0x84, 0x85};
	static final int[] SDCARD = {0x95, 0x96, 0x97, 0x98, 0x99};
	static final int[] PUSH = {0x86, 0x90, 0xA8, 0xA9, 0xAA, 0xAB, 0xAC, 0xAD, 0xAE};
	static final int[] SCHEDULE = {0x95, 0x6C, 0x88, 0x89, 0x8A, 0xE6, 0xB5, 0x93};
	static final int[] DONGLE = {0xB8, 0xB9, 0xBA, 0xBB, 0xBC, 0xBD, 0xBE, 0xC0};
	static final int[] DIDO = {0x8F, 0x90, 0x91, 0x92, 0x93, 0x94};

	void handle1(Frame f, Camera c) throws Exception {
		int t = f.type;
		Frame.Reply r = new Frame.Reply(t + 1);
		switch (t) {
			case 0x03:
				r = new Frame.Reply(0x04);
				if (!c.viewPassword.equals(nz(f.str(0x03)))) {
					send(r.fail(1).bytes(), f.from);
					return;
				}
				r.ok().u8(0x28, c.model).i32(0xC4, c.firmware).i32(0xC5, c.config).str(0xC6, c.client);
				send(r.bytes(), f.from);
				session = c;
				engine("play");
				if (c.supports(0x48)) {
					byte[] temp = new Frame.Reply(0x9A).u8(0xAA, c.intSetting(0xAA)).u8(0xAD, c.intSetting(0xAD))
							.u8(0xAF, c.intSetting(0xAE)).bytes();
					later.schedule(() -> event(temp), 500, TimeUnit.MILLISECONDS);
				}
				return;
			case 0x58:
				r.ok().u8(0x28, c.model);
				for (int code : c.supported) r.u8(0xA4, code);
				r.tlv(0xC8, new byte[]{0, 0, 0, 1}).tlv(0xE1, new byte[]{127, 0, 0, 1}).str(0x02, c.id);
				break;
			case 0x5E:
				r.ok();
				get(r, c, INFO, 0);
				break;
			case 0x7C:
				r.ok().str(0x03, c.viewPassword).str(0x6D, c.adminUser).str(0x6E, c.adminPassword);
				break;
			case 0x7E:
				if (f.has(0x6D)) c.adminUser = f.str(0x6D);
				if (f.has(0x6E)) c.adminPassword = f.str(0x6E);
				if (!nz(f.str(0x03)).isEmpty()) c.viewPassword = f.str(0x03);
				r.ok();
				break;
			case 0x80: {
				r.ok().tlv(0x70, c.get(0x70)).tlv(0x71, c.get(0x71)).str(0x72, c.textSetting(0x72))
						.i32(0x73, (int) (System.currentTimeMillis() / 1000 - c.bootTime));
				Calendar k = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				r.str(0x74, String.format("%02d-%d-%d-%d-%d-%d", k.get(Calendar.YEAR) % 100, k.get(Calendar.MONTH) + 1,
						k.get(Calendar.DAY_OF_MONTH), k.get(Calendar.HOUR_OF_DAY), k.get(Calendar.MINUTE), k.get(Calendar.SECOND)));
				break;
			}
			case 0x82: {
				byte[] range = f.bytes(0x72);
				if (range != null) {
					StringBuilder b = new StringBuilder();
					for (byte x : range) b.append(b.length() == 0 ? "" : "-").append(x & 0xFF);
					c.settings.put(0x72, Frame.cstr(b.toString()));
				}
				store(f, c, 0, 0x70, 0x71);
				r.ok().u8(0x28, c.model);
				break;
			}
			case 0x0B:
				r.ok().u8(0x28, c.model).str(0x27, String.valueOf(c.firmware)).u8(0x62, session == c ? 1 : 0);
				get(r, c, VIDEO, 0);
				break;
			case 0x0D:
				storeVideo(f, c, 0);
				r.ok().u8(0x28, c.model);
				break;
			case 0x27:
				r.ok().u8(0x28, c.model);
				get(r, c, NIGHT, 0);
				break;
			case 0x29:
				for (int tag : NIGHT) if (f.has(tag)) c.settings.put(tag, new byte[]{f.bytes(tag)[0]});
				r.ok();
				break;
			case 0x2B:
				r.ok();
				get(r, c, MOBILE, Camera.MOBILE);
				break;
			case 0x2D:
				storeVideo(f, c, Camera.MOBILE);
				r.ok();
				break;
			case 0x60:
				r.ok();
				get(r, c, WIRED, 0);
				break;
			case 0x64:
				r.ok();
				for (String ap : c.accessPoints) r.str(0xA1, ap);
				get(r, c, WIFI, 0);
				break;
			case 0x68:
				r.ok();
				get(r, c, PPPOE, 0);
				break;
			case 0x74:
				r.ok();
				get(r, c, SDCARD, 0);
				break;
			case 0x8A:
				r.ok();
				get(r, c, PUSH, 0);
				break;
			case 0x78:
				r.ok().u8(0x28, c.model);
				get(r, c, SCHEDULE, 0);
				for (Camera.Schedule s : c.schedules) {
					if (f.has(0xF5))
						r.str(0xF5, s.action + "-" + s.status + "-" + s.method + "-" + s.weekday + "-" + s.start + "-" + s.end + "-" + s.name);
					else r.str(0x9A, s.action + "-" + s.method + "-" + s.weekday + "-" + s.start + "-" + s.end);
				}
				break;
			case 0x7A: {
				byte[] v = f.bytes(0x9A);
				c.schedules.clear();
				if (v != null && v.length >= 4)
					for (int i = 0; i < Frame.be(v, 0, 4) && 4 + 16 * i + 16 <= v.length; i++)
						c.schedules.add(schedule(v, 4 + 16 * i, false));
				r.ok();
				break;
			}
			case 0x96:
				r.ok().u8(0x28, c.model);
				get(r, c, DONGLE, 0);
				for (String isp : c.textSetting(0xBF).split(";")) if (!isp.isEmpty()) r.str(0xBF, isp);
				break;
			case 0x70:
				r.ok().u8(0x28, c.model);
				get(r, c, DIDO, 0);
				break;
			case 0x84:
				c.bootTime = System.currentTimeMillis() / 1000;
				c.log(1, 0, 2, 0);
				r.ok();
				break;
			case 0x62: case 0x66: case 0x6A: case 0x76: case 0x8C: case 0x5C: case 0xA2: case 0x98: case 0x72:
				if (t == 0xA2 && f.num(0xF2, 0) == 1) {
					c.settings.remove(0xF0);
					c.settings.remove(0xF1);
				}
				store(f, c, 0);
				r.ok().u8(0x28, c.model);
				break;
			case 0x92:
				r.ok().u8(0x0A, 0).u8(0x28, c.model).tlv(0xF9, typed(c, new int[]{0x7A, w(181), w(182)}));
				break;
			case 0x94:
				r.ok();
				break;
			case 0x9E:
				send(temperatures(c), f.from);
				return;
			case 0x88: case 0x89:
				if (f.has(0xA6)) c.settings.put(0xA6, f.bytes(0xA6));
				if (f.has(0xA5)) c.settings.put(0xA5, f.bytes(0xA5));
				send(new Frame.Reply(0x88).ok().bytes(), f.from);
				return;
			case 0x19:
				upgrade(f, c);
				return;
			case 0x20:
				move(c, f.num(0x29, 5), f.num(0x2A, 0) + 1);
				return;
			case 0x21: {
				int op = f.num(0x32, 0), n = f.num(0x33, 0);
				if (op == 9) return;
				if (n >= 0 && n < 5) {
					if (op == 1) c.patrol[n] = new int[]{c.panX, c.panY};
					else if (op == 7) {
						c.panX = c.patrol[n][0];
						c.panY = c.patrol[n][1];
					}
				}
				r = new Frame.Reply(0x22).ok();
				break;
			}
			case 0x23: {
				r = new Frame.Reply(0x24).ok().u8(0x28, c.model).u8(0x2A, 1).u8(0x2C, 5);
				for (int i = 0; i < 5; i++) r.tlv(0x2D + i, new byte[]{(byte) c.patrol[i][1], (byte) c.patrol[i][0], 0, 0});
				r.u8(0x33, 5);
				break;
			}
			case 0x56:
				event(new Frame.Reply(0x57).u8(0x2B, ptz(c) ? 2 : 1).u8(0x28, c.model).u8(0x2A, 1).u8(0x48, 1).bytes());
				return;
			case 0x8E:
				event(new Frame.Reply(0x8F).u8(0xB1, f.num(0xB1, 0)).bytes());
				return;
			case 0x38: case 0x35: case 0x50:
				sdcard(f, c);
				return;
			case 0x9C: case 0xAC: {
				String epoch = f.str(t == 0x9C ? 0xE3 : 0xCA);
				if (epoch != null) for (List<Long> l : c.records) l.remove(Long.valueOf(epoch.trim()));
				event(new Frame.Reply(t + 1).ok().bytes());
				return;
			}
			default:
				r.ok();
		}
		if (!fireAndForget(f)) send(r.bytes(), f.from);
	}

	/** Text settings; the screens read them up to the NUL and step over strlen + 3 bytes. */
	static final int[] STRINGS = {0x27, 0x5B, 0x5E, 0x60, 0x72, 0x84, 0x85, 0x88, 0x89, 0x8A, 0x8B, 0x8D, 0x8E, 0x9D,
			0x9E, 0x9F, 0xBA, 0xBB, 0xBC, 0xBD, 0xBE, 0xC0, 0xEC, 0xED, 0xEE, 0xEF, 0xF0, 0xF1};

	static boolean isString(int code) {
		return Arrays.stream(STRINGS).anyMatch(s -> s == code);
	}

	void get(Frame.Reply r, Camera c, int[] tags, int space) {
		for (int tag : tags)
			if (space == 0 && isString(tag)) r.str(tag, c.textSetting(tag));
			else r.tlv(tag, c.get(space | tag));
	}

	/** Keeps every setting a set request carries, except identity and credentials. */
	void store(Frame f, Camera c, int space, int... only) {
		for (int[] t : f.tlvs) {
			int tag = t[0];
			if (tag == 0x01 || tag == 0x02 || tag == 0x03 || tag == 0x0E || tag == 0x0F || tag == 0xFE || tag == 0xF2) continue;
			if (only.length > 0 && Arrays.stream(only).noneMatch(o -> o == tag)) continue;
			c.settings.put(space | tag, f.bytes(t));
		}
	}

	/** Video and mobile sets send the resolution big-endian and the bitrate in one byte; gets return them LE / in two. */
	void storeVideo(Frame f, Camera c, int space) {
		store(f, c, space);
		for (int tag : new int[]{4, 5}) {
			byte[] v = f.bytes(tag);
			if (v != null && v.length == 2) c.settings.put(space | tag, new byte[]{v[1], v[0]});
		}
		byte[] b = f.bytes(6);
		if (b != null && b.length == 1) c.settings.put(space | 6, new byte[]{0, b[0]});
	}

	static Camera.Schedule schedule(byte[] v, int o, boolean v2) {
		Camera.Schedule s = new Camera.Schedule();
		s.action = v[o + 3] & 0xFF;
		s.status = v2 ? v[o + 4] & 0xFF : 0;
		s.method = v[o + 6] & 0xFF;
		s.weekday = v[o + 7] & 0xFF;
		s.start = Frame.be(v, o + 8, 4);
		s.end = Frame.be(v, o + 12, 4);
		if (v2) s.name = new String(Hub.text(v, o + 16, 15), StandardCharsets.UTF_8);
		return s;
	}

	static boolean ptz(Camera c) {
		int[] ptz = {5, 6, 7, 10, 11, 12, 25, 26, 131, 132, 135, 151};
		return Arrays.stream(ptz).anyMatch(m -> m == c.model);
	}

	/** Pan/tilt: 8/9 pan, 6/7 tilt, by the speed; 5 stops. */
	static void move(Camera c, int dir, int step) {
		if (dir == 8) c.panX = Math.min(255, c.panX + step);
		if (dir == 9) c.panX = Math.max(0, c.panX - step);
		if (dir == 6) c.panY = Math.min(255, c.panY + step);
		if (dir == 7) c.panY = Math.max(0, c.panY - step);
	}

	/** The 0x14 online-status event: camid-color-model-fver-fusage-fbits-fw-config-client (color 0: offline). */
	static byte[] online(Camera c) {
		String s = c.online ? c.id + "-1-" + c.model + "-34-51-" + c.functionBitsHex() + "-" + c.firmware + "-" + c.config + "-" + c.client
				: c.id + "-0";
		return new Frame.Reply(0x14).tlv(0x0C, s.getBytes(StandardCharsets.US_ASCII)).bytes();
	}

	static byte[] lanEntry(Camera c) {
		StringBuilder bits = new StringBuilder();
		for (byte b : c.functionBits) bits.append(Integer.toHexString(b & 0x0F));
		String ip = ip(c.get(0x9C));
		byte[] s = (c.id + "-" + ip + "-" + c.model + "-80-1-" + c.model + "-34-51-" + bits).getBytes(StandardCharsets.US_ASCII);
		return Arrays.copyOf(s, 50);
	}

	static String ip(byte[] b) {
		return (b[0] & 0xFF) + "." + (b[1] & 0xFF) + "." + (b[2] & 0xFF) + "." + (b[3] & 0xFF);
	}

	/** 0x9F: one sample an hour for 30 days, the camera's temperature with its daily swing; -127 marks an hour without one. */
	static byte[] temperatures(Camera c) {
		int now = (int) (System.currentTimeMillis() / 1000), base = c.intSetting(0xAA);
		byte[] v = new byte[4 + 720];
		for (int i = 0; i < 4; i++) v[i] = (byte) (now >> (8 * i));
		for (int h = 0; h < 720; h++) {
			int t = base + (int) Math.round(2 * Math.sin(2 * Math.PI * (h % 24) / 24));
			v[4 + h] = h < 720 - c.temperatureHours ? -127 : (byte) (t == 0 ? 1 : t);
		}
		Frame.Reply r = new Frame.Reply(0x9F).ok();
		r.body.write(0xE4);
		r.body.write(4);	// the parser's walk goes on from the first sample, never meeting another E4
		r.body.write(v, 0, v.length);
		return r.bytes();
	}

	// ---------------------------------------------------------------- SD recordings

	void sdcard(Frame f, Camera c) throws Exception {
		int t = f.type;
		SocketAddress to = t == 0x4E ? new InetSocketAddress("127.0.0.1", EVENTS) : f.from;
		if (!c.viewPassword.equals(nz(f.str(0x03)))) {
			send(new Frame.Reply(t == 0x38 || t == 0x4E ? 0x4F : t + 1).fail(1).bytes(), to);
			return;
		}
		if (t == 0x38 || t == 0x4E) {
			List<Long> list = c.records.get(Math.min(2, f.num(0x6A, 0)));
			if (list.isEmpty()) {
				send(new Frame.Reply(0x4F).fail(20).bytes(), to);
				return;
			}
			// 66 gives the length of 67's list of LE32 epochs, which may pass 67's one-byte length.
			int len = 4 * list.size();
			byte[] entries = new byte[len];
			for (int i = 0; i < list.size(); i++) for (int k = 0; k < 4; k++) entries[4 * i + k] = (byte) (list.get(i) >> (8 * k));
			Frame.Reply r = new Frame.Reply(0x4F).ok().tlv(0x66, new byte[]{(byte) (len >> 8), (byte) len});
			r.body.write(0x67);
			r.body.write(Math.min(len, 255));
			r.raw(entries).u8(0x68, 1);
			send(r.bytes(), to);
		} else {
			String name = nz(f.str(0x69));
			long epoch = -1;
			try {
				SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd/HHmmss");
				fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
				epoch = name.matches("\\d+") ? Long.parseLong(name) : fmt.parse(name).getTime() / 1000;
			} catch (Exception e) {
				// not a recording's name
			}
			// A recording (and its thumbnail) is looked for where 6A says: SD card, NAS or time lapse.
			if (!c.records.get(Math.min(2, f.num(0x6A, 0))).contains(epoch)) {
				send(new Frame.Reply(t + 1).fail(4).bytes(), f.from);
				return;
			}
			if (t == 0x50) {
				send(new Frame.Reply(0x51).ok().bytes(), f.from);
				engine("clip");
				return;
			}
			byte[] jpg = thumbnail(epoch);
			later.execute(() -> {
				int chunk = 188 * 5;
				for (int o = 0; o < jpg.length; o += chunk) {
					int n = Math.min(chunk, jpg.length - o);
					Frame.Reply r = new Frame.Reply(0x36).ok().tlv(0x66, new byte[]{(byte) (n >> 8), (byte) n});
					r.body.write(0x67);
					r.body.write(0);
					r.body.write(jpg, o, n);
					if (o + n >= jpg.length) r.u8(0x68, 1);
					send(r.bytes(), to);
				}
			});
		}
	}

	/** A small JPEG whose colour follows the recording's hour, padded with zeros to 188-byte units. */
	static byte[] thumbnail(long epoch) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int hour = (int) (epoch / 3600 % 24);
		int rgb = java.awt.Color.HSBtoRGB(hour / 24f, 0.6f, 0.8f);
		for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "jpg", o);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		byte[] b = o.toByteArray();
		return Arrays.copyOf(b, (b.length + 187) / 188 * 188);
	}

	// ---------------------------------------------------------------- version 2 and 0xFD

	void handle2(Frame f) throws Exception {
		Camera c = cameras.get(f.str(0x02));
		int model = c == null ? 0 : c.model;
		if (f.type != 0xFD) {
			Frame.Reply r = new Frame.Reply(0x88);
			if (c == null || !c.online) r.fail(3);
			else if (!adminOk(f, c)) r.fail(0x1A);
			else {
				if (f.type != 0xA6 && f.has(0xA6)) c.settings.put(0xA6, f.bytes(0xA6));
				if (f.has(0xD7)) c.settings.put(Camera.RAW | 0xD7, f.bytes(0xD7));
				r.ok().u8(0x0A, 0).u8(0x28, model).u8(0xE2, 1);
			}
			send(r.bytes(), f.from);
			return;
		}
		if (c == null || !c.online) {
			send(Frame.transparent(1, 3, model, new byte[0], true), f.from);
			return;
		}
		if (!adminOk(f, c)) {
			send(Frame.transparent(1, 0x1A, model, new byte[0], true), f.from);
			return;
		}
		byte[] f9 = f.bytes(0xF9);
		if (f9 == null) f9 = new byte[0];
		if (f.has(0x0100)) {
			synchronized (c) {
				c.schedules.clear();
				if (f9.length >= 8)
					for (int i = 0; i < Frame.be(f9, 4, 4) && 8 + 32 * i + 32 <= f9.length; i++)
						c.schedules.add(schedule(f9, 8 + 32 * i, true));
			}
			send(Frame.transparent(0, 0, model, new byte[0], true), f.from);
			return;
		}
		boolean set = f.has(0xF8) && f.bytes(0xF8).length > 0 && f.bytes(0xF8)[0] == 1;
		List<byte[]> recs = new ArrayList<>();
		for (int i = 0; i + 4 <= f9.length; ) {
			int n = Math.min(4 + Frame.be(f9, i + 2, 2), f9.length - i);
			recs.add(Arrays.copyOfRange(f9, i, i + n));
			i += n;
		}
		boolean zwave = !recs.isEmpty() && Frame.be(recs.get(0), 0, 2) >= 200;
		if (zwave) {
			Hub.Result res = (hub != null && hub.camera == c ? hub : new Hub(c, new Properties())).run(recs);
			byte[] reply = Frame.transparent(res.reason == 0 ? 0 : 1, res.reason, model, res.data.toByteArray(), false);
			SocketAddress to = f.from;
			if (res.delay > 0) later.schedule(() -> send(reply, to), res.delay, TimeUnit.MILLISECONDS);
			else send(reply, to);
			for (byte[] u : res.updates) event(new Frame.Reply(0xE4).tlv(0xD7, u).bytes());
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		synchronized (c) {
			for (byte[] rec : recs) {
				int w = Frame.be(rec, 0, 2);
				byte[] v = Arrays.copyOfRange(rec, 4, rec.length);
				switch (w) {
					case 0x6A: {
						List<int[]> log = c.log;
						out.write(new byte[]{0, 0x6A, (byte) ((8 + 8 * log.size()) >> 8), (byte) (8 + 8 * log.size()), 0, 0, 0, v.length > 3 ? v[3] : 0}, 0, 8);
						out.write(Frame.be32(v.length > 3 && v[3] != 0 ? 0 : 9 * log.size()), 0, 4);
						if (v.length > 3 && v[3] != 0) break;
						for (int[] e : log)
							out.write(new byte[]{(byte) e[0], (byte) e[1], (byte) e[2], (byte) e[3], (byte) e[4],
									(byte) (e[4] >> 8), (byte) (e[4] >> 16), (byte) (e[4] >> 24)}, 0, 8);
						break;
					}
					case 0x6C:
						if (set && v.length >= 4) c.eventMask = v[3] & 0xFF;
						out.write(new byte[]{0, 0x6C, 0, 4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) c.eventMask}, 0, 8);
						break;
					case 0x74:
						c.records.get(Camera.SD).clear();
						c.settings.put(0x99, c.get(0x98));
						c.log(1, 0, 50, 0);
						break;
					case 0x78:
						out.write(new byte[]{0, 0x78, 0, 4, 0, 0, 0, 1}, 0, 8);
						break;
					case 0x79:
						break;
					default: {
						Integer code = w <= 105 ? gssCode.get(w) : null;
						int key = code != null ? code : Camera.RAW | w;
						if (set) c.settings.put(key, v);
						byte[] t = typed(c, new int[]{w});
						out.write(t, 0, t.length);
					}
				}
			}
		}
		byte[] data = out.toByteArray();
		boolean fits = true;
		for (int i = 0; i + 4 <= data.length; i += 4 + Frame.be(data, i + 2, 2)) fits &= 4 + Frame.be(data, i + 2, 2) <= 255;
		send(Frame.transparent(0, 0, model, data, fits), f.from);
	}

	static int w(int code) {
		return ByteArrayList.TlvGss2TlvType(code);
	}

	/** GSS2 records [type][len][value] of the camera's settings: ints in 4 bytes, strings with their NUL. */
	static byte[] typed(Camera c, int[] types) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int w : types) {
			Integer code = w <= 105 ? gssCode.get(w) : null;
			int key = code != null ? code : Camera.RAW | w;
			boolean str = code != null && isString(code);
			byte[] v = str ? Frame.cstr(c.textSetting(key)) : code != null && code == 235 ? c.get(key) : Frame.be32(c.intSetting(key));
			o.write(new byte[]{(byte) (w >> 8), (byte) w, (byte) (v.length >> 8), (byte) v.length}, 0, 4);
			o.write(v, 0, v.length);
		}
		return o.toByteArray();
	}

	// ---------------------------------------------------------------- upgrade and the firmware list

	/** R12: the camera takes the listed firmware (and config) of its client model, reporting progress on 6038 (0x1E state 1 downloading, 2 erasing, 3 writing, 4 done). */
	void upgrade(Frame f, Camera c) {
		// A file (1D, over FTP) that the firmware server doesn't hold can't be downloaded: 1E 9, download error.
		String file = f.str(0x1D);
		if (file != null && update("/" + file) == null) {
			byte[] e = new Frame.Reply(0x1A).ok().u8(0x1E, 9).u8(0x1F, 0).bytes();
			later.schedule(() -> event(e), 300, TimeUnit.MILLISECONDS);
			return;
		}
		String[] entry = Camera.words(data.getProperty("update." + c.client, ""));
		if (entry.length >= 4) {
			c.firmware = Integer.parseInt(entry[0]);
			if (f.num(0x20, 0) == 1) c.config = Integer.parseInt(entry[2]);
		}
		int[][] steps = {{1, 30}, {1, 60}, {2, 70}, {3, 90}, {4, 100}};	// downloading, erasing, writing, done
		for (int i = 0; i < steps.length; i++) {
			byte[] e = new Frame.Reply(i < 4 ? 0x1B : 0x1A).ok().u8(0x1E, steps[i][0]).u8(0x1F, steps[i][1]).bytes();
			later.schedule(() -> event(e), 300 * (i + 1), TimeUnit.MILLISECONDS);
		}
	}

	/** camfw.info (the ftp list), versions.json (the http list) and the firmware files they name. */
	byte[] update(String path) {
		StringBuilder b = new StringBuilder();
		List<String> models = new ArrayList<>();
		for (String k : data.stringPropertyNames()) if (k.startsWith("update.")) models.add(k.substring(7));
		models.sort(null);
		String host = "127.0.0.1:" + HTTP_PORT;
		if (path.equals("/camfw.info")) {
			b.append("# firmware list of the camera stand-in\nftp|127.0.0.1|anonymous|anonymous|\n");
			for (String m : models) b.append(m).append('|').append(String.join("|", Camera.words(data.getProperty("update." + m)))).append("|\n");
		} else if (path.equals("/versions.json")) {
			b.append("{\"cydenex\": \"1\", \"products\": [");
			String[] names = {"L1", "LNC104", "L2", "LNC204", "L3", "LNC226", "L4", "LNC234"};
			for (String m : models) {
				String[] e = Camera.words(data.getProperty("update." + m));
				String product = m;
				for (int i = 0; i < names.length; i += 2) if (names[i].equals(m)) product = names[i + 1];
				if (b.charAt(b.length() - 1) == '}') b.append(", ");
				b.append("{\"model\": \"").append(product).append("\", \"version\": \"").append(e[0])
						.append("\", \"url\": \"http://").append(host).append('/').append(e[1])
						.append("\", \"md5\": \"").append(md5(firmware(e[1]))).append("\", \"type\": \"fw\", \"source\": \"*\"}");
			}
			b.append("]}\n");
		} else {
			for (String m : models) {
				String[] e = Camera.words(data.getProperty("update." + m));
				if (path.equals("/" + e[1]) || path.equals("/" + e[3])) return firmware(path.substring(1));
			}
			return null;
		}
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] firmware(String name) {
		return ("firmware image " + name + "\n").getBytes(StandardCharsets.UTF_8);
	}

	static String md5(byte[] b) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x & 0xFF));
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- sending

	void send(byte[] b, SocketAddress to) {
		try {
			udp.send(new DatagramPacket(b, b.length, to));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void event(byte[] b) {
		send(b, new InetSocketAddress("127.0.0.1", EVENTS));
	}

	/** Tells the libGSSc stand-in that the camera starts streaming live ("play") or a recording ("clip"), or stops ("stop"), or that the recording ended ("fin"). */
	synchronized void engine(String what) {
		send(what.getBytes(StandardCharsets.US_ASCII), new InetSocketAddress("127.0.0.1", ENGINE_VIDEO));
		frame = what.equals("play") || what.equals("clip") ? 0 : -1;
		clipEnd = what.equals("clip") ? 3 * H264.FPS : -1;
	}

	/** The stream's next frame to the engine: "data", the key frame flag, the pts in ms and the H.264 bytes. */
	synchronized void stream() {
		if (frame < 0) return;
		byte[] h = H264.frame(frame), d = Arrays.copyOf("data".getBytes(StandardCharsets.US_ASCII), 9 + h.length);
		d[4] = (byte) (frame % H264.FPS == 0 ? 1 : 0);
		System.arraycopy(Frame.be32(frame * 1000 / H264.FPS), 0, d, 5, 4);
		System.arraycopy(h, 0, d, 9, h.length);
		send(d, new InetSocketAddress("127.0.0.1", ENGINE_VIDEO));
		if (++frame == clipEnd) engine("fin");
	}
}
