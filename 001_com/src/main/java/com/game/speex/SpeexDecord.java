package com.game.speex;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays what SpeexRecord.stopRecord returned on its own thread: the encoded bytes are decoded frame by
 * frame (each frame takes at most getFrameSize() bytes, as SpeexRecord encodes it) and written to an
 * AudioTrack as 8 kHz mono 16-bit PCM at the volume given.
 */
public class SpeexDecord implements Runnable {

	private final Object mutex = new Object();
	private Speex speex = new Speex();
	private boolean isPlaying = false;

	private byte[] data;
	private int size;
	private float vol;

	public SpeexDecord(byte[] data, int size, float vol) {
		this.data = data;
		this.size = Math.min(size, data.length);
		this.vol = vol;
	}

	@Override
	public void run() {
		AudioTrack audioTrack = null;
		try {
			speex.init();
			int framesize = speex.getFrameSize();
			int bufSize = AudioTrack.getMinBufferSize(SpeexRecord.frequency,
					AudioFormat.CHANNEL_OUT_MONO, SpeexRecord.audioEncording);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecord.frequency,
					AudioFormat.CHANNEL_OUT_MONO, SpeexRecord.audioEncording, bufSize, AudioTrack.MODE_STREAM);
			audioTrack.setStereoVolume(vol, vol);
			audioTrack.play();

			byte[] encoded = new byte[framesize];
			short[] decoded = new short[framesize];
			int pos = 0;
			while (isPlaying() && pos < size) {
				int len = Math.min(framesize, size - pos);
				System.arraycopy(data, pos, encoded, 0, len);
				pos += len;
				int samples = speex.decode(encoded, decoded, len);
				short[] pcm = new short[samples];
				System.arraycopy(decoded, 0, pcm, 0, samples);
				byte[] out = SpeexRecord.shortArray2ByteArray(pcm);
				audioTrack.write(out, 0, out.length);
			}

			speex.close();
			audioTrack.stop();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			setPlaying(false);
			if (audioTrack != null) {
				audioTrack.release();
			}
		}
	}

	public void setPlaying(boolean isPlaying) {
		synchronized (mutex) {
			this.isPlaying = isPlaying;
		}
	}

	public boolean isPlaying() {
		synchronized (mutex) {
			return isPlaying;
		}
	}

	public void stopPlay() {
		setPlaying(false);
	}
}
