/*
 * Shows a dialog that links a phone number to a visitor account, either by confirming the number
 * read from the device or by typing a number plus an SMS code. onCreate decides which layout group
 * to show from whether Util.getPhoneNumber gives a number that QualelioAccountTool.checkPhoneNum
 * accepts. onClick sends each tap to closeDialog, bindPhone, getPhoneCode or a switch to manual
 * entry. getPhoneCode stores the checked number and, on success, the returned sid, and bindPhone
 * later sends both with the typed code. After a code is sent, a Timer posts countdown messages to
 * vfcodeHandler, which relabels the code button and finally re-enables it.
 */
package com.qualelio.pwdlogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.tool.QualelioMessageInfo;
import com.qualelio.android.tool.QualelioTools;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.Timer;
import java.util.TimerTask;

public class VisitorBindPhoneDialog extends Dialog implements View.OnClickListener {

    private ImageView closeDialogView = null;
    private Button bindBtn = null;
    private ImageView changePhone = null;
    private EditText pwdEdit1 = null;
    private EditText pwdEdit2 = null;
    private TextView userName = null;
    private TextView phoneNum = null;
    private Button phoneCode = null;
    private RelativeLayout layout1 = null;
    private RelativeLayout layout2 = null;
    private RelativeLayout layout3 = null;
    private TextView    returnView = null;
    private Activity    activity   = null;
    
    private String      userId     = null;
    
	/**
	 * Created only in phoneCodeSuccess, so it stays null until a code request succeeds; every exit
	 * path null-checks it before cancelling.
	 */
	private Timer timer = null;
	/**
	 * Tag shared by the TimerTask that sends countdown messages and vfcodeHandler, which ignores
	 * messages without it.
	 */
	private final int VFCODEMESSAGE = 231655451;
	
	/**
	 * Holds the number taken from the device; while it is non-null, bindPhone binds without a
	 * code, and tapping changePhone clears it.
	 */
	private String getPhoneNum = null;
	/**
	 * Must be set through setFromDialog before show(), because onCreate reads it only once to
	 * choose between the back view and the close icon.
	 */
	private Dialog        fromDialog = null;
    /**
     * The theme is looked up by name at runtime through Util.getResId, not through a generated R
     * constant.
     */
    public VisitorBindPhoneDialog(Activity activity,String userId){
        super(activity, Util.getResId(activity,"qualelio_account_dialog_theme", "style"));
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Util.getResId(this.activity,"qualelio_account_visitor_bind_phone", "layout"));
        setCancelable(false);
        closeDialogView = (ImageView)findViewById(Util.getResId(this.activity,"qualelio_visitor_bind_phone_close_button", "id"));
        changePhone     = (ImageView)findViewById(Util.getResId(this.activity,"qualelio_account_bind_phone_reput", "id"));
        bindBtn         = (Button)findViewById(Util.getResId(this.activity,"qualelio_visitor_bind_phone_btn", "id"));
        phoneCode       = (Button)findViewById(Util.getResId(this.activity,"qualelio_account_get_phone_code","id"));
        pwdEdit1        = (EditText)findViewById(Util.getResId(this.activity,"qualelio_visitor_bind_phone_edittext", "id"));
        pwdEdit2        = (EditText)findViewById(Util.getResId(this.activity,"qualelio_visitor_bind_phone_edittext1", "id"));
        userName        = (TextView)findViewById(Util.getResId(this.activity,"qualelio_visitor_bind_phone_user", "id"));
        phoneNum        = (TextView)findViewById(Util.getResId(this.activity,"qualelio_account_phone_num", "id"));
        returnView      = (TextView)findViewById(Util.getResId(this.activity,"qualelio_back", "id"));
        layout1         = (RelativeLayout)findViewById(Util.getResId(this.activity,"qualelio_account_bind_phone_layout1", "id"));
        layout2         = (RelativeLayout)findViewById(Util.getResId(this.activity,"qualelio_account_bind_phone_layout2", "id"));
        layout3         = (RelativeLayout)findViewById(Util.getResId(this.activity,"qualelio_account_bind_phone_layout3", "id"));
        
        // When opened from another dialog, the back view replaces the close icon, so leaving skips
        // the exit confirmation in closeDialog.
        if(this.fromDialog != null){
        	this.returnView.setVisibility(View.VISIBLE);
        	this.closeDialogView.setVisibility(View.GONE);
        }else{
        	this.returnView.setVisibility(View.GONE);
        	this.closeDialogView.setVisibility(View.VISIBLE);
        }
        
        //默认获取手机卡的手机号，如果不对用户手动设置
        String phoneNumebr = Util.getPhoneNumber(this.activity);
        // checkPhoneNum returns null for a number it rejects, so a missing or invalid SIM number
        // falls through to manual entry.
        phoneNumebr = QualelioAccountTool.checkPhoneNum(phoneNumebr);
        if (phoneNumebr != null) { // 可以从手机上获取手机号
            layout3.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            // The number is shown through helper QualelioTools.insertEndSpacePerNum with argument
            // 4, inside HTML font tags that colour the label and the number differently.
            phoneNum.setText(Html.fromHtml("<font color=\"#000000\">  你的手机号    </font><font color=\"#999999\">"+QualelioTools.insertEndSpacePerNum(phoneNumebr, 4)+"</font>"));

            QualelioDownLog.getDownLog().logcat("游客数据", "绑定手机时获取手机号成功", "-1");
            this.getPhoneNum = phoneNumebr;
        } else {
            layout3.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
        }

