package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityCollector;
import com.calnolor.pribetra.ui.activity.logic.LogicWelcomeActivity;
import com.calnolor.pribetra.ui.widget.gifview.GifView;
import com.tencent.stat.StatService;

public class WelcomeActivity extends LogicWelcomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_welcome);
		ActivityCollector.addActivity(this);
		StatService.trackCustomEvent(this, "onCreate", "");
    	rootLayout = (LinearLayout) findViewById(R.id.llWelcome);
    	gifView = (GifView) findViewById(R.id.gvLoad);
    	
    	// Intent extras are read first because they set the hidden flag tested next.
    	readIntentExtras();
    	if (!hidden) {
    		gifView.play();
        	rootLayout.setVisibility(View.VISIBLE);
    	}
    	
    	// Runs whether or not the splash is hidden.
    	dataService.initialize(WelcomeActivity.this);
	}

	@Override
	public void onDestroy() {
    	super.onDestroy();
    	toastUtil.cancel();
    }
	
    /**
     * 检测网络以及安装模块软件信息
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume, not just once, so returning from an install or settings screen
    	// re-checks.
    	checkNetworkAndInstall();
    }


}
