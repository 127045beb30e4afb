/*
 * A non-cancelable spinner dialog with a single line of text. showWaitRefresh adds the dialog once
 * and records the title. onActivityCreated, which runs after the view exists, writes the title
 * into the text view, and onSaveInstanceState keeps it so a recreated dialog shows the same text.
 * isShowing tracks whether this instance showed itself, so dismissWaitRefresh dismisses only once.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 等待加载动画
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class WaitRefreshDialog extends DialogFragment implements WaitDialog
{
    
    /**
     * 文本说明
     */
    private TextView titleText;
    
    private String title;
    
    private boolean isShowing = false;
    
    @Override
    public void dismissWaitRefresh()
    {
        // Guarded by isShowing, so a second call, or a call before any show, does nothing.
        if (isShowing)
        {
            dismiss();
            isShowing = false;
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // 判断是否有存储的值
        if (savedInstanceState != null)
        {
            // Restores the title after recreation, when showWaitRefresh has not run on the new
            // instance.
            title = savedInstanceState.getString("title");
            titleText.setText(title);
        }
        titleText.setText(title);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 加载布局文件
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        View view = inflater.inflate(BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_wait_network_layout"), null);
        // 获取视图中的控件
        titleText = (TextView) view.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_wait_network_title_tv"));
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }
    
    /**
     * 显示网络访问失败
     */
    public void showNetError()
    {
        BrasaRenUtil.showToast(getActivity(), "网络请求错误");
    }
    
    /**
     * 显示无数据
     */
    public void showNoData()
    {
        BrasaRenUtil.showToast(getActivity(), "无数据");
    }
    
    /**
     * 显示等待框
     * @param activity 所在的Activity
     * @param title 显示的文本
     */
    @Override
    public void showWaitRefresh(Activity activity, String title)
    {
        if (!isAdded())
        {
            show(activity.getFragmentManager(), "WaitRefreshDialog");
            isShowing = true;
            // Set after show() yet still seen by onActivityCreated, because show commits a
            // fragment transaction that runs later on the main thread.
            this.title = title;
        }
    }
}
