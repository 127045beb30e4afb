/*
 * A reusable dialog with two text lines, an optional looping image animation, and two buttons that
 * report index 1 or 2 to a listener. Each setter stores its value in a field and also applies it
 * to the view if onCreate has already run. onCreate then applies the stored values, so callers may
 * configure the dialog before or after show().
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.pwdlogin.common.Util;

public class VisitorLoadingDialog extends Dialog  implements View.OnClickListener{

    private int viewId = 0;
    private TextView textView1 = null;
    private TextView textView2 = null;
    private Button centerBtn = null;
    private Button topBtn = null;
    private VisitorLoadingOnClickListener listenter = null;
    private Activity activity = null;
    
    private CharSequence showText1 = "";
    private CharSequence showText2 = "";
    private int          centerBtnV  = View.GONE;
    private int          topBtnV     = View.GONE;
    private boolean      canCancelable = false;
    /**
     * Uses the shared theme; the second constructor lets the caller pick the style.
     */
    public VisitorLoadingDialog(Activity activity,int  viewId) {
        super(activity, Util.getResId(activity,"qualelio_account_dialog_theme", "style"));
        this.activity = activity;
        this.viewId = viewId;
    }
    
    public VisitorLoadingDialog(Activity activity,int  styleId,int viewId){
        super(activity, styleId);
        this.activity = activity;
        this.viewId = viewId;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewId is a layout resource. The ids looked up below must exist in it, except the image,
        // which is optional.
        setContentView(this.viewId);
        setCancelable(this.canCancelable);
        
        ImageView image = (ImageView) findViewById(Util.getResId(this.activity,"qualelio_account_visitor_loading_image", "id"));
        // The animation start is posted so it runs after the view is attached; it assumes the
        // image background is an AnimationDrawable.
        if(image != null){
            final AnimationDrawable anim = (AnimationDrawable) image.getBackground();
            image.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
        }

        textView1 = (TextView) findViewById(Util.getResId(this.activity,"qualelio_account_visitor_loading_text1", "id"));
        textView1.setText(showText1);
        textView2 = (TextView) findViewById(Util.getResId(this.activity,"qualelio_account_visitor_loading_text2", "id"));
        textView2.setText(showText2);
        centerBtn = (Button) findViewById(Util.getResId(this.activity,"qualelio_account_visitor_loading_btn1", "id"));
        centerBtn.setOnClickListener(this);
        centerBtn.setVisibility(this.centerBtnV);
        topBtn    = (Button) findViewById(Util.getResId(this.activity, "qualelio_account_visitor_loading_btn2","id"));
        topBtn.setOnClickListener(this);
        topBtn.setVisibility(this.topBtnV);
    }

    @Override
    public void onClick(View v) {
        // The center button reports index 1 and the top button index 2; with no listener set, taps
        // do nothing.
        if(this.centerBtn == v){
            if(this.listenter != null){
                this.listenter.onClick(1,v);
            }
        }else if(this.topBtn == v){
            if(this.listenter != null){
                this.listenter.onClick(2,v);
            }
        }
    }
    
    /**
     * Stores the flag because onCreate calls setCancelable again with the stored value.
     */
    public void setCanCancele(boolean    canCelable){
        this.canCancelable = canCelable;
        this.setCancelable(canCelable);
    }
    
    public void setOnClickListener(VisitorLoadingOnClickListener  listenter){
        this.listenter = listenter;
    }
    
    /**
     * Indexes other than 1 or 2 are ignored.
     */
    public void setShowText(int  texts,CharSequence  text){
        if(texts == 1){
            showText1 = text;
            if(this.textView1 != null){
                this.textView1.setText(text);
            }
        }else if(texts == 2){
            showText2 = text;
            if(this.textView2 != null){
                this.textView2.setText(text);
            }
        }
    }
    
    /**
     * Same 1 and 2 mapping as onClick; a value stored before onCreate is applied when the view is
     * created.
     */
    public void setBtnVisible(int  btns,int	visible){
        if(btns == 1){
            this.centerBtnV = visible;
            if(this.centerBtn != null){
                this.centerBtn.setVisibility(visible);
            }
        }else if(btns == 2){
            this.topBtnV = visible;
            if(this.topBtn != null){
                this.topBtn.setVisibility(visible);
            }
        }
    }
    
    /**
     * Converts dp to pixels with the screen density and truncates the result; for example, 320 dp
     * at density 1.5 gives 480 px. The window is also centred.
     */
    public void setDialogSize(int width,int height){
        float density = this.activity.getResources().getDisplayMetrics().density;
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (((float)width)*density);
        lp.height =(int) (((float)height)*density);
        dialogWindow.setAttributes(lp);
    }
    
    public interface VisitorLoadingOnClickListener{
        public void onClick(int btns, View v);
    }
}
