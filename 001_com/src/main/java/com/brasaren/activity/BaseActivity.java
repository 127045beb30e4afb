/*
 * Gives each screen a common frame with a title and a back control, and hosts the screen's own
 * layout inside it. onCreate must run first, because it sets the frame layout and finds
 * contentLayout and the title view. The overridden setContentView then adds the subclass layout
 * into contentLayout. The show methods swap that content for one state view at a time (loading,
 * error or no data), with stateView remembering which one to remove next. Call setContentView
 * before any show method, because they all use contentView.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;

@SuppressLint("InflateParams")
public class BaseActivity extends FragmentActivity {

	private TextView titleTextView;
	protected boolean isRefreshing = false;//正在刷新
	protected boolean isLoadingMore = false;//正在加载更多
	private View contentView,stateView;
	private LinearLayout contentLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar can return null when the theme has no action bar, hence the check.
		if(this.getActionBar() != null){
			this.getActionBar().hide();
		}
		// Calls the platform setContentView directly. The override below would only inflate,
		// because contentLayout is still null at this point.
		super.setContentView(BrasaRenUtil.getIdByName(this, "layout" ,"xygame_actionbar_layout"));
		contentLayout = (LinearLayout) this.findViewById(BrasaRenUtil.getIdByName(this, "id" ,"xygame_main_ll"));
		contentLayout.setBackgroundColor(Color.WHITE);
		titleTextView = (TextView) this.findViewById(BrasaRenUtil.getIdByName(this, "id" ,"xygame_actionbar_title_tv"));
		TextView button = (TextView) this.findViewById(BrasaRenUtil.getIdByName(this, "id" ,"xygame_actionbar_back_tv"));
		View.OnClickListener listener = new BackClickListener(this);
		button.setOnClickListener(listener);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root's layout params, so fill-parent params are
		// supplied when adding. If this runs before onCreate has found contentLayout, the view is
		// kept but never attached.
		contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		contentView.setBackgroundColor(Color.WHITE);
		if(contentLayout != null){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			contentLayout.addView(contentView,params);
		}
	}
	
	public void setTitle(String title){
		titleTextView.setText(title);
	}

	public void showDataView() {
		contentLayout.removeView(stateView);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes the previous state view before adding the new one, so contentLayout holds at most
	 * one state view next to the hidden content.
	 */
	public void showErrorView() {
		View stateView = LayoutInflater.from(this).inflate(BrasaRenUtil.getIdByName(this, "layout" ,"xygame_network_error_layout"), null);
		
		contentView.setVisibility(View.GONE);
		contentLayout.removeView(BaseActivity.this.stateView);
		BaseActivity.this.stateView = stateView;
		contentLayout.addView(stateView);
	}

	public void showLoadingView() {
		contentLayout.removeView(BaseActivity.this.stateView);
		BaseActivity.this.stateView = LayoutInflater.from(this).inflate(BrasaRenUtil.getIdByName(this, "layout" ,"xygame_loading_layout"), null);
		
		contentView.setVisibility(View.GONE);
		contentLayout.addView(BaseActivity.this.stateView);
	}

	public void showNoDataView() {
		View stateView = LayoutInflater.from(this).inflate(BrasaRenUtil.getIdByName(this, "layout" ,"xygame_no_data_layout"), null);
		
		contentView.setVisibility(View.GONE);
		contentLayout.removeView(BaseActivity.this.stateView);
		BaseActivity.this.stateView = stateView;
		contentLayout.addView(stateView);
	}

}
