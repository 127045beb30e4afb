/*
 * Factory helpers that take an android.os.Message from the global pool via Message.obtain, set
 * what to the state code, and optionally put a string, a ReturnValue's message or its return
 * object into obj.
 */
package com.calnolor.pribetra.service;

import android.os.Message;

import com.calnolor.heepaysdk.common.ReturnValue;

public class MessageUtil {


	    /**
	     * Holds only the most recently built Message; each call overwrites it.
	     */
	    private static Message msg;
	    public static Message getMessage (int StateCode ) {
	      msg = Message . obtain () ;
	      msg . what = StateCode;
	      return msg;
	    }

	    public static Message getMessage (int StateCode , String msgInfo ) {
	      msg = Message . obtain () ;
	      msg . what = StateCode;
	      msg . obj = msgInfo;
	      return msg;
	    }
	    public static Message getMessage (int StateCode , ReturnValue returnValue ) {
	      msg = Message . obtain () ;
	      msg . what = StateCode;
	      msg . obj= returnValue . getMessage ();
	      return msg;
	    }
	    public static Message getReturnInfo (int StateCode , ReturnValue returnValue ) {
	    	msg = Message . obtain () ;
	    	msg . what = StateCode;
	    	msg . obj= returnValue . getReturnObject();
	    	return msg;
	    }

}
