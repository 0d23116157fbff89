package standin;

import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One request of the engine's UDP protocol as the app frames it: AB CD, a length the stand-in does not
 * trust, the format version, then a 1-byte type and 1-byte TLVs (version 1) or a 2-byte command
 * and 2-byte TLVs (version 2). TLVs run to the end of the datagram; a lone last FE ends them.
 */
final class Frame {
	final byte[] d;
	final int version, type;
	final SocketAddress from;
	final List<int[]> tlvs = new ArrayList<>();	// {tag, value offset, value length}

	Frame(byte[] d, SocketAddress from) {
		this.d = d;
		this.from = from;
		version = d.length > 4 ? d[4] : 0;
		int i;
		if (version == 2 && d.length > 6) {
			type = u16(5);
			for (i = 7; i + 4 <= d.length; ) {
				int len = Math.min(u16(i + 2), d.length - i - 4);
				tlvs.add(new int[]{u16(i), i + 4, len});
				i += 4 + len;
			}
		} else {
			type = d.length > 5 ? d[5] & 0xFF : -1;
			for (i = 6; i + 2 <= d.length; ) {
				int len = Math.min(d[i + 1] & 0xFF, d.length - i - 2);
				tlvs.add(new int[]{d[i] & 0xFF, i + 2, len});
				i += 2 + len;
			}
		}
	}

	static boolean valid(byte[] d) {
		return d.length >= 6 && (d[0] & 0xFF) == 0xAB && (d[1] & 0xFF) == 0xCD;
	}

	int u16(int i) {
		return ((d[i] & 0xFF) << 8) | (d[i + 1] & 0xFF);
	}

	int[] tlv(int tag) {
		for (int[] t : tlvs) if (t[0] == tag) return t;
		return null;
	}

	boolean has(int tag) {
		return tlv(tag) != null;
	}

	byte[] bytes(int tag) {
		int[] t = tlv(tag);
		return t == null ? null : bytes(t);
	}

	byte[] bytes(int[] t) {
		byte[] b = new byte[t[2]];
		System.arraycopy(d, t[1], b, 0, t[2]);
		return b;
	}

	/** A string value up to its NUL, or null when the tag is absent. */
	String str(int tag) {
		int[] t = tlv(tag);
		if (t == null) return null;
		int n = 0;
		while (n < t[2] && d[t[1] + n] != 0) n++;
		return new String(d, t[1], n, StandardCharsets.UTF_8);
	}

	/** The value as a big-endian number (1 to 4 bytes), or def when absent or empty. */
	int num(int tag, int def) {
		int[] t = tlv(tag);
		if (t == null || t[2] == 0) return def;
		return be(d, t[1], Math.min(t[2], 4));
	}

	static int be(byte[] b, int off, int n) {
		int v = 0;
		for (int i = 0; i < n; i++) v = (v << 8) | (b[off + i] & 0xFF);
		return v;
	}

	static byte[] be32(int v) {
		return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
	}

	static byte[] cstr(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		byte[] r = new byte[b.length + 1];
		System.arraycopy(b, 0, r, 0, b.length);
		return r;
	}

	/**
	 * A version-1 reply: the first TLV 01 01 ch, the length field holding the whole
	 * datagram's length, a filler TLV before the last FE so that the length's low byte stays under
	 * 0x80 (several parsers read it as a signed byte).
	 */
	static final class Reply {
		final int type;
		final ByteArrayOutputStream body = new ByteArrayOutputStream();

		Reply(int type) {
			this.type = type;
			tlv(0x01, new byte[]{0});
		}

		Reply tlv(int tag, byte[] v) {
			body.write(tag);
			body.write(v.length);
			body.write(v, 0, v.length);
			return this;
		}

		Reply u8(int tag, int v) {
			return tlv(tag, new byte[]{(byte) v});
		}

		Reply i32(int tag, int v) {
			return tlv(tag, be32(v));
		}

		Reply str(int tag, String s) {
			return tlv(tag, cstr(s));
		}

		Reply ok() {
			return u8(0x09, 0);
		}

		Reply fail(int reason) {
			return u8(0x09, 1).u8(0x0A, reason);
		}

		Reply raw(byte[] b) {
			body.write(b, 0, b.length);
			return this;
		}

		byte[] bytes() {
			return frame(type, body.toByteArray(), 0);
		}
	}

