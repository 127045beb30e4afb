/*
 * Location helpers for the game: check whether GPS or network location is enabled, read the last
 * known position as a "lat,lon" string, and compute the distance between two points. The
 * LocationManager is cached in a static field by GPSIsOPen and reused by updateView to unregister
 * the shared listener, which removes itself after its first fix. Failures are shown to the user as
 * a toast or dialog and reported to the caller as null.
 */
package com.qualelio.SeerInfiniteUniverse;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class GetDistanceForGPS {

	/**
	 * Assigned on every GPSIsOPen or GetLatAndLon call; null until one of them has run.
	 */
	private static LocationManager locationManager;   
	
	//判断GPS功能是否开启
	public static boolean GPSIsOPen(Context context)
	{
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		//判断GPS或网络定位是否开启
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);  
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is enabled, so network-only location also counts as open.
        if(gps || network)
        {
        	return true;
        }
        return false;
	}
	
	public static String GetLatAndLon(Context context)
	{
	    //判断GPS是否开启，开启后返回经纬度
        if(GPSIsOPen(context) == false)
        {
        	Toast.makeText(context, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
        	return null;
        }else
        {
        	locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);   
        	List<String> accessibleProviders = locationManager.getProviders(true);
        	//获取位置信息  
	        String provider;  
	        // Network location is preferred; GPS is used only when the network provider is not
	        // enabled.
	        if (accessibleProviders.contains(LocationManager.NETWORK_PROVIDER)) {  
	            provider = LocationManager.NETWORK_PROVIDER;  
	        } else if (accessibleProviders.contains(LocationManager.GPS_PROVIDER)) {  
	            provider = LocationManager.GPS_PROVIDER;  
	        } else {  
	            Toast.makeText(context, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();  
	            return null;  
	        }
        	
	        // Only the cached last fix is read and no new fix is requested, so this can be null
	        // even with providers enabled.
	        Location location = locationManager.getLastKnownLocation(provider);
	        
	        if(location != null)
	        {
	        	// Latitude comes first, e.g. "31.2,121.5".
	        	return (location.getLatitude() + "," + location.getLongitude());
	        }else
	        {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(context);    
	        	builder.setTitle("提示");    
	        	builder.setMessage("没有授权位置信息！");    
	        	builder.setCancelable(true);    
	        	builder.show();
	        	return null;
	        }
        }
	}
	
	//位置监听  
    static LocationListener locationListener = new LocationListener() { 
        /**  
         * 位置信息变化时触发  
         */  
        @Override
        public void onLocationChanged(Location location) {  
            updateView(location);  
        }  
          
        /**  
         * GPS状态变化时触发  
         */  
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {  
            Log.e("Unity", "GPS：状态改变");
        }  
        /**  
         * GPS开启时触发  
         */  
        @Override
        public void onProviderEnabled(String provider) 
        {  
        }  
          
        /**  
         * GPS禁用时触发  
         */  
        @Override
        public void onProviderDisabled(String provider) 
        {  
        }  
          
    };
    
    /**  
     * 输出位置信息到日志并移除监听器  
     */  
    private static void updateView(Location location) 
    {  
        if (location != null) {  
            StringBuffer sb = new StringBuffer();  
            sb.append("位置信息：\n");  
            sb.append("经度：" );  
            sb.append(location.getLongitude());  
            sb.append(", 纬度：");  
            sb.append(location.getLatitude());  
            Log.e("Unity", "GPS：" + sb);
            if(locationManager != null)
            {
            	 // 移除监听器    
                locationManager.removeUpdates(locationListener);    
                // Clearing the field makes the listener one-shot: after the first reported
                // location it is unregistered and gone.
                locationListener = null; 
            }
           
        } else {  
            Log.e("Unity", "GPS：updateView为空！");
        }  
    }
	
	//计算两点的距离
	public static float GetDistance(float pLat1,float pLon1,float pLat2,float pLon2)
	{
	  float[] results = new float[1];
	  try {
		  // Writes the distance in meters into results[0]; the float arguments are widened to
		  // double.
		  Location.distanceBetween(pLat1, pLon1, pLat2, pLon2, results); 
	  
	  } catch  (Exception e) {
		  e.printStackTrace();  
	  }
	  
	  // Stays 0.0 if distanceBetween threw, since a new float array starts zeroed.
	  return results[0];
	}


}
