/*
 * Asks an update service whether the game needs a new version and reports the outcome to a
 * callback supplied by the caller. checkUpdate stores the context and callback in this singleton
 * and starts checkGameUpdate. That task shows a progress dialog, sends the app id and game version
 * over HTTP off the UI thread, then parses status_code, update_type and update_url. Update types 1
 * and 2 with a URL open showUpdateDialog; other answers report NO. Empty, unparsable or
 * non-zero-status replies report ERROR. Because the context and callback live in fields, a second
 * checkUpdate before the first finishes changes where the first task's dialogs and result go.
 */
package com.qualelio.pwdlogin.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.common.Util;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class QualelioUpdateManager {
	
	/**
	 * Codes passed to QualelioUpdateCallback.callback; every call in this class passes null as the
	 * result string.
	 */
	public static final int QUALELIO_UPDATE_TYPE_NO = 1;
	
	public static final int QUALELIO_UPDATE_TYPE_MUST = 2;
	
	public static final int QUALELIO_UPDATE_TYPE_CHOICE = 3;
	
	public static final int QUALELIO_UPDATE_TYPE_CHOICE_CANCEL = 4;
	
	public static final int QUALELIO_UPDATE_TYPE_ERROR = 5;

	private static QualelioUpdateManager updateM = new QualelioUpdateManager();
	
    private QualelioUpdateCallback callback = null;
	
	private Context mContext = null;
	
	public static QualelioUpdateManager getInstance(){
		return updateM;
	}	
	
	
	private QualelioUpdateManager(){
		
	}
	
	
	
	public interface QualelioUpdateCallback{		
		void callback(int type,String reslut);	
	}
	
	
	public void checkUpdate(Context context,QualelioUpdateCallback callback){
		mContext = context;
		this.callback = callback;
		String app_id =QualelioLogin.getInstance().getQualelio_appId();
		String game_version = QualelioLogin.getInstance().getGame_version()+"";
		checkGameUpdate update = new checkGameUpdate();
		update.execute(app_id,game_version);
	}
	
	
	/**
	 * Server type 2 matches QUALELIO_UPDATE_TYPE_MUST and gives a dialog with only the positive
	 * button that cannot be cancelled; type 1 is treated as optional and also gets a neutral
	 * decline button.
	 */
	public void showUpdateDialog(int type,final String url){
		QualelioDownLog.getDownLog().logcat("版本更新", "弹出更新", QualelioLogin.getInstance().getUserId());
		boolean isMustUpdate = false;
		if (type==QUALELIO_UPDATE_TYPE_MUST) {
			isMustUpdate = true;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle("哇，好像有新鲜内容呢！");
		String neg = "取消";
		String pos = "";
		
		if (isMustUpdate) {
			b.setMessage("亲，游戏有最新版本需要更新，听说不更新会玩不了呢。");
			pos = "那就更起来啊！";
		}else {
			b.setMessage("亲，游戏可以更新部分内容呢，要不要尝尝新口味呢？");
			pos = "必须的！";
			neg = "再说吧！";
		}
		
		// Opens the URL in a viewing Activity and does not call the callback; the mShowing
		// reflection reaches a private field of the dialog's superclass, and any failure is only
		// printed.
		b.setPositiveButton(pos, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
		              Field field = dialog.getClass()
		                        .getSuperclass().getDeclaredField(
		                                "mShowing");
		                field.setAccessible(true);
		                // 将mShowing变量设为false，表示对话框已关闭
		                field.set(dialog, false);
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
				
				QualelioDownLog.getDownLog().logcat("版本更新", "点击更新", QualelioLogin.getInstance().getUserId());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
		});
		
		if (!isMustUpdate) {
			// Reports CHOICE_CANCEL, which lets the caller go on, since the callback from
			// QualelioLogin starts auto login for any type.
			b.setNeutralButton(neg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					  try {
			              Field field = dialog.getClass()
			                        .getSuperclass().getDeclaredField(
			                                "mShowing");
			                field.setAccessible(true);
			                // 将mShowing变量设为true，使对话框可以正常关闭
			                field.set(dialog, true);
			            } catch (Exception e) {
			                e.printStackTrace();
			            }
					QualelioDownLog.getDownLog().logcat("版本更新", "取消更新", QualelioLogin.getInstance().getUserId());
					callback.callback(QUALELIO_UPDATE_TYPE_CHOICE_CANCEL, null);				
				}
			});
		}
		Dialog dialog = b.create();
		// Back-press cannot close the dialog, so the user must pick a button.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	
	private class checkGameUpdate extends AsyncTask<String, Integer, String>{
	
		ProgressDialog mProgressDialog = null;
		
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread, and the progress dialog from onPreExecute is dismissed before
			// the reply is handled.
			mProgressDialog.dismiss();
			
			if (result!=null&&result.length()>0) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String statusCode = jsonObject.optString("status_code");
					if (statusCode!=null&&statusCode.equals("0")) {
						int updateType = jsonObject.optInt("update_type");
						String updateUrl = jsonObject.optString("update_url");
						// Example: status_code "0", update_type 2 and a non-empty update_url show
						// the mandatory dialog; update_type 0, or 1 with an empty update_url,
						// reports QUALELIO_UPDATE_TYPE_NO.
						if (updateType==1||updateType==2) {
							if (updateUrl!=null&&updateUrl.length()>0) {
								//更新
								showUpdateDialog(updateType,updateUrl);
							}else{
								callback.callback(QUALELIO_UPDATE_TYPE_NO, null);	
							}
						}else{
							callback.callback(QUALELIO_UPDATE_TYPE_NO, null);	
						}
						
					}else {
						callback.callback(QUALELIO_UPDATE_TYPE_ERROR, null);						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.callback(QUALELIO_UPDATE_TYPE_ERROR, null);					
				}
			}else{
				callback.callback(QUALELIO_UPDATE_TYPE_ERROR, null);				
			}
			
			
		}	
		
		
		@Override
		protected String doInBackground(String... params) {
			
			 String resultString = null;
			 
			 // params[0] is the app id and params[1] the version string, in the order execute
			 // receives them; an exception or an empty reply from Util.httpGet becomes null, which
			 // onPostExecute reports as an error.
			 String url = getHttpParams(params[0],params[1]);
			 
			 if (url!=null&&url.length()>0) {
				 QualelioLog.getQualelioLog().logd("QualelioUpdateManager requestInfo url："+url);
			try {
				 String httpUrl = "http://update.example/check_version_update";
				 resultString = Util.httpGet(httpUrl, url);
				 if (resultString != null && resultString.length() > 0) {
					 QualelioLog.getQualelioLog().logd("QualelioUpdateManager request result："+ resultString);
				 }else{
					 resultString = null;
				 }
			} catch (Exception e) {
				resultString = null;
			}
		 }
			 return resultString;
	}
		
		protected String getHttpParams(String app_id,String game_version){
			// Values are inserted as they are: app id "abc" and version 3 give
			// "app_id=abc&game_version=3".
			String url = "app_id="+app_id+"&"
			+"game_version="+game_version;
			return url;
		}
	}

}
