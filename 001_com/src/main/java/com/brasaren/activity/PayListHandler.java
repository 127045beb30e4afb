/*
 * Processes pay-list messages on the thread that owns this Handler, switching on msg.what and
 * reading msg.obj as JSON or a PayTask result string. Order fields go into tempString1 to
 * tempString3 and pribetraConfig before startaliPay, the plugin or the service helper starts a
 * payment. Other codes open a payment URL or show a QR dialog whose close finishes the activity.
 * Outcomes appear as toasts, with BrasaRenUtil.sendUserData on success, and the wait dialog is
 * dismissed inside individual cases rather than after the switch.
 */
package com.brasaren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pribetra.plugin.api.PribetraPlugin;
import com.calnolor.pribetra.service.PribetraServiceHelper;
import com.brasaren.ui.QrPayDialog;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to the Looper of the thread that constructs it.
 */
final class PayListHandler extends Handler
{
 /**
  * Package-private so the QR close listeners can finish it.
  */
 PayListActivity activity;
 PayListHandler(PayListActivity activity)
 {
   this.activity=activity;
 }
 @Override
 public final void handleMessage(Message msg)
 {
  switch (msg.what)
  {
  // money and orderNo are read only as checks, so a body missing either toasts failure and never
  // reaches startaliPay.
  case 50051:
  {
   //data:{body:订单签名信息,orderNo:订单号,money:金额}
   String jasonstr = (String) msg.obj;
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
    String body = jasonObject.getString("body");//订单签名
    jasonObject.getString("money");//订单金额
    jasonObject.getString("orderNo");//订单号
    activity.startaliPay(body);
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
    ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
   }
   activity.waitDialog.dismissWaitRefresh();
   break;
  }
  // The plugin string ends with activity.defaultPayType, where PaPaPayHandler uses a fixed value.
  case 50052:
  {
   //{agentId:"xxxxx",orderNo:"xxxxx",token_id:"xxxxxxx"}
   String jasonstr = (String) msg.obj;
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
    activity.tempString1 = jasonObject.getString("agentId");
    activity.tempString2 = jasonObject.getString("orderNo");
    activity.tempString3 = jasonObject.getString("token_id");
    activity.pribetraConfig.setAgentId(activity.tempString1);
    activity.pribetraConfig.setTokenId(activity.tempString3);
    activity.pribetraConfig.setOrderNo(activity.tempString2);
    //invoke pribetra sdk, msg includes:[token_id,agent_id,orderno,paymethod]
    PribetraPlugin.pay(activity, activity.pribetraConfig.getTokenId() + "," + activity.pribetraConfig.getAgentId() + "," + activity.pribetraConfig.getOrderNo() + "," + activity.defaultPayType);
    }
    catch (JSONException e)
    {
     e.printStackTrace();
     ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
    }
    activity.waitDialog.dismissWaitRefresh();
    break;
   }
  // On a parse error the catch toasts, dismisses and breaks by itself, so the helper is never
  // created. Otherwise startPribetra runs now only when the service reports installed, and case
  // 1048581 also calls it.
  case 50053:
   {
   //{agentId:"xxxxx",orderNo:"xxxxx",token_id:"xxxxxxx"}
   String jasonstr = (String) msg.obj;
   try
   {
	JSONObject jasonObject = new JSONObject(jasonstr);
	activity.tempString1 = jasonObject.getString("agentId");
	activity.tempString2 = jasonObject.getString("orderNo");
	activity.tempString3 = jasonObject.getString("token_id");
	activity.pribetraConfig.setAgentId(activity.tempString1);
	activity.pribetraConfig.setTokenId(activity.tempString3);
	activity.pribetraConfig.setOrderNo(activity.tempString2);    
   }
   catch (JSONException e1)
   {
	e1.printStackTrace();
	ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
	activity.waitDialog.dismissWaitRefresh();
	break;
   }   
   activity.pribetraHelper = new PribetraServiceHelper(activity);   
   if (activity.pribetraHelper.isPribetraServiceInstalled(activity.resultHandler)) activity.startPribetra();
   activity.waitDialog.dismissWaitRefresh();
   break;
   }
  // Same status mapping as PaPaPayHandler, but success only triggers sendUserData, no callback is
  // made and nothing here dismisses waitDialog.
  case 50054:
  {
   String resultInfo = (String) msg.obj;
   com.brasaren.paypwd.PayResult payResult = new com.brasaren.paypwd.PayResult(resultInfo);
   String resultStatus = payResult.getResultStatus();
   // 判断resultStatus 为“9000”则代表支付成功，“8000”代表支付结果确认中
   if (TextUtils.equals(resultStatus, "9000"))
   {
    //支付回调
    ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
    BrasaRenUtil.sendUserData();
   }
   else if (TextUtils.equals(resultStatus, "8000"))
   {
    ToastUtil.showToast(activity.getApplicationContext(), "支付结果确认中");
   }
   else
   {
    //支付回调
	ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
   }
   break;
  }
  // Opens token_id through a VIEW intent with FLAG_ACTIVITY_NEW_TASK and finishes the activity;
  // parse failures toast instead.
  case 50057:
  {
   // 用浏览器打开支付链接
   String jasonstr = (String) msg.obj;
   try
   {
	JSONObject jasonObject = new JSONObject(jasonstr);
	String token_id = jasonObject.getString("token_id");
	Uri packageURI = Uri.parse(token_id);
	Intent intent = new Intent("android.intent.action.VIEW", packageURI);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	activity.startActivity(intent);
	activity.finish();
   } 
   catch (JSONException e1)
   {
	e1.printStackTrace();
	ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
   }
   activity.waitDialog.dismissWaitRefresh();   
   break;   
  }
  // Same as 50057 without FLAG_ACTIVITY_NEW_TASK.
  case 50055:
  {
   // 打开支付链接
   String jasonstr = (String) msg.obj;
   try
   {
	JSONObject jasonObject = new JSONObject(jasonstr);
	String token_id = jasonObject.getString("token_id");
	Intent intent = new Intent();
	intent.setAction("android.intent.action.VIEW");    
	Uri content_url = Uri.parse(token_id);   
	intent.setData(content_url);
	activity.startActivity(intent);
	activity.finish();
   } 
   catch (JSONException e1)
   {
	e1.printStackTrace();
	ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
   }
   activity.waitDialog.dismissWaitRefresh();   
   break;   
  }
  // QR dialogs here are anchored on payListView, and each close listener finishes the activity.
  case 50056:
  {
   // 显示支付宝扫码支付二维码
   String jasonstr = (String) msg.obj;
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
    String url = jasonObject.getString("token_id") ;
    new QrPayDialog("支付宝扫码支付",url,activity,new PayListAlipayQrCloseListener(this)).show(activity.payListView);
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
    ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
   }
   activity.waitDialog.dismissWaitRefresh();
   break;
  }
  case 50058:
  {
	   // 显示微信扫码支付二维码
	   String jasonstr = (String) msg.obj;
	   try
	   {
		JSONObject jasonObject = new JSONObject(jasonstr);
		String url = jasonObject.getString("token_id") ;
		new QrPayDialog("微信扫码支付",url,activity,new PayListWechatQrCloseListener(this)).show(activity.payListView);
	   }
	   catch (JSONException e1)
	   {
		e1.printStackTrace();
		ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
	   }
	   activity.waitDialog.dismissWaitRefresh();
	   break;
  }
  // pay_amt is read but not stored here. A missing bill_status throws into the JSON catch with no
  // outcome toast; 1 toasts success and calls sendUserData, 0 toasts processing, and any other
  // value toasts failure.
  case 1048579:    
  {
   try
   {
	JSONObject json = new JSONObject(msg.obj.toString());
	json.has("total_amt");
	if (json.has("pay_amt"))
	{
	 json.getString("pay_amt");
	}
	if(json.has("third_status"))
	{
	 ToastUtil.showToast(activity.getApplicationContext(), json.getString("third_status"));
	}
	int bill_status = json.getInt("bill_status");//0:处理中，1:支付成功，其他:支付失败
	if (bill_status == 1)
	{
	 //成功提示
	 ToastUtil.showToast(activity.getApplicationContext(), "支付成功");	 
	 BrasaRenUtil.sendUserData();
	}
	else if(bill_status == 0)
	{
	 ToastUtil.showToast(activity.getApplicationContext(), "支付处理中");
	}
	else
	{
	 //失败提示
	 ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
	}
   }
   catch (JSONException e)
   {
	e.printStackTrace();
   }
   catch (Exception e)
   {
	e.printStackTrace();
   }
   break;
  }
  case 1048581:
   {
    // Starts the pay the same way 50053 does when the service is already present.
    activity.startPribetra();
    break;
   }
  // Ignored; unlike the default branch it does not dismiss the wait dialog.
  case 1048578:
   {
	   break;
   }
  // The only branch here that calls dismissLoadAnim.
  default:
   {
	BrasaRenUtil.error(activity.getApplicationContext(), msg);
	BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
	break;
   }
  }
 }
}
