/*
 * Lists unfinished orders page by page in the same list layout as the recharge records screen,
 * with pull-to-refresh and load-more and auto-loading off. onCreate creates the records list,
 * binds the adapter, shows a loading dialog and asks for page 1. onRefresh restarts at page 1, and
 * onLoadMore moves on one page. Every request calls SdkApi.queryOrderListType3 with a
 * NoPayOrderHandler built with this activity.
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
import com.brasaren.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class NoPayOrderActivity extends BaseActivity implements IXListViewListener {
	XListView listView;
	private int listViewId;
	RechargeLogAdaptert adapter;
	WaitRefreshDialog loadingDialog;
	/**
	 * Null until onCreate creates it, just before the adapter is built.
	 */
	List records;
	/**
	 * Holds the last requested page. It is 0 before any request, so the first request is for page
	 * 1. A failed load-more steps it back, so the next one asks for the same page.
	 */
	int pageIndex = 0;
	private Handler handler = new NoPayOrderHandler(this);

	public static void startNoPayOrderActivity(Activity activity) {
		Intent intent = new Intent(activity,NoPayOrderActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout",
				"xygame_user_czrecord_activity_layout"));
		setTitle("未完成的订单");
		listViewId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_czrecord_lv");
		listView = (XListView) findViewById(listViewId);
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(BrasaRenUtil.getTime());
		records = new ArrayList();
		adapter = new RechargeLogAdaptert(records,this);
		listView.setAdapter(adapter);
		loadingDialog = BrasaRenUtil.showLoadAnim(this);
		requestPage();
	}

	@Override
	public void onRefresh() {
		// Set back to 0 because requestPage adds one before sending, so a refresh after page 4
		// asks for page 1.
		pageIndex = 0;
		isRefreshing = true;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		requestPage();
	}
	private void requestPage(){
		// The increment comes before the request, so the first call in onCreate sends page 1 and
		// each load-more sends the next number.
		pageIndex ++;
		SdkApi.queryOrderListType3(this, pageIndex,
				handler, 10000);
	}


}
