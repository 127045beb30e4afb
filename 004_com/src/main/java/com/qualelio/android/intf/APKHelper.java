/*
 * Static helpers for staging an APK file: copy it out of assets, read the version name of an APK
 * archive, check whether a package is installed, and change a file's mode before it is installed.
 * The class keeps no state, and each method can be called on its own. chmod and copyAssetToFolder
 * catch IOException and return false instead of throwing it.
 */
package com.qualelio.android.intf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * @brief 处理APK包相关的一些操作类
 * 
 */
public class APKHelper {

	/**
	 * @brief 修改文件的权限
	 * 
	 * @param mode 权限模式
	 * @param path 文件路径
	 * @return 命令是否成功启动
	 */
	public static boolean chmod(String mode, String path) {
	        boolean bln = true;
	        try {
	            String[] command = { "chmod", mode, path };
	            Runtime runtime = Runtime.getRuntime();
	            // exec only starts the process and does not wait for it, so true means the command
	            // was launched, not that the mode changed; only an IOException while starting it
	            // gives false.
	            runtime.exec(command);
	        } catch (IOException e) {
	            bln = false;
	            e.printStackTrace();
	        }

	        return bln;
	    }
	
	/**
	 * @brief 检查指定包名的应用是否已安装（忽略大小写）
	 */
	public static boolean isPackageExists(Context context, String packageName) {
		boolean exists = false;
		PackageManager packageManager = context.getPackageManager();
		// Flags 0 asks for basic package info only; the loop stops at the first case-insensitive
		// match, so "COM.X" matches an installed "com.x".
		List<PackageInfo> appList = packageManager.getInstalledPackages(0);
		int size = appList.size();
		for (int i = 0; i < size; ++i) {
			PackageInfo packageInfo = appList.get(i);
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	/**
	 * @brief 读取APK文件的版本名
	 */
	public static String getAPKVersion(Context context, String filePathString) {
		PackageManager packageManager = context.getPackageManager();
		// getPackageArchiveInfo parses the APK at the path without installing it and returns null
		// for a missing or unparsable file, and that null is returned as the version.
		PackageInfo packInfo = packageManager.getPackageArchiveInfo(filePathString,
				PackageManager.GET_META_DATA);

		return packInfo == null ? null : packInfo.versionName;
	}
	
	/**
	 * @brief 将assets中的文件复制到指定目录，已存在的同名文件会被覆盖
	 * @return 复制后目标文件是否存在
	 */
	public static boolean copyAssetToFolder(Context context, String fileName, String targetFolderPath) {
		InputStream input = null;
		FileOutputStream output = null;

		AssetManager assetManager = context.getAssets();
		// The copy keeps the asset's name inside the folder, so folder /cache and name a.apk give
		// /cache/a.apk; if the folder does not exist, createNewFile throws and the method returns
		// false.
		String filePathString = targetFolderPath + File.separator + fileName;
		boolean result = false;
		try {
			input = assetManager.open(fileName);
			File file = new File(filePathString);
			// An existing file is deleted and recreated, so a copy always replaces it.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			output = new FileOutputStream(file);

			byte[] buff = new byte[1024];
			int len = 0;
			// The copy goes in 1 KB chunks until read returns -1 at the end of the stream.
			while ((len = input.read(buff)) > 0) {
				output.write(buff, 0, len);
			}
			output.flush();

			// Success is judged only by the file existing afterwards; a failed read or write has
			// already jumped to the catch.
			result = file.exists();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			// The two streams are closed separately and close errors are ignored, so a failure
			// opening the asset, which leaves both streams null, skips both closes.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e2) {

				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e2) {

				}
			}
		}

		return result;
	}
}
