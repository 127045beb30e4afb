/*
 * Stand-in for the device's voice parts that Robolectric leaves empty: the microphone (AudioRecord hands
 * out the samples given, then silence, at 8000 a second, or nothing at all), the speaker (what
 * AudioTracks are handed is counted) and the AMR-NB encoder behind android.media.AmrInputStream (media
 * codec "audio/3gpp"; each frame of 160 samples gets the 12.2 kbit/s frame header and, in place of the
 * ACELP bits, 31 µ-law samples taken at even steps across the frame).
 */
package stub.nativelib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public class VoiceDevice {

    private static final String AMR_ENCODER = "c2.device.amrnb.encoder";
    private static final int FRAME_SAMPLES = 160;
    private static final int AMR_PAYLOAD = 31;

    public static int playedSamples;
    public static int playedPeak;
    public static final ShortBuffer played = ShortBuffer.allocate(1 << 20);

    /** Installs the AMR encoder and the speaker; with samples, the microphone too ("" gives nothing). */
    public static void install(short[] samples) {
        playedSamples = 0;
        playedPeak = 0;
        played.clear();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AMR_NB);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AMR_ENCODER).setIsEncoder(true)
                .setCapabilities(caps).build());
        ShadowMediaCodec.addEncoder(AMR_ENCODER, new ShadowMediaCodec.CodecConfig(FRAME_SAMPLES * 2, 1 + AMR_PAYLOAD,
                VoiceDevice::encodeAmrFrame));
        ShadowAudioTrack.addAudioDataListener((track, data, audioFormat) -> hear(data, audioFormat));
        if (samples != null) {
            Map<AudioRecord, Microphone> microphones = Collections.synchronizedMap(new WeakHashMap<>());
            ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, r -> new Microphone(samples)));
        }
    }

    /** -Dmic: samples separated by commas; "none" for a microphone that gives nothing. */
    public static short[] parse(String mic) {
        if (mic.equals("none")) {
            return new short[0];
        }
        String[] parts = mic.split(",");
        short[] samples = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            samples[i] = Short.parseShort(parts[i].trim());
        }
        return samples;
    }

    private static synchronized void hear(byte[] data, AudioFormat format) {
        ShortBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        while (pcm.hasRemaining()) {
            short sample = pcm.get();
            playedSamples++;
            playedPeak = Math.max(playedPeak, Math.abs(sample));
            if (played.hasRemaining()) {
                played.put(sample);
            }
        }
    }

    public static String report() {
        return "[speaker] " + playedSamples + " samples played, peak " + playedPeak;
    }

    private static void encodeAmrFrame(ByteBuffer in, ByteBuffer out) {
        ShortBuffer pcm = in.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int n = pcm.remaining();
        if (n == 0) {
            return;
        }
        out.put((byte) 0x3C);
        for (int i = 0; i < AMR_PAYLOAD; i++) {
            out.put(ShadowSpeex.linearToUlaw(pcm.get(i * n / AMR_PAYLOAD)));
        }
        in.position(in.limit());
    }

    /** The microphone: the samples given, then silence, paced at 8000 samples a second; none, if none given. */
    private static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final short[] samples;
        private int next;
        private long startNanos = -1;

        Microphone(short[] samples) {
            this.samples = samples;
        }

        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            if (samples.length == 0) {
                return 0;
            }
            if (startNanos < 0) {
                startNanos = System.nanoTime();
            }
            long due = startNanos + (next + sizeInShorts) * 1_000_000_000L / 8000;
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            for (int i = 0; i < sizeInShorts; i++, next++) {
                audioData[offsetInShorts + i] = next < samples.length ? samples[next] : 0;
            }
            return sizeInShorts;
        }
    }
}
