/*
 * Wraps android.util.Log in one shared instance with a settable tag and show level. Each public
 * method drops null or empty messages and passes a fixed priority to log, which checks the current
 * show level before printing.
 */
package com.qualelio.android.stat;

import android.util.Log;

public class QualelioLog {
	private static QualelioLog logs = new QualelioLog();
	
	/**
	 * These priority ids are a separate set from the SHOW_ constants, even where the numbers
	 * coincide, for example TM_E and SHOW_D are both 3.
	 */
	private final int TM_V = 1;
	private final int TM_D = 2;
	private final int TM_E = 3;
	private final int TM_I = 4;
	private final int TM_W = 5;
	private String TAOM_TAG = "QualelioSDK";
	private int Tm_log_show = 0;
	
	/**
	 * Resulting filters: SHOW_ALL and SHOW_D print all five priorities, SHOW_V prints all but
	 * debug, SHOW_E prints only error and warning, and SHOW_NEVER prints nothing.
	 */
	public static final int SHOW_ALL = 0;
	public static final int SHOW_D = 3;
	public static final int SHOW_E = 1;
	public static final int SHOW_NEVER = 4;
	public static final int SHOW_V= 2;
	
	private QualelioLog(){};
	public static QualelioLog getQualelioLog(){
		return logs;
	}
	
	public void setTag(String tag){
		if(tag == null || tag.length() <= 0) return;
		this.TAOM_TAG = tag;
	}
	
	public void setLogShow(int show){
		// Any other value, such as 7, is ignored and the previous level stays.
		if(show == QualelioLog.SHOW_ALL 
				|| show == QualelioLog.SHOW_D 
				|| show == QualelioLog.SHOW_E 
				|| show == QualelioLog.SHOW_NEVER
				|| show == QualelioLog.SHOW_V
				){
			this.Tm_log_show = show;
		}
	}
	
	public void logv(String str){
		if(str == null || str.length() <= 0) return;
		QualelioLog.this.log(TM_V, TAOM_TAG, str);
	}
	
	public void logd(String str){
		if(str == null || str.length() <= 0) return;
		QualelioLog.this.log(TM_D, TAOM_TAG, str);
	}
	
	public void loge(String str){
		if(str == null || str.length() <= 0) return;
		QualelioLog.this.log(TM_E, TAOM_TAG, str);
	}
	
	public void logi(String str){
		if(str == null || str.length() <= 0) return;
		QualelioLog.this.log(TM_I, TAOM_TAG, str);
	}
	public void logW(String str){
		if(str == null || str.length() <= 0) return;
		QualelioLog.this.log(TM_W, TAOM_TAG, str);
	}
	
	/**
	 * For example, at SHOW_V, logd reaches TM_D, whose check excludes SHOW_V, so nothing prints,
	 * while logv still prints.
	 */
	private void log(int tm_log, String tm_tag, String tm_msg){
		switch(tm_log){
		case TM_V:
			if(QualelioLog.SHOW_E != Tm_log_show && QualelioLog.SHOW_NEVER != Tm_log_show ){
				Log.v(tm_tag, tm_msg);
			}
			break;
		case TM_D:
			if(QualelioLog.SHOW_E != Tm_log_show && QualelioLog.SHOW_NEVER != Tm_log_show 
					&& QualelioLog.SHOW_V != Tm_log_show){
				Log.d(tm_tag, tm_msg);
			}
			break;
			
		case TM_E:
			// Error and warning print at every level except SHOW_NEVER.
			if(QualelioLog.SHOW_NEVER != Tm_log_show){
				Log.e(tm_tag, tm_msg);
			}
			break;
			
		case TM_I:
			if(QualelioLog.SHOW_E != Tm_log_show && QualelioLog.SHOW_NEVER != Tm_log_show ){
				Log.i(tm_tag, tm_msg);
			}
			
			break;
			
		case TM_W:
			if(QualelioLog.SHOW_NEVER != Tm_log_show){
				Log.w(tm_tag, tm_msg);
			}
			break;
		}
	}
	
}