        QualelioDownLog.getDownLog().logcat("游客数据", "弹出绑定手机界面", "-1");
        userName.setText("示例帐号："+QualelioLogin.getInstance().getUserName());
        closeDialogView.setOnClickListener(this);
        changePhone.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        phoneCode.setOnClickListener(this);
        returnView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Back only dismisses and stops the countdown, with no confirmation prompt.
        if(returnView == v){
        	this.dismiss();
        	if(this.timer != null){
        		this.timer.cancel();
        	}
        }
        // The close icon does not dismiss directly; closeDialog asks for confirmation first.
        if (this.closeDialogView == v) {
            closeDialog();
        }
        if (this.bindBtn == v) {
            QualelioDownLog.getDownLog().logcat("游客数据", "提交绑定手机", "-1");
            bindPhone();
        }
        // Switches to the typed-number layout; clearing getPhoneNum makes the next bindPhone take
        // the SMS-code branch.
        if (this.changePhone == v) {
            layout3.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            this.getPhoneNum = null;
            QualelioDownLog.getDownLog().logcat("游客数据", "更换获取到的手机号", "-1");
        }
        if (this.phoneCode == v){
            getPhoneCode();
        }
    }

    private void closeDialog(){
        // Uses the three-argument constructor, so both the style and the notice layout are chosen
        // here.
        final VisitorLoadingDialog vDialog = new VisitorLoadingDialog(activity,Util.getResId(this.activity,"qualelio_account_dialog_theme", "style"),Util.getResId(this.activity,"qualelio_account_close_notice","layout"));
        // Sizes are in dp and are scaled by VisitorLoadingDialog.setDialogSize; at density 2.0
        // this becomes 640 by 300 pixels.
        vDialog.setDialogSize(320, 150);
        vDialog.setCanCancele(false);
        vDialog.setShowText(1,"绑定手机尚未完成");
        vDialog.setShowText(2,"确认退出？");
        vDialog.setBtnVisible(1, View.VISIBLE);
        vDialog.setBtnVisible(2, View.VISIBLE);
        vDialog.setOnClickListener(new VisitorLoadingDialog.VisitorLoadingOnClickListener() {
            @Override
            public void onClick(int btns, View v) {
                // Button 1 is VisitorLoadingDialog's centerBtn and confirms leaving: it closes
                // both dialogs and stops the countdown. Button 2 is topBtn and only closes the
                // prompt.
                if(btns == 1){
                    vDialog.dismiss();
                    VisitorBindPhoneDialog.this.dismiss();
                    if(VisitorBindPhoneDialog.this.timer != null){
						VisitorBindPhoneDialog.this.timer.cancel();
					}
                    QualelioDownLog.getDownLog().logcat("游客数据", "关闭绑定手机", "-1");
                }else if(btns == 2){
                    vDialog.dismiss();
                }
            }
        });
        vDialog.show();
    }

    // 获取验证码
    private String      phone      = null;
    /**
     * Validates the typed number, disables the code button so it cannot be tapped twice, then
     * posts the code request; the button comes back either on failure or when the countdown ends.
     */
    private void getPhoneCode(){
        String phoneNum = this.pwdEdit1.getText().toString();
        // The checked number is kept in the field phone, because the SMS-code branch of bindPhone
        // sends this value rather than the text it reads itself.
        phone = QualelioAccountTool.checkPhoneNum(phoneNum);

        //判断手机号
        if (phone == null) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        String  session = QualelioLogin.getInstance().getSession();
        
        phoneCode.setEnabled(false);
        phoneCode.setBackgroundResource(Util.getResId(this.activity,"qualelio_button_cancel_n","drawable"));
        //手机验证码
        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("加载中...");
        DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
            @Override
            public void result(String data) {
                // On failure the button is restored straight away, since no countdown will start
                // to restore it.
                if(QualelioHttpResult.parseHttpResult(activity, data)){
                    // The sid from this reply is the value that generateValidBindPhoneCode later
                    // pairs with the typed code.
                    sid = Util.doJson(data, "sid");
                    phoneCodeSuccess(phone);
                }else{
                    phoneCode.setEnabled(true);
                    phoneCode.setBackgroundResource(Util.getResId(activity,"qualelio_vfcode_selector","drawable"));
                }
            }
        });
        asyncTask.getHttpRequest("http://login-api.example/service.php", QualelioHttpParams.generateBindPhoneCode(phone,session, userId));
    }
    
    private String  sid = null;
    /**
     * Has two branches. With a device number, it binds with no code. Otherwise it requires
     * non-empty number and code fields and sends the code with the stored phone and sid. Both
     * branches, on success, close the dialog, stop the timer and rename the local login record for
     * userId to the bound number.
     */
    public void bindPhone(){
    	if(this.getPhoneNum != null){
			ProgressDialog mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("加载中...");
			DialogAsyncTaskManager taskManager = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
				
				@Override
				public void result(String data) {
					if(QualelioHttpResult.parseHttpResult(activity, data)){
						// Called from inside the callback, this dismisses the outer dialog,
						// because the anonymous listener has no dismiss of its own.
						dismiss();
						if(timer != null){
							timer.cancel();
						}
						LoginRecordsData loginRecordsData = new LoginRecordsData(activity);
						// Keeps the saved login records in step, so the visitor's record now shows
						// the phone number as its user name.
						loginRecordsData.updateUserNameRecord(userId, getPhoneNum);
						Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
						
						QualelioDownLog.getDownLog().logcat("游客数据", "绑定手机成功", "-1");
					}
					
				}
			});
			taskManager.getHttpRequest("http://login-api.example/service.php", QualelioHttpParams.generateNoCodeBindParams(getPhoneNum, userId, QualelioLogin.getInstance().getSession()));
			
		}else{
			// These local values are used only for the empty checks; the request below uses the
			// field phone and sid that getPhoneCode set.
			final String phone = pwdEdit1.getText().toString();
	        final String code  = pwdEdit2.getText().toString();

	        //判断手机号码是否为空
	        if(phone == null || phone.length() <= 0) {
	            Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        //判断验证码是否为空
	        if(code == null || code.length() <= 0) {
	            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        
	        ProgressDialog mProgressDialog = new ProgressDialog(activity);
	        mProgressDialog.setMessage("加载中...");
	        DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
	            @Override
	            public void result(String data) {
	                if(QualelioHttpResult.parseHttpResult(activity, data)){
	                    dismiss();
	                    if(timer != null){
	    					timer.cancel();
	    				}
	                    LoginRecordsData loginRecordsData = new LoginRecordsData(activity);
                        loginRecordsData.updateUserNameRecord(userId, VisitorBindPhoneDialog.this.phone);
	                    Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
	                    
	                    QualelioDownLog.getDownLog().logcat("游客数据", "绑定手机成功", "-1");
	                }
	                
	            }
	        });
	        // If no code was requested in this dialog, phone and sid are still null at this point.
	        asyncTask.getHttpRequest("http://login-api.example/service.php", QualelioHttpParams.generateValidBindPhoneCode(VisitorBindPhoneDialog.this.phone, QualelioLogin.getInstance().getSession(), userId, code, sid));
		}       

    }

    // 验证码倒计时显示
    @SuppressLint("HandlerLeak")
	private	Handler vfcodeHandler = new Handler() {
		// Runs on the thread that created the handler, which is normally the UI thread. This lets
		// timer-thread ticks update the button safely.
		public void handleMessage(Message message){
			if(message.what == VFCODEMESSAGE){
				int seconds = message.getData().getInt("seconds");
				// A positive value shows the remaining seconds in a smaller font. The final tick
				// of 0 restores the label, the 16dp size, the selector background and the enabled
				// state.
				if(seconds > 0){
					String getPhoneCode = seconds+"秒后重新获取";
					phoneCode.setText(getPhoneCode);
					phoneCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}else{
					phoneCode.setText("获取验证码");
					phoneCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					phoneCode.setBackgroundResource(Util.getResId(activity,"qualelio_vfcode_selector","drawable"));
                    phoneCode.setEnabled(true);
				}
			}
		}
	};
    // 发送验证码成功
    private void phoneCodeSuccess(String phone) {
    	// 显示接受验证话的等待框
    	int time = QualelioLogin.getInstance().getMaxLockSec();
    	// The wait dialog appears only if getMaxLockSec is positive. Its callback fills the code
    	// field with the code it receives.
    	if(time > 0){
    		new ShowLoadingMessageDialog(activity, phone, time, new QualelioMessageInfo.MessageCallback() {

    			@Override
    			public void getMessage(String code) {
    				pwdEdit2.setText(code);
    			}
    		}).show();
    	}
    	// Starts a new Timer on each successful code request; the button stays disabled during a
    	// countdown, so runs should not overlap.
    	this.timer = new Timer();
    	// The first tick comes after 100 ms, then one every second.
    	this.timer.schedule(new TimerTask() {
    		private int time = 30;
    		public void run() {
    			Message message = new Message();
    			message.what = VFCODEMESSAGE;
    			Bundle bd = new Bundle();
    			// Sends the current count, then decrements it: ticks carry 30, 29 and so on down
    			// to 0, which is 31 messages over about 30 seconds.
    			bd.putInt("seconds", time--);
    			message.setData(bd);
    			vfcodeHandler.sendMessage(message);
    			// After the tick that carries 0, time becomes -1 and the timer stops itself, so
    			// the re-enabling message is the last one sent.
    			if(time < 0){
    				timer.cancel();
    			}
    		}
    	}, 100, 1000);
    }
    
    public void setFromDialog(Dialog    fromDialog){
    	this.fromDialog = fromDialog;
    }
}
