/*
 * Device queries for MainActivity's phone level and system summary: CPU cores and top frequency from
 * /sys and /proc, memory from the ActivityManager (or /proc/meminfo when it reports none), free
 * storage, system properties, device id and OS name. A value that cannot be read is -1.
 */
package com.qualelio.SeerInfiniteUniverse;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceInfo {

	/**
	 * Returned by the frequency, /proc/meminfo and external-storage queries when no value can be
	 * read.
	 */
	public static final int DEVICEINFO_UNKNOWN = -1;

	//CPU核数：/sys/devices/system/cpu 下 cpu0、cpu1… 的个数
	public static int getNumberOfCPUCores()
	{
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Matches numbered core folders such as cpu0 or cpu12 and skips siblings like
				// cpufreq or cpuidle.
				return file.getName().matches("cpu[0-9]+");
			}
		});
		if(cpus == null || cpus.length == 0)
		{
			// Falls back to the processor count that the Java runtime reports.
			return Runtime.getRuntime().availableProcessors();
		}
		return cpus.length;
	}

	//最大CPU频率（kHz）：各核 cpuinfo_max_freq 的最大值，读不到时取 /proc/cpuinfo 的 "cpu MHz"
	public static int getCPUMaxFreqKHz()
	{
		int maxFreq = DEVICEINFO_UNKNOWN;
		for(int i = 0; i < getNumberOfCPUCores(); i++)
		{
			String freq = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
			// A core whose file is missing or unreadable gives null and is skipped, so the result
			// is the largest value that was read.
			if(freq != null)
			{
				try {
					maxFreq = Math.max(maxFreq, Integer.parseInt(freq.trim()));
				} catch (NumberFormatException e) {
				}
			}
		}
		// /proc/cpuinfo is consulted only when no core file yielded a number.
		if(maxFreq == DEVICEINFO_UNKNOWN)
		{
			String mhz = findValue("/proc/cpuinfo", "cpu MHz");
			if(mhz != null)
			{
				try {
					// That value is in MHz with a fraction: "1800.000" becomes 1800.0 * 1000 =
					// 1800000, the same kHz unit that /sys gives.
					maxFreq = (int) (Double.parseDouble(mhz) * 1000);
				} catch (NumberFormatException e) {
				}
			}
		}
		return maxFreq;
	}

	//总内存（Byte）
	public static long getTotalMemory(Context context)
	{
		ActivityManager.MemoryInfo mi = getMemoryInfo(context);
		// A zero total, as in a MemoryInfo left unfilled when no ActivityManager was found, sends
		// the lookup to /proc/meminfo.
		if(mi.totalMem > 0)
		{
			return mi.totalMem;
		}
		return getMeminfo("MemTotal");
	}

	//可用内存（Byte）
	public static long getAvailableMemory(Context context)
	{
		ActivityManager.MemoryInfo mi = getMemoryInfo(context);
		if(mi.availMem > 0)
		{
			return mi.availMem;
		}
		return getMeminfo("MemAvailable");
	}

	//内置存储可用空间（Byte）
	public static long getAvailableInternalMemorySize()
	{
		// getUsableSpace counts the bytes this process may use, which can be less than the raw
		// free space.
		return Environment.getDataDirectory().getUsableSpace();
	}

	//外置存储可用空间（Byte），未挂载时为 -1
	public static long getAvailableExternalMemorySize()
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return DEVICEINFO_UNKNOWN;
		}
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	//系统属性（android.os.SystemProperties），读不到时返回 def
	public static String getSystemProp(String key, String def)
	{
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			// SystemProperties is hidden from apps, so it is reached by reflection; any failure
			// there, such as a missing class or method, returns def.
			String value = (String) get.invoke(null, key, def);
			// An empty value counts as unset.
			if(value == null || value.length() == 0)
			{
				return def;
			}
			return value;
		} catch (Exception e) {
			return def;
		}
	}

	//内置存储空间路径，未挂载时为 null
	public static String getInternalMemoryPath(Context context)
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	//设备号：ANDROID_ID
	public static String GetDeviceID(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	//系统名字，如 "Android 15"
	public static String GetOSName()
	{
		return "Android " + Build.VERSION.RELEASE;
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context)
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if(am != null)
		{
			am.getMemoryInfo(mi);
		}
		return mi;
	}

	//读 /proc/meminfo 的一项（kB）并换算成 Byte
	private static long getMeminfo(String key)
	{
		String value = findValue("/proc/meminfo", key);
		if(value == null)
		{
			return DEVICEINFO_UNKNOWN;
		}
		try {
			// /proc/meminfo gives kB: "3801124 kB" becomes 3801124 * 1024 = 3892350976 bytes, and
			// text that is not a number gives -1.
			return Long.parseLong(value.replace("kB", "").trim()) * 1024;
		} catch (NumberFormatException e) {
			return DEVICEINFO_UNKNOWN;
		}
	}

	//"key : value" 格式文件中 key 的值
	private static String findValue(String path, String key)
	{
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while((line = reader.readLine()) != null)
			{
				int colon = line.indexOf(':');
				// colon > 0 skips lines that have no colon or start with one; the trim lets keys
				// padded with tabs before the colon, as in /proc/cpuinfo, still match exactly.
				if(colon > 0 && line.substring(0, colon).trim().equals(key))
				{
					// Only the first match is returned, so on a multi-core /proc/cpuinfo only the
					// first "cpu MHz" line is read.
					return line.substring(colon + 1).trim();
				}
			}
		} catch (IOException e) {
		} finally {
			if(reader != null)
			{
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	private static String readLine(String path)
	{
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			// Only the first line is read; an empty file gives null.
			return reader.readLine();
		} catch (IOException e) {
			return null;
		} finally {
			if(reader != null)
			{
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
