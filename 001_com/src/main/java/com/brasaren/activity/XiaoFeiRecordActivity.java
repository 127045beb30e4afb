/*
 * Shows the consumption record list in a pull-to-refresh XListView, filling it page by page
 * through SdkApi.queryOrderListType1 with replies going to XiaoFeiRecordHandler. onCreate builds
 * the list and adapter and makes the first request under a loading dialog. Pull-down and pull-up
 * set the inherited refresh or load-more flag before requesting, so the reply can be matched to
 * its mode.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brasaren.adapter.RechargeLogAdaptert;
import com.brasaren.task.SdkApi;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.BrasaRenUtil;
import com.brasaren.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class XiaoFeiRecordActivity extends  BaseActivity implements XListView.IXListViewListener{

	XListView listView;
	
	RechargeLogAdaptert adapter;
	
	WaitRefreshDialog loadDialog;
	
	private int listViewId;
	/**
	 * onCreate replaces this with a fresh list just before building the adapter, so the adapter
	 * and this field share that list.
	 */
	List recordList = new ArrayList();
	
	int page=0;

	private Handler handler = new XiaoFeiRecordHandler(this);
	
	/**
	 * The page is incremented before the request, so the first call asks for page 1. A refresh
	 * resets it to 0 so it asks for page 1 again, and a failed load-more steps it back.
	 */
	private void loadRecords(){
		page++;
		SdkApi.queryOrderListType1(this, page, handler, 10000);
	}
	public static void startXiaoFeiRecordActivity(Activity activity){
		Intent intent = new Intent(activity,XiaoFeiRecordActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = BrasaRenUtil.getIdByName(this, "layout", "xygame_user_czrecord_activity_layout");
		setContentView(layoutId);
		
		setTitle("消费记录");
		
		listViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_czrecord_lv");
		
		listView = (XListView)findViewById(listViewId);
		
		listView.setPullRefreshEnable(true);
		
		listView.setPullLoadEnable(true);  
		
				
		// Auto-load is off, so further pages load only when the user pulls up.
		listView.setAutoLoadEnable(false);
		
		listView.setXListViewListener(this);
		 
		listView.setRefreshTime(BrasaRenUtil.getTime());  
		
		recordList = new ArrayList();
		adapter = new RechargeLogAdaptert(recordList, this);
		listView.setAdapter(adapter);
		loadDialog = BrasaRenUtil.showLoadAnim(this);
		loadRecords();
	}

	@Override
	public void onRefresh() {
		page=0;
		isRefreshing = true;
		loadRecords();
	}

	@Override
	public void onLoadMore() {
		// The flag is set before the request so it already holds when the reply arrives.
		isLoadingMore = true;
		loadRecords();
	}

}
