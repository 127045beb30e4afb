/*
 * Runs the welcome screen: onCreate sets the layout, records a custom statistics event, binds the
 * loading views, plays the loading animation unless hidden is set, then initializes api. Every
 * onResume re-runs the network check, and onDestroy cancels toaster.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicWelcomeActivity;
import com.calnolor.pribetra.ui.widget.gifview.GifView;
import com.tencent.stat.StatService;

public class WelcomeActivity extends LogicWelcomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ActivityHelper.init(this);
		StatService.trackCustomEvent(this, "onCreate", "");
    	// These lookups must follow setContentView, since findViewById only searches the inflated
    	// layout.
    	loadingLayout = (LinearLayout) findViewById(R.id.llWelcome);
    	loadingGifView = (GifView) findViewById(R.id.gvLoad);
    	
    	// Extras are read before hidden is tested.
    	readIntentExtras();
    	if (!hidden) {
    		loadingGifView.play();
        	loadingLayout.setVisibility(View.VISIBLE);
    	}
    	
    	api.initialize(WelcomeActivity.this);
	}

	@Override
	public void onDestroy() {
    	super.onDestroy();
    	toaster.cancel();
    }
	
    /**
     * 检测网络以及安装模块软件信息
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	checkNetworkAndStart();
    }


}
