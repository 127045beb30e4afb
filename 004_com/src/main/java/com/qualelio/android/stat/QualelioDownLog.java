/*
 * Builds download-statistics GET URLs and sends them through HttpClient, discarding the response.
 * The single instance shares static stid name, version and game id, which setters may change.
 * Every logcat overload ends in makeRequest and then sendDownLog. The three-argument form sends
 * nothing until a game id has been set.
 */
package com.qualelio.android.stat;

import com.qualelio.android.intf.HttpClient;

import org.json.JSONObject;

/**
 * 阿米下载 统计
 *
 */

public class QualelioDownLog {
	private static QualelioDownLog downlog = new QualelioDownLog();
	
	private final String QUALELIO_LOG_URL = "http://newmisc.example/misc.js";
	
	//默认统计 为 阿米下载统计
	private static String DOWN_LOG_STID_NAME = "Amole数据统计";
	private static String DOWN_LOG_VERSION = "2.0";
	/**
	 * Stays null until setDownLogGameId is called, and while it is null the three-argument logcat
	 * returns without sending.
	 */
	private static String DOWN_LOG_GAMEID = null;
	
	private QualelioDownLog(){}
	public static QualelioDownLog getDownLog(){
		return downlog;
	}
	
	//统计STID 自定义
	public void setStidName(String stid){
		if(stid == null || stid.length() == 0) return;
		DOWN_LOG_STID_NAME = stid;
	}
	public String getStidName(){
		return DOWN_LOG_STID_NAME;
	}
	
	
	//统计 version 自定义
	public void setDownLogVersion(String version){
		if(version == null || version.length() == 0) return;
		DOWN_LOG_VERSION = version;
	}
	public String getDownLogVersion(){
		return DOWN_LOG_VERSION;
	}
	
	//统计 gameid 自定义
	public void setDownLogGameId(String gameid){
		// Unlike the other setters, this accepts null, which turns the three-argument logcat back
		// into a no-op.
		DOWN_LOG_GAMEID = gameid;
	}
	public String getDownLogGameId(){
		return DOWN_LOG_GAMEID;
	}
	
	public void logcat(String sstid, String item, String uid){
		if(DOWN_LOG_GAMEID == null) return;
		logcat(DOWN_LOG_STID_NAME, sstid, item, DOWN_LOG_GAMEID, uid);
	}
	
	public void logcat(String sstid, String item, String gameid, String uid){
		logcat(DOWN_LOG_STID_NAME, sstid, item, gameid, uid);
	}
	
	public void logcat(String stid, String sstid, String item, String gameid, String uid){
		sendDownLog(makeRequest(stid, sstid, item, gameid, uid));
	}
	
	private String makeRequest(String stid, String sstid, String item, String gameid, String uid){
		// A null here makes sendDownLog skip the request, so nothing is sent.
		if(stid == null || sstid == null || gameid == null) return null;
		if(uid == null || uid.length() == 0) uid="-1"; 
		StringBuilder request = new StringBuilder();
		// Values go into the query unencoded. For example, gameid "g1", sstid "s", a null uid and
		// a null item give "?gameid=g1&stid=<name>(2.0)&sstid=s&uid=-1" after the base URL.
		request.append(QUALELIO_LOG_URL + "?gameid=" + gameid);
		request.append("&stid=" + stid + "("   + DOWN_LOG_VERSION+")");
		request.append("&sstid=" + sstid);
		request.append("&uid=" + uid);
		if(item!=null && item.length()>0){
			request.append("&item="+item);
		}
		// The full URL is logged at debug level, so QualelioLog's show level decides whether it
		// appears.
		QualelioLog.getQualelioLog().logd(request.toString());
		return request.toString();
	}
	
	
	private void sendDownLog(final String request){
	    if(request == null || request.length() <= 0){
	    	return;
	    }
		
		// Both handlers are empty, so success data and errors alike are dropped.
		HttpClient.get(request,new HttpClient.JsonHttpResponseHandler(){
			@Override
		    public void onSuccess(JSONObject response) {
			}
			  @Override
		    public void onFailure(Throwable e, JSONObject errorResponse) {
		    }
		});
	}
	
	
	/**
	 * Returns an empty string for any channel except the one literal; payChannel must not be null,
	 * because equals is called on it.
	 */
	public String getPayChannelName(String payChannel){
		String channelName = "";
		if(payChannel.equals("IAPMMcard")){channelName="米米卡支付";}
		return channelName;
	}
}
