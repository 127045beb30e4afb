/*
 * Activity that receives WeChat SDK callbacks; both onCreate and onNewIntent pass the current
 * intent to api.handleIntent. Unlike WXEntryActivity, onResp handles every response type. It opens
 * KxwSucceedRechargeActivity with the saved amount when errCode is 0 and shows a failure toast
 * otherwise. onNewIntent does not finish the activity by itself.
 */
package com.melraria.zwq.kxwansdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.melraria.zwq.kxwansdk.activity.KxwSucceedRechargeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private SharedPreferences sPreferences;	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes a later getIntent return this newest intent instead of the one that
		// first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		sPreferences = getSharedPreferences("payMoney",
				Context.MODE_PRIVATE);
			// The amount is read from the payMoney preferences under money; if nothing was stored,
			// the extra is an empty string.
			String money = sPreferences.getString("money", "");
			
		if (resp.errCode == 0) {
			Intent intent = new Intent(WXPayEntryActivity.this,KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
			
		}
		else if(resp.errCode ==0){
			Intent intent = new Intent(WXPayEntryActivity.this,KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
			
		
		}else if(resp.equals("00")){
			Intent intent = new Intent(WXPayEntryActivity.this,KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
			
			
		}else if(resp.equals("0")){
			Intent intent = new Intent(WXPayEntryActivity.this,KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
			
		
		}else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		// The activity closes after any response, success or failure.
		finish();
	}
}
