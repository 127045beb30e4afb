/*
 * Picks and remembers the directories where game files are stored. On first use it collects the
 * app's internal files directory and every external storage root that passes a write test. It
 * sorts them by free space and saves the two roomiest, plus a "current" choice, in the "Game"
 * SharedPreferences; later calls read those saved values back. init must run before anything else,
 * because every preference or storage lookup goes through the static activity context. The
 * free-space helpers use StatFs and report megabytes or bytes, depending on the method.
 */
package com.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.privozo.mychuanqi.AppActivity;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StorageUtil {
	/**
	 * Set by init and dereferenced by getPreferences and the storage scan, so it must be set
	 * before any other call.
	 */
	private static Cocos2dxActivity context;
	/**
	 * In-memory copies of the chosen paths. filesDir1 becomes an empty string when the scan finds
	 * no candidate, and getAvailableMemorySize treats that the same as null.
	 */
	private static String filesDir1 = null;
	private static String filesDir2 = null;
	private static String filesDirCurr = null;
	
	private static final String FILES_DIR1 = "filesDir1";
	private static final String FILES_DIR2 = "filesDir2";
	private static final String FILES_CURR = "filesDirCurr";
	
	private static final String SDCARD = "sdcard";
	
	/**
	 * Serves both as the "not found" result of indexOf in the sdcard name filter and as the return
	 * value of getAvailableExternalMemorySize when storage is unmounted.
	 */
	private static final int ERROR = -1;

	public static void init(Cocos2dxActivity context) {
		StorageUtil.context = context;
	}
	
	public static SharedPreferences getPreferences(){
		return context.getSharedPreferences("Game", 0);
	}

	/**
	 * Every getter calls this. Once FILES_DIR1 is saved it only reloads the saved values, so the
	 * storage scan runs again only after clean removes them. Because filesDirCurr is reloaded from
	 * preferences, a value written by setOptimalFilesDirCurr shows up on the next getter call.
	 */
	public static void initOptimalFileDirs(){
		SharedPreferences preferences = getPreferences();
		String path = preferences.getString(FILES_DIR1, null);
		if(path != null){
			filesDir1 = path;
			path = preferences.getString(FILES_DIR2, null);
			if(path != null){
				filesDir2 = path;
			}
			path = preferences.getString(FILES_CURR, null);
			if(path != null){
				filesDirCurr = path;
			}
			
		}else{
			List<StorageInfo> list = new ArrayList<StorageInfo>();
			addInternalStorage(list, context);
			addExternalStorage(list, context);
			StorageInfo[] storageInfos =  new StorageInfo[list.size()];
			list.toArray(storageInfos);
			// Sorts ascending by free megabytes so the roomiest entry is last. For example,
			// internal 800 and sdcard 3000 sort to [800, 3000], so filesDir1 becomes the sdcard
			// path and filesDir2 the internal one.
			Arrays.sort(storageInfos, new Comparator<StorageInfo>(){
				@Override
				public int compare(StorageInfo lhs, StorageInfo rhs) {
					// Only the sign of the difference is used, mapped to -1, 0 or 1.
					float r = lhs.size - rhs.size;
					if(r>0){
						return 1;
					}else if(r<0){
						return -1;
					}
					return 0;
				}
			});
			
			if(storageInfos.length > 0){
				StorageInfo storageInfo = storageInfos[storageInfos.length - 1];
				filesDir1 = storageInfo.path;
				File file = new File(filesDir1);
				file.mkdirs();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(FILES_DIR1, filesDir1);
				
				if(storageInfos.length > 1){
					storageInfo = storageInfos[storageInfos.length - 2];
					filesDir2 = storageInfo.path;
					file = new File(filesDir2);
					file.mkdirs();
					
					editor.putString(FILES_DIR2, filesDir2);
				}
				// The current directory starts out as the roomiest one; setOptimalFilesDirCurr can
				// change it later.
				filesDirCurr = filesDir1;
				editor.putString(FILES_CURR, filesDir1);
				// commit writes synchronously, so the saved choice is on disk before the getter
				// returns.
				editor.commit();
			}else{
				filesDir1 = "";
			}
		}
	}
	
	public static String getOptimalFilesDir1(){
		initOptimalFileDirs();
		return filesDir1;
	}

	public static String getOptimalFilesDir2(){
		initOptimalFileDirs();
		return filesDir2;
	}
	
	public static String getOptimalFilesDirCurr(){
		initOptimalFileDirs();
		return filesDirCurr;
	}
	
	public static void setOptimalFilesDirCurr(String dir){
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FILES_CURR, dir);
		
		editor.commit();
	}
	
	/**
	 * After this the next getter finds no FILES_DIR1 and rescans storage, overwriting filesDirCurr
	 * when a candidate is found.
	 */
	public static void clean(){
		filesDir1 = null;
		filesDir2 = null;
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(FILES_DIR1);
		editor.remove(FILES_DIR2);
		editor.remove(FILES_CURR);
		editor.commit();
	}

	private static class StorageInfo{
		public String path;
		public float size;
	}

	/**
	 * The path must already end with a separator (see fixPath), because "test.txt" is appended
	 * directly. It creates the directories, writes a mixed ASCII and Chinese string, reads it back
	 * and deletes it. It returns true only when the text round-trips and the file is gone; an
	 * IOException yields false.
	 */
	private static boolean validateSDCard(String path){
		String testContent = "This a test!这是一个测试！";
		File file = new File(path+"test.txt");
		try {
			if(!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			FileUtil.writeFile(testContent, file);
			String temp = FileUtil.readFile(file);
			if(testContent.equals(temp)){
				file.delete();
				if(!file.exists()){
					return true;
				}
			}
		} catch (IOException e) {
		}
		return false;
	}
	
	/**
	 * For example, "/data/x/files" becomes "/data/x/files/", while a path already ending in the
	 * separator is returned unchanged.
	 */
	private static String fixPath(String path){
		if(!path.endsWith(File.separator)){
			path += File.separatorChar;
		}
		return path;
	}
	
	private static void addInternalStorage(List<StorageInfo> storageInfoList, Context context){
		StorageInfo storage = new StorageInfo();
		String path = context.getFilesDir().getAbsolutePath();
		storage.path = fixPath(path);
		// The size is the free space of the data partition, not a measurement of the files
		// directory itself.
		storage.size = getAvailableInternalMemorySize();
		storageInfoList.add(storage);
	}
	
	/**
	 * Scans the siblings of the primary external storage directory whose lowercase names contain
	 * "sdcard". For "/mnt/sdcard" the parent is "/mnt", so "/mnt/sdcard" and any other
	 * "...sdcard..." folder there qualify.
	 */
	private static void addExternalStorage(List<StorageInfo> storageInfoList, Context context){
		if(!externalMemoryAvailable()){
			Log.i(StorageUtil.class.getName(), "the external storage is not available!");
		}else{
			File externalPathSDCard = Environment.getExternalStorageDirectory().getParentFile();
			File[] files = externalPathSDCard.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.getName().toLowerCase(Locale.getDefault()).indexOf(SDCARD) != ERROR;
				}
			});
			
			// Falls back to the primary external directory only when the listing succeeded but
			// matched nothing. A null listing skips both this fallback and the loop below, so
			// nothing is added.
			if(files != null && files.length == 0){
				File file = Environment.getExternalStorageDirectory();
				if(file == null){
					Log.i(StorageUtil.class.getName(), "no sdcard");
					return;
				}
				files = new File[]{file};
			}
			
			String externalFilesPath = null;
			File externalFileDir = context.getExternalFilesDir(null);
			if(externalFileDir != null){
				externalFilesPath = context.getExternalFilesDir(null).getAbsolutePath();
				// Strips the storage root to get the app-specific suffix. The search starts two
				// characters past the parent path to skip its separator and the first letter of
				// the root name. For parent "/mnt" (length 4) and
				// "/mnt/sdcard/Android/data/p/files", the search starts at index 6, finds '/' at
				// 11 and keeps "/Android/data/p/files".
				int begin = externalPathSDCard.getAbsolutePath().length();
				int pos = externalFilesPath.toLowerCase(Locale.getDefault()).indexOf(File.separatorChar, begin+2);
				externalFilesPath = externalFilesPath.substring(pos);
			}else{
				// Without an external files dir, the suffix is built from the Java package of
				// AppActivity.
				String pkgName = AppActivity.class.getName();
				pkgName = pkgName.substring(0, pkgName.lastIndexOf("."));
				externalFilesPath = "/Android/data/"+pkgName+"/files";
			}
			
			if(files != null){
				for (int i = 0; i < files.length; i++) {
					StorageInfo storage = new StorageInfo();
					String path = files[i].getAbsolutePath() + externalFilesPath;
					storage.path = fixPath(path);
					// Free space is measured on the storage root, because the app subfolder may
					// not exist until validateSDCard creates it.
					storage.size = StorageUtil.calculateAvailableMemorySize(files[i].getAbsolutePath());
					// Only roots that are writable and have at least 1 MB free (size greater than
					// 0 after integer truncation) become candidates.
					if(StorageUtil.validateSDCard(storage.path) && storage.size > 0 ){
						storageInfoList.add(storage);
					}
				}
			}
		}
	}

	protected static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	protected static int getAvailableInternalMemorySize() {
		return calculateAvailableMemorySize(Environment.getDataDirectory().getPath());
	}

	/**
	 * Does not trigger a scan; it returns 0 until a non-empty filesDir1 has been set.
	 */
	public static int getAvailableMemorySize(){
		if(filesDir1 != null && !filesDir1.equals("")){
			
			return calculateAvailableMemorySize(filesDir1);
		}
		return 0;
	}

	/**
	 * Returns whole megabytes, or 0 when the path is not an existing directory. The product is
	 * computed in long before the cast: 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes,
	 * /1024/1024 = 3906.
	 */
	public static int calculateAvailableMemorySize(String storageDir) {
		File file = new File(storageDir);
		if(!(file.exists() && file.isDirectory())){
			Log.i(StorageUtil.class.getName(), "can't not analyse the path: " + storageDir);
			return 0;
		}
		StatFs statfs = new StatFs(file.getPath());
		long blocSize = statfs.getBlockSize();
		long availaBlock = statfs.getAvailableBlocks();
		int temp = (int) (availaBlock * blocSize / 1024 / 1024);
		return temp;
	}

	/**
	 * Result is in bytes, not megabytes.
	 */
	protected static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * Result is in bytes, or ERROR (-1) when external storage is not mounted.
	 */
	protected static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment
					.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return ERROR;
		}
	}

	/**
	 * Returns the free megabytes of the primary external storage directory, widened to float.
	 */
	protected static float getTotalExternalMemorySize() {
		return calculateAvailableMemorySize(Environment.getExternalStorageDirectory().getPath());
	}
	
}
