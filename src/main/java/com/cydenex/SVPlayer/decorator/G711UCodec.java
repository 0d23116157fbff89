/*
 * Expands each 8-bit audio code to a 16-bit little-endian PCM sample through a lookup table before
 * passing audio frames to the wrapped player; video frames pass through unchanged, and the tables
 * are filled once when the class loads.
 */
package com.cydenex.SVPlayer.decorator;

import com.cydenex.SVPlayer.CorePlayer.IPlayer;

public class G711UCodec extends PlayerDecorator {
    static final private String TAG = "G711UCodec";

    private static byte[] table13to8 = new byte[8192];
    private static short[] table8to16 = new short[256];

    static {
        for (int cord = 1, position = 0; cord <= 128; cord <<= 1, position += 16) {
            for (int number = 0, positionInterval = (cord << 4) - 16; number < 16; number++, positionInterval += cord) {
                int value = (number + position) ^ 127;
                byte value1 = (byte) value;
                byte value2 = (byte) (value + 128);

                for(int i = positionInterval, tail = positionInterval + cord; i < tail; i++) {
                    table13to8[i] = value1;
                    table13to8[8191 - i] = value2;
                }
            }
        }

        // For code index i^127 the sample is (((j+16)<<step)-16)*8, and the entry 128 higher holds
        // its negative (65536 - value cast to short). Example: step 7, j 15 gives 31616 at code 0
        // and -31616 at code 128; step 0, j 0 gives 0 at codes 127 and 255.
        for (int step = 0, position = 0; step <= 7; step++, position += 16) {
            for (int j = 0, i = position; j < 16; j++, i++) {
                int value = ((j + 16 << step) - 16) << 3;

                table8to16[i ^ 127] = (short) value;
                table8to16[(i ^ 127) + 128] = (short) (65536 - value);
            }
        }
    }

    public G711UCodec(IPlayer player) {
        super(player);
    }

    /**
     * The output is twice the input length, low byte first; e.g. code 128 gives -31616 (0x8480),
     * written as 0x80 then 0x84.
     */
    static public byte[] decode(byte[] inputData) {
        byte[] pcmData = new byte[inputData.length * 2];

        for(int i=0; i< inputData.length; i++) {
            // The mask turns the signed byte into an index from 0 to 255.
            short data = table8to16[inputData[i] & 0xff];

            pcmData[i*2] = (byte) (data & 0xFF);
            pcmData[i*2 + 1] = (byte)((data >> 8) & 0xFF);
        }
        return pcmData;
    }

    @Override
    public boolean addAudioFrame(byte[] data, long ptsMs) {

        return super.addAudioFrame(decode(data), ptsMs);
    }

}
