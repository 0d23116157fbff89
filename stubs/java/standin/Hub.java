/*
 * Builds the hub's nodes, rooms, scenes, pending devices and house mode from the hub.* keys of a
 * Properties object, then changes and lists them through run, which takes the sub-command records
 * of one request in order under the hub's lock. Each record either changes that state or appends
 * node, room, scene, count or history records to a Result, along with a failure reason, a delay
 * and the node report updates. After nodes or room memberships change, unassign rebuilds the room
 * flagged unassigned from the nodes no other room holds. Commands sent to nodes go through
 * control, which rewrites the matching report bytes and logs through the Camera.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The Z-Wave hub of the home, as the engine's UDP protocol reaches it: its nodes with their command-class reports,
 * rooms, scenes and house mode, changed by the sub-commands 200..241 of 0xFD requests and listed
 * in the records the app's parsers read. Names are kept as the bytes the app sent.
 */
public final class Hub {
	public static final class Node {
		public final int id;
		final int basic, generic, specific;
		byte[] name;
		final List<byte[]> cmds = new ArrayList<>();	// 28 bytes each: cmdLen, class, cmd, 25 params

		Node(int id, String classes, String name, List<String> cmds) {
			this.id = id;
			int[] c = hex(classes);
			basic = c[0];
			generic = c[1];
			specific = c[2];
			this.name = name.getBytes(StandardCharsets.UTF_8);
			for (String s : cmds) {
				int[] r = hex(s);
				byte[] rec = new byte[28];
				for (int i = 0; i < r.length && i < 28; i++) rec[i] = (byte) r[i];
				this.cmds.add(rec);
			}
		}

		public String name() {
			return new String(name, StandardCharsets.UTF_8);
		}

		/** The first report parameter of the node's record of a command class, or -1. */
		public int value(int cmdClass) {
			for (byte[] r : cmds) if ((r[1] & 0xFF) == cmdClass) return r[3] & 0xFF;
			return -1;
		}
	}

	public static final class Room {
		public final int id;
		byte[] name;
		final boolean unassigned;
		final byte[] cam = new byte[3];
		int temp, humi, lux;
		final List<Integer> nodes = new ArrayList<>();

		Room(int id, byte[] name) {
			this.id = id;
			this.name = name;
			unassigned = "unassigned".equalsIgnoreCase(new String(name, StandardCharsets.UTF_8));
		}

		public String name() {
			return new String(name, StandardCharsets.UTF_8);
		}

		public List<Integer> nodes() {
			return new ArrayList<>(nodes);
		}
	}

	public static final class Scene {
		public final int id;
		byte[] name;
		byte[] body;	// the record from +32 on: id, events, actions, disable, status, ...

		Scene(int id, byte[] name) {
			this.id = id;
			this.name = name;
			body = new byte[20];
			body[0] = (byte) id;
		}

		public String name() {
			return new String(name, StandardCharsets.UTF_8);
		}

		public int status() {
			return body[4] & 0xFF;
		}

		public boolean disabled() {
			return body[3] != 0;
		}
	}

	final List<Node> nodes = new ArrayList<>();
	final List<Room> rooms = new ArrayList<>();
	final List<Scene> scenes = new ArrayList<>();
	final List<String> pending = new ArrayList<>();	// devices waiting to be included, as data lines
	public volatile int houseMode;
	final Camera camera;

