package com.game.speex;

/**
 * The game's wrapper of the native Speex codec (libspeex): 8 kHz mono 16-bit PCM in frames of
 * getFrameSize() samples, each encoded into at most that many bytes.
 */
public class Speex {

	/* quality 1..10: the higher, the better the voice and the larger the frames */
	private static final int DEFAULT_COMPRESSION = 8;

	public void init() {
		load();
		open(DEFAULT_COMPRESSION);
	}

	private void load() {
		System.loadLibrary("speex");
	}

	public native int open(int compression);

	public native int getFrameSize();

	/**
	 * Decodes the frame in encoded[0, size) into lin and returns the number of samples.
	 */
	public native int decode(byte encoded[], short lin[], int size);

	/**
	 * Encodes size samples of lin from offset as one frame into encoded and returns its length in bytes.
	 */
	public native int encode(short lin[], int offset, byte encoded[], int size);

	public native void close();
}
