package com.obdero.mgg.base.gamevideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * Plays the game's video at full_path (extras path, full_path, can_skip from
 * BaseActivity.unityPlayVideo) and returns to the game when it ends, or on a touch when can_skip.
 */
public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private boolean canSkip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		canSkip = getIntent().getBooleanExtra("can_skip", false);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setVideoPath(getIntent().getStringExtra("full_path"));
		videoView.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canSkip && event.getAction() == MotionEvent.ACTION_UP) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		return true;
	}
}