	Hub(Camera camera, Properties p) {
		this.camera = camera;
		houseMode = Integer.parseInt(p.getProperty("hub.house_mode", "1"));
		for (int id = 0; id < 255; id++) {
			String n = p.getProperty("hub.node." + id);
			if (n != null) nodes.add(node(id, n));
			String r = p.getProperty("hub.room." + id);
			if (r != null) {
				String[] f = r.split(";", -1);
				Room room = new Room(id, f[0].getBytes(StandardCharsets.UTF_8));
				for (String s : Camera.words(f.length > 1 ? f[1] : "")) room.nodes.add(Integer.parseInt(s));
				if (f.length > 2 && f[2].length() == 9)
					for (int g = 0; g < 3; g++) room.cam[g] = (byte) (Integer.parseInt(f[2].substring(3 * g, 3 * g + 3)) - 1);
				if (f.length > 3) {
					int[] s = dec(f[3]);
					room.temp = s[0];
					room.humi = s[1];
					room.lux = s[2];
				}
				rooms.add(room);
			}
			String sc = p.getProperty("hub.scene." + id);
			if (sc != null) {
				String[] f = sc.split(";", -1);
				Scene scene = new Scene(id, f[0].getBytes(StandardCharsets.UTF_8));
				int[] ea = dec(f[1]);
				byte[] body = new byte[20 + 40 * ea[0] + 32 * ea[1]];
				body[0] = (byte) id;
				body[1] = (byte) ea[0];
				body[2] = (byte) ea[1];
				int[] recs = hex(f.length > 2 ? f[2] : "");
				for (int i = 0; i < recs.length && 20 + i < body.length; i++) body[20 + i] = (byte) recs[i];
				scene.body = body;
				scenes.add(scene);
			}
		}
		for (String s : p.getProperty("hub.pending", "").split("\\|")) if (!s.trim().isEmpty()) pending.add(s.trim());
		unassign();
	}

	static Node node(int id, String line) {
		String[] f = line.split(";");
		return new Node(id, f[1], f[0], Arrays.asList(f).subList(2, f.length));
	}

	static int[] hex(String s) {
		String[] w = Camera.words(s);
		int[] r = new int[w.length];
		for (int i = 0; i < w.length; i++) r[i] = Integer.parseInt(w[i], 16);
		return r;
	}

	static int[] dec(String s) {
		String[] w = Camera.words(s);
		int[] r = new int[w.length];
		for (int i = 0; i < w.length; i++) r[i] = Integer.parseInt(w[i]);
		return r;
	}

	public synchronized Node node(int id) {
		for (Node n : nodes) if (n.id == id) return n;
		return null;
	}

	public synchronized List<Node> nodes() {
		return new ArrayList<>(nodes);
	}

	public synchronized List<Room> rooms() {
		return new ArrayList<>(rooms);
	}

	public synchronized List<Scene> scenes() {
		return new ArrayList<>(scenes);
	}

	Room room(int id) {
		for (Room r : rooms) if (r.id == id) return r;
		return null;
	}

	Scene scene(int id) {
		for (Scene s : scenes) if (s.id == id) return s;
		return null;
	}

	/** The "unassigned" room holds every node that no other room holds. */
	void unassign() {
		for (Room r : rooms) {
			r.nodes.removeIf(n -> node(n) == null);
			if (!r.unassigned) continue;
			r.nodes.clear();
			for (Node n : nodes) {
				boolean held = false;
				for (Room o : rooms) if (!o.unassigned && o.nodes.contains(n.id)) held = true;
				if (!held) r.nodes.add(n.id);
			}
		}
	}

	/** An id not in use whose byte can't be taken for a record marker by the byte-scanning parsers. */
	static int freeId(List<Integer> used) {
		for (int id = 2; id < 255; id++) if (!used.contains(id) && !Frame.marker(id)) return id;
		return -1;
	}

	/** The outcome of the sub-commands of one request: the F9 data, or a failure reason. */
	static final class Result {
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		final List<byte[]> updates = new ArrayList<>();	// D7 values of the node reports that changed
		int reason;
		long delay;
	}