	/** AB CD len 01 type body [filler] FE, with the filler grown until the rules hold. */
	static byte[] frame(int type, byte[] body, int minFill) {
		for (int fill = minFill; ; fill = fill == 0 ? 2 : fill + 1) {
			int total = 7 + body.length + fill;
			if ((total & 0xFF) >= 0x80) continue;
			byte[] p = new byte[total];
			p[0] = (byte) 0xAB;
			p[1] = (byte) 0xCD;
			p[2] = (byte) (total >> 8);
			p[3] = (byte) total;
			p[4] = 1;
			p[5] = (byte) type;
			System.arraycopy(body, 0, p, 6, body.length);
			if (fill > 0) p[6 + body.length + 1] = (byte) (fill - 2);
			p[total - 1] = (byte) 0xFE;
			return p;
		}
	}

	/**
	 * The reply to a 0xFD request: type 0xFE, a fixed 26-byte prefix (channel, response
	 * code, failed reason, model, 0x66 = where the F9 data ends) and the data in F9 TLVs from byte
	 * 26 on. GSS2 settings go in several F9s of at most 255 bytes, cut between records; Z-Wave data
	 * goes in one F9 whose 1-byte length is chosen so that the parsers' TLV walk, which goes on
	 * inside longer data, never lands on a tag they act on. Bytes 6..25 and the filler hold none
	 * of the bytes or 16-bit markers that the byte-scanning parsers look for.
	 */
	static byte[] transparent(int rc, int reason, int model, byte[] data, boolean split) {
		ByteArrayOutputStream f9 = new ByteArrayOutputStream();
		int single = -1;
		if (split) {
			for (int i = 0; i < data.length; ) {
				int n = 0;
				while (i + n + 4 <= data.length) {
					int r = 4 + be(data, i + n + 2, 2);
					if (n > 0 && n + r > 255) break;
					n += r;
				}
				if (n == 0) n = data.length - i;
				f9.write(0xF9);
				f9.write(Math.min(n, 255));
				f9.write(data, i, n);
				i += n;
			}
			if (data.length == 0) {
				f9.write(0xF9);
				f9.write(0);
			}
		} else {
			single = data.length;
		}
		for (int fill = 0; fill < 400; fill = fill == 0 ? 2 : fill + 1) {
			for (int k = -1; k < 256; k++) {
				if (single < 0 && k >= 0) break;
				int ll = k < 0 ? single & 0xFF : k;
				if (k >= 0 && ll == (single & 0xFF)) continue;
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(new byte[]{1, 1, 0, 9, 1, (byte) rc, 0x0A, 1, (byte) reason, 0x28, 1, (byte) model,
						0x66, 4, 0, 0, 0, 0}, 0, 18);
				if (single >= 0) {
					b.write(0xF9);
					b.write(ll);
					b.write(data, 0, data.length);
				} else {
					byte[] t = f9.toByteArray();
					b.write(t, 0, t.length);
				}
				byte[] body = b.toByteArray();
				int end = 6 + body.length;
				if (rc == 0) {
					body[14] = (byte) (end >> 8);
					body[15] = (byte) end;
				}
				int total = 7 + body.length + fill;
				if ((total & 0xFF) >= 0x80) continue;
				byte[] p = frame(0xFE, body, fill);
				if (p.length == total && clean(p, end, single >= 0)) return p;
			}
		}
		throw new IllegalStateException("no reply layout fits");
	}

	private static boolean clean(byte[] p, int end, boolean walk) {
		for (int i = 6; i < 26; i++) {
			int c = p[i] & 0xFF;
			if (c == 0x6A || c == 0x6C || c == 0xE8) return false;
		}
		for (int i = 0; i + 1 < p.length; i = i == 25 ? end : i + 1)
			if (p[i] == 0 && marker(p[i + 1] & 0xFF)) return false;
		if (walk) {
			for (int i = 26 + (p[25] & 0xFF); i < p.length; i += 2 + (i + 1 < p.length ? p[i + 1] & 0xFF : 0)) {
				int c = p[i] & 0xFF;
				if (c == 0xF9 || c == 0x66 || c == 0x09 || c == 0x0A) return false;
			}
		}
		return true;
	}

	static boolean marker(int c) {
		return c == 0xCD || c == 0xCF || c == 0xDA || c == 0xE3 || c == 0xF0;
	}
}
