/*
 * Shows an in-game notice as a non-cancelable dialog whose layout depends on the notice.
 * showNotice stores the notice in the shared static field and then adds the fragment through the
 * overridden show. onCreateView reads that field to pick one of three layouts and wire the
 * matching listeners. The listener classes reach back into this dialog and read the same static
 * notice, so it must be set before the dialog is shown and stay in place while any of them can
 * fire. openNotice and openGame both route through the logo click handling.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.floating.NoticeInfo;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 游戏内公告界面DialogFragment
 *
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class AdvertDialog extends DialogFragment
{
    
    /**
     * 视图
     */
    private View rootView;
    
    /**
     * 显示游戏公告标题
     */
    private TextView titleView;
    
    /**
     * 显示游戏公告内容
     */
    private TextView contentView;
    
    /**
     * 确认按钮
     */
    private Button sureButton;
    
    /**
     * 取消按钮
     */
    private Button cancelButton;
    
    /**
     * 内容界面的图片
     */
    private CircleImageView logoView;
    
    /**
     * 内容界面的关闭按钮
     */
    private ImageView closeView;
    
    /**
     * 了解详情
     */
    private TextView lookMoreView;
    
    /**
     * 公告实体类. A dialog that the system restores in a new process has none, and closes.
     */
    static NoticeInfo notice;
    
    /**
     * 初始化界面
     */
    private void initViews()
    {
        // Called only for the two type "1" layouts, which must both contain the logo and close
        // views; the game layout is wired separately in onCreateView.
        logoView = (CircleImageView) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_activity_content_iv"));
        closeView = (ImageView) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_activity_close_iv"));
        
        // The look-more view is looked up only for this game id, matching the layout chosen in
        // onCreateView; for any other id lookMoreView stays null.
        if (notice.getGameId().equals("1234567890"))
        {
            lookMoreView = (TextView) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_activity2_look_more"));
            lookMoreView.setText("了解更多“" + notice.getTitle() + "”");
            lookMoreView.setOnClickListener(new LookMoreClickListener(this));
        }
        
        BrasaRenUtil.displayImage(getActivity(), logoView, notice.getLogoUrl());
        setCancelable(false);
        // 设置监听
        
        logoView.setOnClickListener(new LogoClickListener(this));
        closeView.setOnClickListener(new CloseClickListener(this));
    }
    
    /**
     * 显示的方法
     * @param activity Activity
     * @param notice 公告实体类
     */
    public final void showNotice(Activity activity, NoticeInfo notice)
    {
        // Guarded so that a second call while this instance is attached neither re-adds the
        // fragment nor swaps the notice the listeners read.
        if (!isAdded())
        {
            AdvertDialog.notice = notice;
            show(activity.getFragmentManager(), "AdvertDialog");
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Checked here because onCreateView dereferences notice on every branch.
        if (notice == null)
        {
            dismiss();
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 加载布局文件
        setCancelable(false);
        // A transparent background and no title leave only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new AdvertKeyListener(this));
        // 游戏公告
        if (notice.getType().equals("1") && notice.getGameId().equals("1234567890"))
        {
            // Type "1" with the matching game id gets the layout with a look-more link, type "1"
            // with any other id gets the plain logo layout, and any other type gets the title,
            // content and two-button layout. Between them the three conditions cover every type
            // value, so rootView is set on each path that returns.
            rootView = inflater.inflate(BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_notice_activity2_layout"), null);
            initViews();
        }
        else if (notice.getType().equals("1") && !notice.getGameId().equals("1234567890"))
        {
            rootView = inflater.inflate(BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_notice_activity_layout"), null);
            initViews();
        }
        else if (!notice.getType().equals("1"))
        {
            // 自定义弹窗
            rootView = inflater.inflate(BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_notice_game_layout"), null);
            // 获取视图中的控件
            titleView = (TextView) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_game_title_tv"));
            contentView = (TextView) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_game_content_tv"));
            cancelButton = (Button) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_game_cancel_btn"));
            sureButton = (Button) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_notice_game_sure_btn"));
            // 消息实体类
            NoticeInfo notice = AdvertDialog.notice;
            // 设置标题
            titleView.setText(notice.getTitle());
            // 设置内容
            contentView.setText(notice.getContent());
            // 设置按钮监听
            
            sureButton.setOnClickListener(new DismissClickListener(this));
            cancelButton.setOnClickListener(new NoticeClickListener(this, notice));
        }
        return rootView;
    }
    
    // 跳转公告：与点击Logo相同
    final void openNotice()
    {
        // The logo listener never reads its view argument, so passing null is enough; the branch
        // it takes depends only on the stored notice's game id.
        new LogoClickListener(this).onClick(null);
    }
    
    // 跳转游戏广告：与点击Logo相同
    final void openGame()
    {
        new LogoClickListener(this).onClick(null);
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public final void show(FragmentManager fragmentManager, String tag)
    {
        // Replaces DialogFragment.show so the fragment goes onto the back stack, and so the commit
        // does not throw if the activity has already saved its state.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(this, tag).addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