	/** Runs the sub-command records of one request in order and gathers what they list. */
	synchronized Result run(List<byte[]> records) {
		Result res = new Result();
		for (byte[] rec : records) {
			int code = Frame.be(rec, 0, 2);
			byte[] v = Arrays.copyOfRange(rec, 4, rec.length);
			int arg = v.length >= 4 ? v[3] & 0xFF : 0;
			switch (code) {
				case 200:
					if (arg == 1) {
						if (pending.isEmpty()) {
							res.reason = 3;
						} else {
							List<Integer> used = new ArrayList<>();
							for (Node n : nodes) used.add(n.id);
							Node n = node(freeId(used), pending.remove(0));
							n.name = new byte[0];
							nodes.add(n);
							unassign();
							write(res.data, new byte[]{0, (byte) 200, 0, 4, 0, 0, 0, 0});
							write(res.data, record(n, 207));
							res.delay = 1000;
						}
					}
					break;
				case 201:
					if (arg == 1) {
						if (nodes.isEmpty()) res.reason = 3;
						else remove(nodes.get(nodes.size() - 1).id);
						res.delay = 1000;
					}
					break;
				case 208:
					nodes.clear();
					unassign();
					break;
				case 210:
					if (node(arg) == null) res.reason = 4;
					else remove(arg);
					break;
				case 209: {
					Node n = node(arg);
					if (n == null) res.reason = 4;
					else n.name = text(v, 4, 19);
					break;
				}
				case 202:
					if (v.length < 4 || node(v[0] & 0xFF) == null) res.reason = 4;
					else control(node(v[0] & 0xFF), v[2] & 0xFF, v[3] & 0xFF, Arrays.copyOfRange(v, 4, v.length), res.updates);
					break;
				case 221: {
					int cnt = v.length > 0 ? v[0] & 0xFF : 0;
					if (v.length < cnt + 5) break;
					for (int i = 1; i <= cnt; i++) {
						Node n = node(v[i] & 0xFF);
						if (n != null) control(n, v[cnt + 2] & 0xFF, v[cnt + 3] & 0xFF, Arrays.copyOfRange(v, cnt + 4, v.length), res.updates);
					}
					break;
				}
				case 205: case 219: case 228: case 240:
					write(res.data, count());
					break;
				case 206: case 207:
					for (Node n : nodes) write(res.data, record(n, 207));
					break;
				case 211: {
					Node n = node(arg);
					if (n == null) res.reason = 4;
					else write(res.data, record(n, 211));
					break;
				}
				case 212: {
					List<Integer> used = new ArrayList<>();
					for (Room r : rooms) used.add(r.id);
					Room r = new Room(freeId(used), text(v, 0, 23));
					rooms.add(rooms.isEmpty() || !rooms.get(rooms.size() - 1).unassigned ? rooms.size() : rooms.size() - 1, r);
					break;
				}
				case 213: {
					Room r = room(arg);
					if (r == null || r.unassigned) res.reason = 4;
					else {
						rooms.remove(r);
						unassign();
					}
					break;
				}
				case 214: case 215: {
					Room r = room(arg);
					Node n = v.length > 4 ? node(v[4] & 0xFF) : null;
					if (r == null || n == null) {
						res.reason = 4;
						break;
					}
					for (Room o : rooms) o.nodes.remove((Integer) n.id);
					if (code == 214) r.nodes.add(n.id);
					unassign();
					break;
				}
				case 216: {
					Room r = room(arg);
					if (r == null) res.reason = 4;
					else r.name = text(v, 4, 23);
					break;
				}
				case 220: {
					Room r = room(arg);
					if (r == null || v.length < 10) {
						res.reason = 4;
						break;
					}
					System.arraycopy(v, 4, r.cam, 0, 3);
					r.temp = v[7] & 0xFF;
					r.humi = v[8] & 0xFF;
					r.lux = v[9] & 0xFF;
					break;
				}
				case 217: {
					Room r = room(arg);
					if (r == null) res.reason = 4;
					else write(res.data, record(r));
					break;
				}
				case 218:
					for (Room r : rooms) write(res.data, record(r));
					break;
				case 222: {
					List<Integer> used = new ArrayList<>();
					for (Scene s : scenes) used.add(s.id);
					scenes.add(new Scene(freeId(used), text(v, 0, 23)));
					break;
				}
				case 223: {
					Scene s = scene(arg);
					if (s == null) res.reason = 4;
					else scenes.remove(s);
					break;
				}
				case 224: {
					Scene s = scene(arg);
					if (s == null) res.reason = 4;
					else s.name = text(v, 4, 23);
					break;
				}
				case 225: {
					Scene s = scene(arg);
					if (s == null || v.length < 23) {
						res.reason = 4;
						break;
					}
					byte[] body = Arrays.copyOfRange(v, 3, v.length);
					body[4] = s.body[4];
					s.body = body;
					break;
				}
				case 229: {
					Scene s = scene(arg);
					if (s == null) {
						res.reason = 4;
						break;
					}
					s.body[4] = 1;
					int e = s.body[1] & 0xFF, a = s.body[2] & 0xFF;
					for (int i = 0; i < a; i++) {
						int o = 20 + 40 * e + 32 * i;
						if (o + 7 > s.body.length) break;
						Node n = node(s.body[o] & 0xFF);
						if (n != null) control(n, s.body[o + 5] & 0xFF, s.body[o + 6] & 0xFF, Arrays.copyOfRange(s.body, o + 7, o + 31), res.updates);
					}
					camera.log(4, s.id, 0, 3);
					break;
				}
				case 231: {
					Scene s = scene(arg);
					if (s == null || v.length < 8) res.reason = 4;
					else s.body[3] = v[7];
					break;
				}
				case 226: case 227:
					for (Scene s : scenes) write(res.data, record(s));
					break;
				case 232:
					write(res.data, history(arg, v.length >= 8 ? v[7] & 0xFF : 0));
					break;
				case 238: case 230:
					break;
				case 241:
					houseMode = arg;
					camera.log(1, 0, 49, arg);
					break;
				default:
					res.reason = 2;
			}
		}
		return res;
	}

