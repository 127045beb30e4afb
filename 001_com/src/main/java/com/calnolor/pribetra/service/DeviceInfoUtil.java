/*
 * Derives one device identifier by asking a fixed sequence of sources (telephony device ID,
 * Android ID, Wi-Fi MAC, Bluetooth MAC) and returns the lowercase hex MD5 of the first non-null
 * value. Each source is an enum constant whose getId returns a value, returns null when its
 * manager or adapter is absent, throws SecurityException when a permission is missing, or, for the
 * Android ID, throws DeviceInfoException. Both getDeviceIdentifier overloads walk the constants in
 * declaration order under a class lock, keep the raw value in a static volatile field, and hash it
 * on each return.
 */
package com.calnolor.pribetra.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calnolor.pribetra.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Find a single unique ID for an Android device
 * 
 * The returned ID is the MD5 hash of the first identifier found.
 * 
 * The algorithm is as follow :
 * 
 * It tries by order to find an ID from :
 * <ol>
 * 	<li>
 * 	 TelephonyManager.getDeviceId() : requires the READ_PHONE_STATE permission
 * 	</li>
 * 	<li>
 * 	 Android Id
 * 	</li>
 * 	<li>
 * 	 Wifi MAC : requires the ACCESS_WIFI_STATE permission
 * 	</li>
 * 	<li>
 * 	 Bluetooth MAC : requires the BLUETOOTH permission
 * 	</li>
 * </ol>
 * 
 * If none of the above methods are available, throws a Exception. 
 * 
 */
public class DeviceInfoUtil 
{
	/** Stored uuid */
	private static volatile String uuid = null;
	
    /**
     * Declaration order sets the lookup priority, because both overloads iterate Ids.values().
     */
    private enum Ids {
		
		TELEPHONY_ID() {
			@Override
			String getId(Context ctx) {
				TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm == null) {
					Logger.log("Telephony Manager not available");
					return null;
				}
				// Permission is checked only after the manager is found. A refusal throws
				// SecurityException, and getDeviceIdentifier moves on to the next source.
				assertPermission(ctx, "android.permission.READ_PHONE_STATE");
				Logger.log("TELEPHONY_ID:"+tm.getDeviceId());
				return tm.getDeviceId();
			}
		},
		
		ANDROID_ID() {
			@Override
			String getId(Context ctx) throws DeviceInfoException {
				// Settings.Secure.getString can return null; a null goes back to the loop, which
				// then tries WIFI_MAC.
				String andoidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
				// Comparing from the constant side means a null andoidId does not throw here.
				if (BUGGY_ANDROID_ID.equals(andoidId)) {
					Logger.log("The device suffers from the Android ID bug" +
							" - its ID is the emulator ID : " + BUGGY_ANDROID_ID);
					// This is the one checked failure a source raises; whether it stops the search
					// depends on the overload and on ignoreBuggyAndroidID.
					throw new DeviceInfoException();
				}
				Logger.log("ANDROID_ID:"+andoidId);
				return andoidId;
			}
		},

		WIFI_MAC() {
			@Override
			String getId(Context ctx) {
				WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
				if (wm == null) {
					Logger.log("Wifi Manager not available");
					return null;
				}
                assertPermission(ctx, "android.permission.ACCESS_WIFI_STATE");
				Logger.log("WIFI_MAC:"+wm.getConnectionInfo().getMacAddress());
				return wm.getConnectionInfo().getMacAddress();
			}
		},

		BLUETOOTH_MAC() {
			@Override
			String getId(Context ctx) {
				BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
				if (ba == null) {
					Logger.log("Bluetooth Adapter not available");
					return null;
				}
				assertPermission(ctx, "android.permission.BLUETOOTH");
				Logger.log("BLUETOOTH_MAC:"+ba.getAddress());
				return ba.getAddress();
			}
		};

		
		/**
		 * Returns an ID for the enum element.
		 */
		abstract String getId(Context ctx) throws DeviceInfoException;
		
