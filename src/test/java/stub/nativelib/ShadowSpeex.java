/*
 * Stand-in for the native Speex codec (libspeex.so) behind com.game.speex.Speex. There is no libspeex
 * under Robolectric: the codec here is G.711 µ-law, frames of 160 samples (20 ms at 8 kHz), one byte a
 * sample, so what decode gives back is what was recorded, within µ-law's step (under 1/32 of the
 * sample). The load and each codec's frame count are printed. Registered in robolectric.properties.
 */
package stub.nativelib;

import com.game.speex.Speex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Speex.class)
public class ShadowSpeex {

    private static final int FRAME_SIZE = 160;
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;

    private int encodedFrames;
    private int decodedFrames;

    @Implementation
    protected int open(int compression) {
        System.out.println("[native] System.loadLibrary(\"speex\"); open(" + compression + ")");
        return 0;
    }

    @Implementation
    protected int getFrameSize() {
        return FRAME_SIZE;
    }

    @Implementation
    protected int encode(short[] lin, int offset, byte[] encoded, int size) {
        for (int i = 0; i < size; i++) {
            encoded[i] = linearToUlaw(lin[offset + i]);
        }
        encodedFrames++;
        return size;
    }

    @Implementation
    protected int decode(byte[] encoded, short[] lin, int size) {
        for (int i = 0; i < size; i++) {
            lin[i] = ulawToLinear(encoded[i]);
        }
        decodedFrames++;
        return size;
    }

    @Implementation
    protected void close() {
        System.out.println("[native] speex close: " + encodedFrames + " frames encoded, " + decodedFrames + " decoded");
    }

    static byte linearToUlaw(int pcm) {
        int sign = (pcm >> 8) & 0x80;
        if (sign != 0) {
            pcm = -pcm;
        }
        pcm = Math.min(pcm, CLIP) + BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (pcm & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (pcm >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    static short ulawToLinear(byte ulaw) {
        int u = ~ulaw & 0xFF;
        int exponent = (u >> 4) & 0x07;
        int sample = (((u & 0x0F) << 3) + BIAS << exponent) - BIAS;
        return (short) ((u & 0x80) != 0 ? -sample : sample);
    }
}