	private void remove(int id) {
		nodes.remove(node(id));
		unassign();
	}

	/** Name bytes from off up to a NUL, at most max (a record's name field ends with a NUL). */
	static byte[] text(byte[] v, int off, int max) {
		int n = 0;
		while (off + n < v.length && v[off + n] != 0) n++;
		return Arrays.copyOfRange(v, off, off + Math.min(n, max));
	}

	/**
	 * A command the app sends to a node becomes the node's report, a log entry and a
	 * status update (node, 3 bytes, the 28-byte report) for the 6038 event.
	 */
	void control(Node n, int cls, int cmd, byte[] p, List<byte[]> updates) {
		int first = p.length > 0 ? p[0] & 0xFF : 0;
		for (byte[] r : n.cmds) {
			if ((r[1] & 0xFF) != cls) continue;
			byte[] u = new byte[32];
			u[0] = (byte) n.id;
			updates.add(u);
			switch (cls) {
				case 0x25: case 0x62: case 0x66: case 0x40: case 0x44:
					if (cmd == 1) r[3] = (byte) first;
					break;
				case 0x26:
					if (cmd == 1) r[3] = (byte) (first == 0xFF ? 99 : first);
					break;
				case 0x33:
					for (int i = 1; i + 1 < p.length; i += 2) if (r[3] == p[i] && p[i] != 0) r[4] = p[i + 1];
					break;
				case 0x43:
					if (cmd == 1 && p.length >= 4) System.arraycopy(p, 0, r, 3, 4);
					break;
				case 0x71:
					if (cmd == 5 && p.length >= 6) r[6] = (byte) ((p[4] | p[5]) != 0 ? 0xFF : 0);
					break;
				case 0x60:
					if (cmd == 0x0D && p.length >= 5) {
						int dst = p[1] & 0xFF, ep = r[3] & 0xFF;
						boolean hit = dst > 128 ? ((dst & 0x7F) >> (ep - 1) & 1) != 0 : dst == ep;
						if (hit && ep > 0) r[7] = p[4];
					}
					break;
			}
			System.arraycopy(r, 0, u, 4, 28);
		}
		int on = first != 0 ? 6 : 7;
		if (cls == 0x25 || cls == 0x62 || cls == 0x66) camera.log(2, n.id, 19, on);
		else if (cls == 0x26) camera.log(2, n.id, 20, on);
		else if (cls == 0x33) camera.log(2, n.id, 17, 6);
	}

	byte[] count() {
		byte[] c = new byte[32];
		c[1] = (byte) 0xCD;
		c[3] = 0x1C;
		c[7] = (byte) nodes.size();
		c[15] = (byte) rooms.size();
		c[23] = (byte) scenes.size();
		c[31] = (byte) houseMode;
		return c;
	}

