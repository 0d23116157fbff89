package standin;

import java.io.ByteArrayOutputStream;

/**
 * The video of the stand-in's cameras, made here bit by bit: a real H.264 stream (Baseline, CAVLC)
 * of a plain grey 320x240 picture, ten frames a second. Every tenth frame is a key frame: the
 * sequence and picture parameter sets and an IDR slice whose macroblocks are all I_16x16 with DC
 * prediction and no residual (every sample 128); the frames between are P slices that skip every
 * macroblock, so the picture stays. Each NAL unit has its start code.
 */
public final class H264 {
	static final int WIDTH = 320, HEIGHT = 240, FPS = 10;
	static final int MBS = WIDTH / 16 * (HEIGHT / 16);

	/** Frame i of a stream (i = 0 at its start, a key frame). */
	public static byte[] frame(int i) {
		if (i % FPS != 0)
			return new Bits().ue(0).ue(5).ue(0).u(4, i % FPS).u(1, 0).u(1, 0).u(1, 0).se(0).ue(MBS).nal(0x41);
		byte[] sps = new Bits().u(8, 66).u(8, 0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
				.ue(WIDTH / 16 - 1).ue(HEIGHT / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
		byte[] pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0)
				.u(1, 0).u(1, 0).u(1, 0).nal(0x68);
		Bits idr = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(i / FPS % 2).u(1, 0).u(1, 0).se(0);
		for (int mb = 0; mb < MBS; mb++)
			idr.ue(3).ue(0).se(0).u(1, 1);	// I_16x16_2_0_0, chroma DC, qp delta 0, no luma DC coefficient
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		for (byte[] nal : new byte[][]{sps, pps, idr.nal(0x65)}) key.write(nal, 0, nal.length);
		return key.toByteArray();
	}

	/** Bits written first to last, with the exp-Golomb codes of H.264. */
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bits, count;

		Bits u(int n, int value) {
			for (int i = n - 1; i >= 0; i--) {
				bits = bits << 1 | (value >> i & 1);
				if (++count == 8) {
					out.write(bits);
					bits = count = 0;
				}
			}
			return this;
		}

		Bits ue(int value) {
			int n = 32 - Integer.numberOfLeadingZeros(value + 1);
			return u(n - 1, 0).u(n, value + 1);
		}

		Bits se(int value) {
			return ue(value > 0 ? 2 * value - 1 : -2 * value);
		}

		/** The NAL unit: start code, header byte, these bits closed by the stop bit, with emulation prevention. */
		byte[] nal(int header) {
			u(1, 1);
			while (count != 0) u(1, 0);
			ByteArrayOutputStream nal = new ByteArrayOutputStream();
			nal.write(new byte[]{0, 0, 0, 1, (byte) header}, 0, 5);
			int zeros = 0;
			for (byte b : out.toByteArray()) {
				if (zeros == 2 && (b & 0xFF) <= 3) {
					nal.write(3);
					zeros = 0;
				}
				nal.write(b);
				zeros = b == 0 ? zeros + 1 : 0;
			}
			return nal.toByteArray();
		}
	}
}
