/*
 * Asks the user for a nickname and submits it. onCreateView inflates the layout, caches the three
 * view ids and routes every click to onClick. onClick closes the dialog on cancel, or on confirm
 * shows the wait dialog and sends the entered text through UserInfoRequest with NickNameHandler
 * and result code 5011. The handler reads nick, activity, resultHandler and waitDialog from this
 * dialog, so onCreateView and the confirm click must both have run before the reply arrives. The
 * handler then closes this dialog and reports the nickname to the caller's resultHandler.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brasaren.request.UserInfoRequest;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 昵称设置对话框DialogFragment
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class NickNameDialog extends DialogFragment implements View.OnClickListener
{
    // Receives the update reply and reads this dialog's package-private fields.
    private Handler handler = new NickNameHandler(this);
    
    /**
     * 外部的Handler
     */
    Handler resultHandler;
    
    Activity activity;
    
    /**
     * 视图
     */
    private View view;
    
    /**
     * 昵称
     */
    private EditText nickEdit;
    
    /**
     * 取消按钮
     */
    private Button cancelButton;
    
    /**
     * 确认按钮
     */
    private Button sureButton;
    
    private int editId;
    
    private int cancelId;
    
    private int sureId;
    
    /**
     * 用户输入的昵称
     */
    String nick;
    
    // A single instance is reused for every submit; its showWaitRefresh does nothing while it is
    // already added.
    WaitRefreshDialog waitDialog = new WaitRefreshDialog();
    
    public  NickNameDialog(Handler resultHandler)
    {
        this.resultHandler = resultHandler;
    }
    
    // The framework recreates a shown dialog through this one (rotation, process restore). The
    // caller's handler is gone then, so the dialog closes.
    public NickNameDialog()
    {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (resultHandler == null)
        {
            dismiss();
        }
    }
    
    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        
        // Clicks on the edit field are routed here but ignored.
        if (id == editId)
        {
            
        }
        else if (id == cancelId)
        {
            dismiss();
        }
        else if (id == sureId)
        {
            waitDialog.showWaitRefresh(activity, "正在设置");
            // Stored in a field so the handler forwards exactly the text that was sent, even if
            // the user edits the field afterwards.
            nick = nickEdit.getText().toString();
            UserInfoRequest.updateNickname(activity, nick, handler, 5011);
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 加载布局文件
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = getActivity();
        view = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_nicksetting_dialog_layout"), container);
        
        // 获取XML中的资源ID
        editId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_nick_edt");
        cancelId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_nick_cancel_btn");
        sureId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_nick_sure_btn");
        
        // 获取视图中的相应按钮
        nickEdit = (EditText) view.findViewById(editId);
        cancelButton = (Button) view.findViewById(cancelId);
        sureButton = (Button) view.findViewById(sureId);
        
        // 设置监听
        nickEdit.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        return view;
    }
    
}
