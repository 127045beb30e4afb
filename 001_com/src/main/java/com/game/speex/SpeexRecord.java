/*
 * Captures 8 kHz mono 16-bit microphone audio on its own thread, encoding each read with Speex
 * into encodedData and keeping the raw samples as little-endian bytes in pcmdata. The run loop and
 * stopRecord share these buffers and counters under mutex; stopRecord clears the flag and copies
 * the encoded bytes written so far. getAmrData re-encodes the kept PCM to AMR behind a fixed
 * header. The AudioRecord is built with the object, and setRecording(true) must come before run
 * starts, or the loop exits at once.
 */
package com.game.speex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AmrInputStream;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.privozo.mychuanqi.AppActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SpeexRecord implements Runnable {

	public static AppActivity context;
	boolean isRecording = false;

	private final Object mutex = new Object();
	private Speex speex = new Speex();

	/**
	 * Encoded output is capped at 20480 bytes; pcmdata is twenty times that, 409600 bytes.
	 */
	int maxlen = 1024 * 20;
	int nowindex = 0;
	byte[] encodedData = new byte[maxlen];

	int pcmindex = 0;
	byte[] pcmdata = new byte[maxlen * 20];

	static final int frequency = 8000;
	static final int chanelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int audioEncording = AudioFormat.ENCODING_PCM_16BIT;
	int recBufSize = AudioRecord.getMinBufferSize(frequency,
			chanelConfiguration, audioEncording);
	/**
	 * The recorder gets ten times the minimum buffer size for this rate and format.
	 */
	AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
			frequency, chanelConfiguration, audioEncording, recBufSize * 10);

	public SpeexRecord(AppActivity con) {
		context = con;
	}

	@Override
	public void run() {
		boolean speexOpen = false;

		try {

			// 启动录音
			audioRecord.startRecording();

			speex.init();
			speexOpen = true;
			int framesize = speex.getFrameSize();

			short[] bufferRead = new short[framesize];
			byte[] processedData = new byte[framesize];

			while (isRecording) {
				int bufferReadResult = audioRecord.read(bufferRead, 0,
						framesize);

				// 读不到数据时多半是没有录音权限，提示用户
				if(bufferReadResult==0){
					isRecording = false;
					HandleSpeexData.context.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							new AlertDialog.Builder(HandleSpeexData.context).
						    setTitle("系统提示").
						    setMessage("无法打开录音，请在\"权限管理\"检查是否授予录音权限!").
						    setPositiveButton("确定",new DialogInterface.OnClickListener(){     	  
							  @Override
							  public void onClick(DialogInterface arg0, int arg1) {
							  }
							}).show();
						}
					});
					break;
				}
				
				if (bufferReadResult > 0) {
					synchronized (mutex) {
					    // Once nowindex reaches maxlen, or the next frame would overflow
					    // encodedData, the break leaves the while loop and recording ends with
					    // what was stored.
					    if (nowindex < maxlen) {
					    	int getSize = speex.encode(bufferRead, 0, processedData, bufferReadResult);
					    	if (nowindex + getSize > maxlen)
					    		break;
						    System.arraycopy(processedData, 0, encodedData, nowindex, getSize); 
						    nowindex += getSize;
						    
						    //在本地保存pcm数据，供后面处理
						    short[] tmppcm = new short[bufferReadResult];
						    System.arraycopy(bufferRead, 0, tmppcm, 0, bufferReadResult); 
						    byte[] retbuf = shortArray2ByteArray(tmppcm);
						    // Each sample becomes two bytes, so a 160-sample read adds 320 to
						    // pcmindex.
						    System.arraycopy(retbuf, 0, pcmdata, pcmindex, bufferReadResult*2); 
						    pcmindex += bufferReadResult*2;
					    } else 
						    break;
					} // end synchronized
				} // end if
			} // end while

			// On a normal exit both the encoder and the recorder are released. The error path
			// releases the recorder, and the encoder if it is still open.
			speexOpen = false;
			speex.close();
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		} catch (Throwable t) {
			// Any throwable clears the flag, so stopRecord and isRecording see the recorder as
			// stopped.
			setRecording(false);
			t.printStackTrace();
			if (audioRecord != null) {
				audioRecord.release();
				audioRecord = null;
			}
			if (speexOpen) {
				speex.close();
			}
		}
	}

	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			if (this.isRecording) {
				// Wakes a thread waiting on mutex; the run loop itself polls isRecording rather
				// than waiting.
				mutex.notify();
			}
		}
	}

	public byte[] stopRecord() {
		byte[] retbuf = null;
		// If the flag is already false, for example after a zero read or an exception in run, null
		// is returned instead of the encoded data.
		if (!isRecording) {

		} else {
			setRecording(false);

			synchronized (mutex) {
				// Copying under mutex means the result holds only whole frames, since the loop
				// updates encodedData and nowindex inside the same lock.
				retbuf = new byte[nowindex];
				System.arraycopy(encodedData, 0, retbuf, 0, nowindex);
			}
		}
		
		return retbuf;
	}

	public byte[] getPCMData() {
		// Returns the whole array, including unfilled bytes past pcmindex.
		return pcmdata;
	}
	
	public byte[] getAmrData(){
		byte[] buf = new byte[pcmdata.length];
        byte[] result = null;
        //---写入amr头标识-----------
        try{
        	// Only the first pcmindex bytes are fed to AmrInputStream, which reads the PCM and
        	// yields AMR data.
        	ByteArrayInputStream bis = new ByteArrayInputStream(pcmdata, 0, pcmindex);
        	AmrInputStream ais = new AmrInputStream(bis);
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	// Six fixed header bytes precede the AMR data copied in the loop below.
        	bos.write(35);//ASCII码
        	bos.write(33);//ASCII码
        	bos.write(65);//ASCII码
        	bos.write(77);//ASCII码
        	bos.write(82);//ASCII码
        	bos.write(10);//换行
        	int len;
            while((len=ais.read(buf))!=-1) {				
            	bos.write(buf,0,len);
            }
            result = bos.toByteArray();
            bis.close();
            bos.close();
            ais.close();
        }catch(IOException e){
        	// An IOException before toByteArray leaves result null.
        	e.printStackTrace();
        }
        return result;
	}
	
	/**
	 * Splits a short into two bytes, low byte first; for example 0x1234 gives {0x34, 0x12}, and -1
	 * gives {0xFF, 0xFF} because the right shift keeps the sign.
	 */
	public static byte[] shortToByte(short number)
	{
		int temp = number;
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) { 
			b[i] = new Integer(temp& 0xff).byteValue();
			temp = temp >> 8;
		}
		return b;
	}

	/**
	 * Packs each sample little-endian, so the output is exactly twice the input length.
	 */
	public static byte[] shortArray2ByteArray(short[] b)
	{
		byte[] rebt = new byte[b.length*2];
		int index = 0;
		for(int i=0;i<b.length;i++)
		{
			short st = b[i];
			byte[] bt = shortToByte(st);
			rebt[index] = bt[0];
			rebt[index+1] = bt[1];
			index+=2;
		}
		return rebt;
	}
	
	public boolean isRecording() {
		synchronized (mutex) {
			return isRecording;
		}
	}

}
