package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One camera of the home as the stand-in keeps it: identity and passwords, model and function
 * bits, and every setting by its GSS variable code (the v1 tag), in the bytes the get replies
 * carry. Mobile-stream settings, which reuse the video tags, are kept under MOBILE | tag; GSS2
 * types that have no v1 tag (time lapse, NAS sizes, e-mail interval, speaker sound mode) under
 * RAW | type.
 */
public final class Camera {
	static final int MOBILE = 0x200, RAW = 0x10000;
	static final int SD = 0, NAS = 1, TIME_LAPSE = 2;

	public final String id;
	public volatile String viewPassword, adminUser, adminPassword;
	public final int model;
	public volatile int firmware, config;
	public final String client;
	final byte[] functionBits = new byte[7];
	public volatile boolean online;
	public final List<Integer> supported = new ArrayList<>();
	final Map<Integer, byte[]> settings = new HashMap<>();
	final List<List<Long>> records = new ArrayList<>();
	final List<Schedule> schedules = new ArrayList<>();
	final List<int[]> log = new ArrayList<>();	// {kind, id, event, action, epoch}
	final List<String> accessPoints = new ArrayList<>();
	int eventMask = 0xFF;
	int panX = 128, panY = 128;
	final int[][] patrol = new int[5][2];
	long bootTime = System.currentTimeMillis() / 1000;
	/** Hours of the 720 in the temperature records that have a sample (the older ones have none). */
	public volatile int temperatureHours = 720;

	static final class Schedule {
		int action, status, method, weekday, start, end;
		String name = "";
	}

	Camera(String id, Properties p, long now) {
		this.id = id;
		viewPassword = p.getProperty(id + ".password", "");
		adminUser = p.getProperty(id + ".admin", "admin");
		adminPassword = p.getProperty(id + ".admin_password", "");
		model = Integer.parseInt(p.getProperty(id + ".model", "0"));
		firmware = Integer.parseInt(p.getProperty(id + ".firmware", "0"));
		config = Integer.parseInt(p.getProperty(id + ".config", "0"));
		client = p.getProperty(id + ".client", "");
		online = !"0".equals(p.getProperty(id + ".online", "1"));
		String fb = p.getProperty(id + ".function_bits", "00000000000000");
		for (int i = 0; i < 7; i++) functionBits[i] = (byte) Integer.parseInt(fb.substring(2 * i, 2 * i + 2), 16);
		for (String s : words(p.getProperty(id + ".supported", ""))) supported.add(Integer.parseInt(s, 16));
		for (String src : new String[]{".sd", ".nas", ".timelapse"}) {
			List<Long> l = new ArrayList<>();
			for (String s : words(p.getProperty(id + src, ""))) l.add(now + Long.parseLong(s));
			records.add(l);
		}
		for (String s : words(p.getProperty(id + ".log", "").replace(';', ' ')))
			if (!s.isEmpty()) {
				String[] e = s.split(",");
				log.add(new int[]{Integer.parseInt(e[0]), Integer.parseInt(e[1]), Integer.parseInt(e[2]),
						Integer.parseInt(e[3]), (int) (now + Long.parseLong(e[4]))});
			}
		for (String s : p.getProperty(id + ".wifi_ap", p.getProperty("wifi_ap", "")).split(";"))
			if (!s.trim().isEmpty()) accessPoints.add(s.trim());
		for (String k : p.stringPropertyNames())
			if (k.startsWith("v.")) put(k.substring(2), p.getProperty(k));
		for (String k : p.stringPropertyNames())
			if (k.startsWith(id + ".v.")) put(k.substring(id.length() + 3), p.getProperty(k));
	}

	private void put(String key, String spec) {
		int code = key.startsWith("m") ? MOBILE | Integer.parseInt(key.substring(1), 16)
				: key.startsWith("r") ? RAW | Integer.parseInt(key.substring(1), 16) : Integer.parseInt(key, 16);
		settings.put(code, value(spec));
	}

	static byte[] value(String spec) {
		String kind = spec.substring(0, spec.indexOf(':')), v = spec.substring(spec.indexOf(':') + 1);
		switch (kind) {
			case "s": return Frame.cstr(v);
			case "ip": {
				String[] a = v.split("\\.");
				return new byte[]{(byte) Integer.parseInt(a[0]), (byte) Integer.parseInt(a[1]),
						(byte) Integer.parseInt(a[2]), (byte) Integer.parseInt(a[3])};
			}
			case "b": return new byte[]{(byte) Integer.parseInt(v)};
			case "le16": return new byte[]{(byte) Integer.parseInt(v), (byte) (Integer.parseInt(v) >> 8)};
			case "be16": return new byte[]{(byte) (Integer.parseInt(v) >> 8), (byte) Integer.parseInt(v)};
			default: return Frame.be32((int) Long.parseLong(v));
		}
	}

	static String[] words(String s) {
		return s.trim().isEmpty() ? new String[0] : s.trim().split("\\s+");
	}

	/** The stored value of a setting; an int 0 when never set. */
	byte[] get(int code) {
		byte[] v = settings.get(code);
		return v == null ? new byte[4] : v;
	}

	/** A setting as a number (big-endian, except the little-endian 2-byte resolutions). */
	public synchronized int intSetting(int code) {
		byte[] v = get(code);
		int tag = code & 0xFF;
		if (v.length == 2 && (code & RAW) == 0 && (tag == 4 || tag == 5)) return (v[0] & 0xFF) | (v[1] & 0xFF) << 8;
		return Frame.be(v, 0, Math.min(v.length, 4));
	}

	/** A text setting, e.g. textSetting(0x5B) = the Wi-Fi SSID. */
	public synchronized String textSetting(int code) {
		byte[] v = settings.get(code);
		if (v == null) return "";
		int n = 0;
		while (n < v.length && v[n] != 0) n++;
		return new String(v, 0, n, StandardCharsets.UTF_8);
	}

	/** Recordings (epoch seconds) on the SD card (0), the NAS (1) or of the time lapse (2). */
	public synchronized List<Long> records(int source) {
		return new ArrayList<>(records.get(source));
	}

	String functionBitsHex() {
		StringBuilder b = new StringBuilder();
		for (byte f : functionBits) b.append(String.format("%02x", f & 0xFF));
		return b.toString();
	}

	boolean supports(int code) {
		return supported.contains(code);
	}

	void log(int kind, int id, int event, int action) {
		if (log.size() >= 100) log.remove(0);
		log.add(new int[]{kind, id, event, action, (int) (System.currentTimeMillis() / 1000)});
	}
}