		/** The emulator's Android ID, also reported by some buggy devices */
		static final String BUGGY_ANDROID_ID =
			"9774d56d682e549c";
	}
    
	/**
	 * Asks PackageManager whether this app's own package holds perm; any result other than
	 * PERMISSION_GRANTED becomes an unchecked SecurityException, which both overloads catch and
	 * treat as "skip this source".
	 */
	private static void assertPermission(Context ctx, String perm) {
		int checkPermission = ctx.getPackageManager().checkPermission(perm, ctx.getPackageName());
	    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
	        throw new SecurityException("Permission " + perm + " is required");
	    }
	}
	
	/**
	 * With ignoreBuggyAndroidID true, a DeviceInfoException from a source is skipped like a
	 * missing permission, so a flagged Android ID falls through to the MAC sources; with false it
	 * is wrapped and rethrown at once, as in the one-argument overload.
	 */
	public static String getDeviceIdentifier(Context ctx, boolean ignoreBuggyAndroidID) throws DeviceInfoException {
	    // Double-checked locking: the volatile read skips the lock once a value is stored, and the
	    // second read inside the lock stops two threads from both running the lookup.
	    String result = uuid; 
	    if (result == null) {
	        synchronized (DeviceInfoUtil.class) {
	            result = uuid;
	            if (result == null) {
	                // Example: if telephony lacks permission (SecurityException, skipped) and
	                // ANDROID_ID returns a string, the loop returns its hash there and the MAC
	                // sources are never queried.
	                for (Ids id : Ids.values()) {
                            try {
                                result = id.getId(ctx);
                                uuid = result;
                            } catch (DeviceInfoException e) {
                                if (!ignoreBuggyAndroidID)
                                    throw new DeviceInfoException(e);
                                else
                                    continue;
                            } catch (SecurityException e) {
                                continue;
                            }
	                    if (result != null) {
	                            return md5(result);
	                    }
	                }
	                // Reached only when every source returned null or was skipped.
	                throw new DeviceInfoException(); 
	            }
	        }
	    }
	   
	    // The stored value is the raw identifier, so the hash is recomputed on each call.
	    return md5(result);
	}
    
    
    
	/**
	 * Same lookup as the two-argument form with ignoreBuggyAndroidID false: any
	 * DeviceInfoException from a source ends the search with a wrapped exception.
	 */
	public static String getDeviceIdentifier(Context ctx) throws DeviceInfoException {
		String result = uuid; 
		if (result == null) {
			synchronized (DeviceInfoUtil.class) {
				result = uuid;
				if (result == null) {
					for (Ids id : Ids.values()) {
					    try {
                            result = id.getId(ctx);
                            uuid = result;
                        } catch (DeviceInfoException e) {
                            throw new DeviceInfoException(e);
                        } catch (SecurityException e) {
                            continue;
                        }
						if (result != null) {
							return md5(result);
						}
					}
					throw new DeviceInfoException();	
				}
			}
		}	

		return md5(result);
	}

	
	@SuppressLint("DefaultLocale")
    private static String md5(String s) {
        String s1;
        byte messageDigest[];
        try {
               MessageDigest digest = MessageDigest.getInstance("MD5");
               digest.update(s.getBytes());
               messageDigest = digest.digest();
               StringBuffer hexString = new StringBuffer();
              for (int i = 0; i < messageDigest.length; i++) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString
                    // gives "ff" rather than "ffffffff"; a byte 0x0A gives "a", which case 1 pads
                    // to "0a".
                    String sTmp = Integer.toHexString(0xFF & messageDigest[i]);
                    switch (sTmp.length()) {
                    case 0:
                         hexString.append("00");
                         break;
                    case 1:
                         hexString.append("0");
                         hexString.append(sTmp);
                         break;
                    default:
                         hexString.append(sTmp);
                         break;
                    }
              }
              s1 = hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            s1 = "";
         }
         return s1;
     }

}
