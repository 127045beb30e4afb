/*
 * Processes pay-screen messages on the thread that owns this Handler, switching on msg.what and
 * reading msg.obj as JSON, a PayTask result string or an error text. Depending on the code it
 * fills the pay-type list, or turns a result status into a toast, showPayResult and the static
 * payCallBack. Other codes copy order fields into shared activity state such as
 * paymentDescription, pendingText1 to pendingText4 and payInitInfoConfig before the plugin, the
 * service helper or startaliPay takes over. The rest open a payment URL or show a QR dialog whose
 * dismissal finishes the activity. dismissLoadAnim runs after the switch for every case that ends
 * in break.
 */
package com.brasaren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pribetra.plugin.api.PribetraPlugin;
import com.calnolor.pribetra.service.PribetraServiceHelper;
import com.brasaren.adapter.PayTypeAdapter;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.paypwd.PribetraConfig;
import com.brasaren.paypwd.PayResult;
import com.brasaren.ui.PayPwdDialog;
import com.brasaren.ui.QrPayDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implicit Handler() constructor binds it to the Looper of the thread that creates it.
 */
final class PaPaPayHandler extends Handler
{
 /**
  * Package-private so the QR close listeners can finish it through handler.activity.
  */
 PaPaPayActivity activity;
 PaPaPayHandler(PaPaPayActivity activity)
 {
  this.activity=activity;
 }
 @Override
 public final void handleMessage(Message msg)
 {
  switch (msg.what)
  {
  // msg.obj is a JSON array of PayTypeInfo appended to whatever payTypes already holds; footer,
  // adapter and item-click listener are attached only when the list ends up non-empty, and a parse
  // failure leaves the list unchanged.
  case 50050:
   // 支付方式列表
   try
   {
    String httpObject = (String) msg.obj;
    activity.payTypes.addAll(JSON.parseArray(httpObject, PayTypeInfo.class));
    if (activity.payTypes != null && activity.payTypes.size() > 0)
    {
     activity.payTypeListView.addFooterView(activity.payWayFootView);
     activity.payTypeAdapter = new PayTypeAdapter(activity, activity.payTypes);
     activity.payTypeListView.setAdapter(activity.payTypeAdapter);
     activity.payTypeListView.setOnItemClickListener(activity);
    }
   }
   catch (Exception e)
   {
    e.printStackTrace();
   }
   break;
  // msg.obj is the string AlipayPayTask got from PayTask.pay. Status 9000 maps to showPayResult
  // state 0 and onSuccess, 8000 to state 1 and onError(1), and anything else, including a null
  // status, to state -1 and onError(-1).
  case 50054:
  { 
   String resultInfo = (String) msg.obj; 
   PayResult payResult = new PayResult(resultInfo); 
   String resultStatus = payResult.getResultStatus();
   // 判断resultStatus 为“9000”则代表支付成功，“8000”代表支付结果确认中
   if (TextUtils.equals(resultStatus, "9000"))
   { 
    //支付回调
    ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
    activity.showPayResult(0, "支付成功", activity.paymentDescription);
    PaPaPayActivity.payCallBack.onSuccess("支付成功");
    }
   else if(TextUtils.equals(resultStatus, "8000"))
   {   
    ToastUtil.showToast(activity.getApplicationContext(), "支付结果确认中");
    activity.showPayResult(1, "支付结果确认中", activity.paymentDescription);
    PaPaPayActivity.payCallBack.onError(1, "支付确认中");
   }
   else
   { 
    //支付回调
	ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
	activity.showPayResult(-1, "支付失败", activity.paymentDescription);
	PaPaPayActivity.payCallBack.onError(-1, "支付失败");
   }
   break;
  }
  case 10087:
  {
   activity.pendingPayInitInfoConfig = new PribetraConfig();
   //返回的token id,是个json字符串
   String jasonstr = (String) msg.obj;
   // orderNo and token_id are stored before discount is read, and the discount value is dropped.
   // If only discount is missing or non-numeric, the catch finds both fields set and the plugin
   // call still goes ahead; it stops only when either field is empty.
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
	activity.pendingPayInitInfoConfig.setOrderNo(jasonObject.getString("orderNo"));//订单号
	activity.pendingPayInitInfoConfig.setTokenId(jasonObject.getString("token_id"));
	jasonObject.getDouble("discount");
   } 
   catch (JSONException e1)
   {
	LogUtil.i("BRASAREN", "数据解析错误");
	e1.printStackTrace();
	if (TextUtils.isEmpty(activity.pendingPayInitInfoConfig.getTokenId()) || TextUtils.isEmpty(activity.pendingPayInitInfoConfig.getOrderNo()))
	{
	 break;
	}
   }
   // Created once on first use and kept on the activity for later messages.
   if(activity.decimalFormat == null)
   {
    activity.decimalFormat = new DecimalFormat("0.00");    // 构造方法的字符格式这里如果小数不足2位,会以0补足
   }
   //invoke pribetra sdk, msg includes:[token_id,agent_id,orderno,paymethod]
   PribetraPlugin.pay(activity, activity.pendingPayInitInfoConfig.getTokenId()+",2070039," + activity.pendingPayInitInfoConfig.getOrderNo()+",30");
   break;
  }
  // onSuccess fires before msg.obj is parsed, so a body without a readable money value has already
  // reported success when the catch skips the toast, showPayResult and finish.
  case 50060:
  {
   try
   {
	PaPaPayActivity.payCallBack.onSuccess("啪币支付成功");
	String jasonstr = (String) msg.obj;
	JSONObject jasonObject = new JSONObject(jasonstr);
	//支付回调
	ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
	activity.showPayResult(0, "支付成功", jasonObject.getString("money"));
	activity.finish();
   }
   catch (JSONException e1)
   {
	e1.printStackTrace();
   }
   break;
  }
  // Fields are stored in the order read, so a missing key leaves the earlier ones set and skips
  // startaliPay; on success the activity finishes right after startaliPay is called.
  case 50061:
  {
   //data:{body:订单签名信息,orderNo:订单号,money:金额}
   String jasonstr = (String) msg.obj;
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
     activity.pendingText4 = jasonObject.getString("body");//订单签名
    activity.paymentDescription = jasonObject.getString("money");//支付金额
    activity.pendingText2 = jasonObject.getString("orderNo");//订单号
    activity.startaliPay(activity.pendingText4);
    activity.finish();
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
   }
   break;
  }
  // Copies agentId, orderNo and token_id into payInitInfoConfig, then calls the plugin at once
  // with them comma-joined in the order the comment below lists.
  case 50062:
  {
   //{agentId:"xxxxx",orderNo:"xxxxx",token_id:"xxxxxxx",money:"xxx"}
   String jasonstr = (String) msg.obj;
   try
   {
	JSONObject jasonObject = new JSONObject(jasonstr);
	activity.pendingText1 = jasonObject.getString("agentId");
	activity.pendingText2 = jasonObject.getString("orderNo");
	activity.pendingText3 = jasonObject.getString("token_id");
    activity.paymentDescription = jasonObject.getString("money");//支付金额
    activity.payInitInfoConfig.setAgentId(activity.pendingText1);
    activity.payInitInfoConfig.setTokenId(activity.pendingText3);
    activity.payInitInfoConfig.setOrderNo(activity.pendingText2); 
	//invoke pribetra sdk, msg includes:[token_id,agent_id,orderno,paymethod]
	PribetraPlugin.pay(activity, activity.payInitInfoConfig.getTokenId() + "," + activity.payInitInfoConfig.getAgentId() + "," + activity.payInitInfoConfig.getOrderNo() + ",30");
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
   }
   break;
  }
  // Stores the same fields as 50062 but goes through PribetraServiceHelper. startPribetraPay runs
  // now only when the service reports installed; payHandler is passed to that check, and case
  // 1048581 also starts the pay.
  case 50063:
  {
   //{agentId:"xxxxx",orderNo:"xxxxx",token_id:"xxxxxxx",money:"xxx"}
   String jasonstr = (String) msg.obj;
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
    activity.pendingText1 = jasonObject.getString("agentId");
    activity.pendingText2 = jasonObject.getString("orderNo");
    activity.pendingText3 = jasonObject.getString("token_id");
    activity.paymentDescription = jasonObject.getString("money");//支付金额
    activity.payInitInfoConfig.setAgentId(activity.pendingText1);
    activity.payInitInfoConfig.setTokenId(activity.pendingText3);
    activity.payInitInfoConfig.setOrderNo(activity.pendingText2);    
    activity.pribetraHelper = new PribetraServiceHelper(activity);   
    if (activity.pribetraHelper.isPribetraServiceInstalled(activity.payHandler)) activity.startPribetraPay();
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
   }
   break;
  }
  // The JSON is parsed only as a check before the password dialog opens. With no break, the same
  // msg.obj is then handled by 50057 and its token_id opened as well.
  case 50064:
  {
   //跳转到设置密码界面
   String jasonstr = (String) msg.obj;
   try
   {
    new JSONObject(jasonstr);
    PayPwdDialog dialog = new PayPwdDialog(activity.payHandler);
    dialog.show(activity.getFragmentManager(),"SetPayPwdDialog");
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
   }
   // 继续执行下面 50057 的处理
  }
  // token_id carries the payment URL here. It goes out as a VIEW intent with
  // FLAG_ACTIVITY_NEW_TASK and the activity finishes; waitDialog is dismissed whether or not
  // parsing worked.
  case 50057:
  {
   // 用浏览器打开支付链接
   String jasonstr = (String) msg.obj;
   try
   {
	JSONObject jasonObject = new JSONObject(jasonstr);
	String token_id = jasonObject.getString("token_id");
	Intent intent = new Intent();
	intent.setAction("android.intent.action.VIEW");    
	Uri content_url = Uri.parse(token_id);   
	intent.setData(content_url);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	activity.startActivity(intent);
	activity.finish();
   } 
   catch (JSONException e1)
   {
	e1.printStackTrace();
   }
   activity.waitDialog.dismissWaitRefresh();   
   break;   
  }
  // msg.obj is an error text and must be non-null. If it mentions the empty pay password the
  // set-password dialog opens, and the text is toasted either way.
  case -1:
  {
   if (msg.obj.toString().contains("用户支付密码为空"))
   {
    PayPwdDialog psdDialog = new PayPwdDialog(activity.payHandler);
    psdDialog.show(activity.getFragmentManager(), "SetPayPwdDialog");
   }
   Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
   break;
  }
  // Shows token_id as a QR code anchored on payTypeListView; closing the dialog runs
  // AlipayQrCloseListener, which finishes the activity.
  case 50056:
  {
   // 显示支付宝扫码支付二维码
   String jasonstr = (String) msg.obj;
   try
   {
    JSONObject jasonObject = new JSONObject(jasonstr);
    String url = jasonObject.getString("token_id");
    new QrPayDialog("支付宝扫码支付",url,activity,new AlipayQrCloseListener(this)).show(activity.payTypeListView);    
   }
   catch (JSONException e1)
   {
    e1.printStackTrace();
   }
   activity.waitDialog.dismissWaitRefresh();
   break;
  }
  // Same as 50056, with WechatQrCloseListener finishing the activity on close.
  case 50058:
  {
	   // 显示微信扫码支付二维码
	   String jasonstr = (String) msg.obj;
	   try
	   {
		JSONObject jasonObject = new JSONObject(jasonstr);
		String url = jasonObject.getString("token_id") ;
		new QrPayDialog("微信扫码支付",url,activity,new WechatQrCloseListener(this)).show(activity.payTypeListView);
	   }
	   catch (JSONException e1)
	   {
		e1.printStackTrace();
	   }
	   activity.waitDialog.dismissWaitRefresh();
	   break;
  }
  // Same as 50057 but without FLAG_ACTIVITY_NEW_TASK.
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
   }
   activity.waitDialog.dismissWaitRefresh();   
   break; 
  }   
  // pay_amt, when present, replaces paymentDescription, and third_status is toasted first.
  // bill_status must be present or getInt throws and no callback fires. 1 calls onSuccess, 0 calls
  // onError(1), and any other value, such as 2, calls onError(-1).
  case 1048579:    
  {
   try
   {
	JSONObject json = new JSONObject(msg.obj.toString());
	json.has("total_amt");
	if (json.has("pay_amt"))
	{
	 activity.paymentDescription = json.getString("pay_amt");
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
	 PaPaPayActivity.payCallBack.onSuccess("支付成功");
	}
	else if(bill_status == 0)
	{
	 ToastUtil.showToast(activity.getApplicationContext(), "支付处理中");
	 PaPaPayActivity.payCallBack.onError(1, "支付确认中");
	}
	else
	{
	 //失败提示
	 ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
	 PaPaPayActivity.payCallBack.onError(-1, "支付失败");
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
  case 1048578:
  case 50029:
   break;
  // Logs the install and starts the pay, as case 50063 does when the service is already present.
  case 1048581:
  {
   LogUtil.i("BRASAREN", "汇付宝插件安装成功");
   activity.startPribetraPay();
   break;
  }
  // Every other code is passed whole to BrasaRenUtil.error.
  default:
  {
   BrasaRenUtil.error(activity.getApplicationContext(), msg);
   break;
  }
  }
  // Reached after every case that breaks, so cases that already called dismissWaitRefresh also
  // pass through it.
  BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
 }
}
