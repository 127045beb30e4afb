/*
 * Static facade holding at most one recorder and one player. startRecord starts a SpeexRecord on a
 * new thread only when none exists, stopRecord returns its encoded bytes and drops it, and
 * playAudio stops any current SpeexDecord before starting a new one. init supplies the activity
 * that SpeexRecord uses for its permission dialog.
 */
package com.game.speex;

import com.privozo.mychuanqi.AppActivity;

public class HandleSpeexData {
	
	public static AppActivity context;
	private static SpeexRecord speexRecorder = null;
	private static SpeexDecord speexDecorder = null;

	public static void init(AppActivity con) {
		context = con;
	}

	public static void startRecord() {
		if (speexRecorder == null) {
			speexRecorder = new SpeexRecord(context);
			speexRecorder.setRecording(true);
			new Thread(speexRecorder).start();
		}
	}
	
	public static byte[] getPCMData()
	{
		byte[] ret = null;
		// getPCMData and getAmrData return null once stopRecord has cleared the recorder, so read
		// them before stopping.
		if (speexRecorder!=null)
		{
			ret = speexRecorder.getPCMData();
		}
		
		return ret;
	}
	
	public static byte[] getAmrData()
	{
		byte[] ret = null;
		if (speexRecorder!=null)
		{
			ret = speexRecorder.getAmrData();
		}
		return ret;
	}

	public static byte[] stopRecord() {
		byte[] ret = null;
		if (speexRecorder != null) {
			ret = speexRecorder.stopRecord();
			speexRecorder = null;
		}
		
		return ret;
	}

	public static void playAudio(byte[] data, int size, float vol) {
		if (speexDecorder != null) {
			speexDecorder.stopPlay();
			speexDecorder = null;
		}
		speexDecorder = new SpeexDecord(data, size, vol);
		speexDecorder.setPlaying(true);
		new Thread(speexDecorder).start();
	}

	public static void stopAudio() {
		if (speexDecorder != null) {
			speexDecorder.stopPlay();
			speexDecorder = null;
		}
	}
}