	/** A node record (36 + 28n bytes), marked 00 CF in lists and 00 D3 for one node. */
	static byte[] record(Node n, int marker) {
		byte[] r = new byte[36 + 28 * n.cmds.size()];
		r[1] = (byte) marker;
		r[2] = (byte) ((r.length - 4) >> 8);
		r[3] = (byte) (r.length - 4);
		r[7] = (byte) n.id;
		r[8] = 0x53;
		r[10] = 1;
		r[11] = (byte) n.basic;
		r[12] = (byte) n.generic;
		r[13] = (byte) n.specific;
		r[14] = (byte) n.id;
		System.arraycopy(n.name, 0, r, 15, Math.min(n.name.length, 19));
		r[35] = (byte) n.cmds.size();
		for (int i = 0; i < n.cmds.size(); i++) System.arraycopy(n.cmds.get(i), 0, r, 36 + 28 * i, 28);
		return r;
	}

	static byte[] record(Room room) {
		int m = room.nodes.size();
		byte[] r = new byte[44 + m];
		r[1] = (byte) 0xDA;
		r[3] = (byte) (40 + m);
		r[7] = (byte) room.id;
		System.arraycopy(room.name, 0, r, 8, Math.min(room.name.length, 23));
		r[32] = (byte) room.id;
		System.arraycopy(room.cam, 0, r, 33, 3);
		r[36] = (byte) room.temp;
		r[37] = (byte) room.humi;
		r[38] = (byte) room.lux;
		r[42] = (byte) (m >> 8);
		r[43] = (byte) m;
		for (int i = 0; i < m; i++) r[44 + i] = (byte) (int) room.nodes.get(i);
		return r;
	}

	static byte[] record(Scene s) {
		byte[] r = new byte[32 + s.body.length];
		r[1] = (byte) 0xE3;
		r[2] = (byte) ((r.length - 4) >> 8);
		r[3] = (byte) (r.length - 4);
		System.arraycopy(s.name, 0, r, 8, Math.min(s.name.length, 23));
		System.arraycopy(s.body, 0, r, 32, s.body.length);
		r[32] = (byte) s.id;
		return r;
	}

	/**
	 * A sensor history record: one sample an hour for the last 30 days (RoomSensorChart
	 * draws the month and takes the day from the last 24), each the current
	 * reading of the room's sensor node for that type (0x11 temperature, 0x22 humidity, 0x33
	 * luminance, 0x44 power), or no samples when the room has no such sensor.
	 */
	byte[] history(int roomId, int type) {
		Room room = room(roomId);
		int sensor = type == 0x11 ? 1 : type == 0x22 ? 5 : type == 0x33 ? 3 : 4;
		int nodeId = room == null ? 0 : type == 0x11 ? room.temp : type == 0x22 ? room.humi : type == 0x33 ? room.lux : 0;
		Node n = node(nodeId);
		int value = -1, scale = 0;
		if (n != null)
			for (byte[] r : n.cmds)
				if ((r[1] & 0xFF) == 0x31 && (r[3] & 0xFF) == sensor) {
					int size = r[4] & 7, prec = (r[4] & 0xFF) >> 5;
					value = Frame.be(r, 5, Math.min(size, 4));
					for (int i = 0; i < prec; i++) value /= 10;
					scale = (r[4] >> 3) & 3;
				}
		int samples = value < 0 ? 0 : 24 * 30;
		byte[] h = new byte[20 + samples];
		h[1] = (byte) 0xE8;
		h[2] = (byte) ((h.length - 4) >> 8);
		h[3] = (byte) (h.length - 4);
		h[7] = (byte) roomId;
		h[8] = (byte) type;
		h[9] = (byte) scale;
		h[10] = 1;
		int now = (int) (System.currentTimeMillis() / 1000);
		for (int i = 0; i < 4; i++) h[12 + i] = (byte) (now >> (8 * i));
		h[16] = (byte) samples;
		h[17] = (byte) (samples >> 8);
		for (int i = 0; i < samples; i++) h[20 + i] = (byte) value;
		return h;
	}

	static void write(ByteArrayOutputStream o, byte[] b) {
		o.write(b, 0, b.length);
	}
}
