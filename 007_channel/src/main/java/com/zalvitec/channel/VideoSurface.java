/*
 * Plays a video bundled in the app's assets, named by the filePath, fileName and fileFormat
 * extras, inside a view scaled to the screen. onCreate opens the asset and registers this activity
 * as every MediaPlayer listener. Once the surface exists the player is prepared asynchronously,
 * then resized and started in onPrepared. The activity finishes with result code 12 and an
 * isFinishAV extra that echoes the three names: 1 when playback ends and 2 when the surface goes
 * away first. The player is released in onDestroy.
 */
package com.zalvitec.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.renzzl.wwllsy.zhongy.R;

import java.io.IOException;

public class VideoSurface extends Activity implements OnCompletionListener, OnErrorListener, OnInfoListener,OnPreparedListener, OnSeekCompleteListener,OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private int vWidth, vHeight;
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private Display currDisplay;

    private String filePath = "";
    private String fileName = "";
    private String fileFormat = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        Bundle bundle = this.getIntent().getExtras();
        // getExtras() returns null when the launching intent has no extras, so callers must send
        // all three strings.
        filePath = bundle.getString("filePath");
        fileName = bundle.getString("fileName");
        fileFormat =bundle.getString("fileFormat");
        
        surfaceView = (SurfaceView) this.findViewById(R.id.video_surface);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        Log.v("Begin:::", "surfaceDestroyed called");
        try {
        	// The path is built as filePath/fileName.fileFormat, so "video", "intro" and "mp4"
        	// give video/intro.mp4. openFd only works for assets stored uncompressed, and failures
        	// here are only printed.
        	AssetFileDescriptor afd = getAssets().openFd(filePath+"/"+fileName+"."+fileFormat);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource reads the descriptor during the call, so the asset descriptor can be
            // closed as soon as it returns.
            afd.close();
            Log.v("Next:::", "surfaceDestroyed called");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // onPrepared needs this display to compute the scaled view size.
        currDisplay = getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player must not be touched again.
        player.release();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses skip Activity's default onKeyDown handling and are reported as unconsumed.
        return false;
    }
    
    @Override
    public void onSeekComplete(MediaPlayer arg0) {
    	Log.v("Seek Completion", "onSeekComplete called");
    }
    
    @Override
    public void onPrepared(MediaPlayer arg0) {
        vWidth = player.getVideoWidth();
        vHeight = player.getVideoHeight();
        float wRatio = (float) vWidth / (float) currDisplay.getWidth();
        float hRatio = (float) vHeight / (float) currDisplay.getHeight();
        // scale the video to fit the screen while keeping its aspect ratio
        float ratio = Math.max(wRatio, hRatio);
        // For a 1920x1080 video on a 1280x800 display the ratios are 1.5 and 1.35, so dividing by
        // 1.5 gives 1280x720. A 640x360 video gets a ratio of 0.5 and is scaled up to 1280x720. A
        // 0x0 size makes 0/0, and the int cast turns NaN into a 0x0 view.
        vWidth = (int) Math.ceil((float) vWidth / ratio);
        vHeight = (int) Math.ceil((float) vHeight / ratio);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vWidth, vHeight);
        params.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(params);
        // Playback starts only after the new layout size is set.
        player.start();
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        player.setDisplay(arg0);
        // prepareAsync returns at once, and onPrepared starts playback later. Preparing only here
        // means a display is always attached before start.
        player.prepareAsync();
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    	Log.v("Surface Destory:::", "surfaceDestroyed called");
    	// When the surface is destroyed before playback ends, the player is paused and the
    	// activity finishes with isFinishAV 2.
    	player.pause();
    	Intent intent =new Intent();
    	Bundle bundle =new Bundle();
    	bundle.putInt("isFinishAV", 2);
    	bundle.putString("filePath", filePath);
    	bundle.putString("fileName", fileName);
    	bundle.putString("fileFormat", fileFormat);
    	intent.putExtras(bundle);
    	// Completion uses the same result code 12, so the caller tells the two cases apart only by
    	// isFinishAV.
    	this.setResult(12, intent);
        finish();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    	Log.v("Surface Change:::", "surfaceChanged called");
    }
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    	Log.v("Video Size Change", "onVideoSizeChanged called");
    }
    
    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        // Returning false marks every info event as not handled.
        return false;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("Play Error:::", "onError called");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
                break;
            default:
                break;
        }
        // Returning false makes MediaPlayer go on to call onCompletion, so a playback error also
        // ends in the isFinishAV 1 result.
        return false;
    }
    
    @Override
    public void onCompletion(MediaPlayer arg0) {
    	Log.v("Play Over:::", "onComletion called");
        Intent intent =new Intent();
        Bundle bundle =new Bundle();
        // 1 marks normal completion for the caller that started this activity.
        bundle.putInt("isFinishAV", 1);
        bundle.putString("filePath", filePath);
    	bundle.putString("fileName", fileName);
    	bundle.putString("fileFormat", fileFormat);
        intent.putExtras(bundle);
        this.setResult(12, intent);
        finish();
    }
}
