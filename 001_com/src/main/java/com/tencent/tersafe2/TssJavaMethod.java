/*
 * Holds one ITssJavaMethod chosen by the static initializer and forwards four calls to it. init
 * prefers TssJavaMethodImp loaded through EasyJNI from files/tp2up.jar in the app's data
 * directory. That class is used only when the jar's version.txt is newer than the built-in version
 * string. On any failure init falls back to the bundled TssJavaMethodImp.
 */
package com.tencent.tersafe2;

import android.content.pm.PackageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class TssJavaMethod {
	public static String runtime_sdk_version = "1.7.1.398486";

	private static ITssJavaMethod m_methodImp = null;

	private static boolean tryUpdate()
	{
		boolean ret = false;

		// The update path runs only while this class keeps its expected fully-qualified name.
		if(TssJavaMethod.class.getName().equals("com.tencent.tersafe2.TssJavaMethod"))
		{
			PackageInfo packageInfo = TssSdkRuntime.getPackageInfo();
			if(packageInfo != null)
			{
				String packageDir = packageInfo.applicationInfo.dataDir;
				File file= new File(packageDir + "/files/tp2up.jar"); 
				if(file.exists())
				{
					try
					{
						String version = "";
						JarFile jarFile = new JarFile(file.getAbsoluteFile(), true);
						try
						{
							ZipEntry zipEntry = jarFile.getJarEntry("version.txt");
							InputStream inputStream = jarFile.getInputStream(zipEntry);
							// A single read of up to 128 bytes, so only the start of version.txt
							// is compared.
							byte[] version_buf = new byte[128];
							int version_len = inputStream.read(version_buf);
							version = new String(version_buf, 0, version_len);
						}
						finally
						{
							jarFile.close();
						}
						// only load the update when it is newer than this runtime
						if(compareVersion("1.7.1.398486", version) < 0)
						{
							EasyJNI.newDexClassLoader(file.getAbsolutePath(), null);
							ret = true;
						}
					}
					catch(IOException io_ex)
					{
						// Returns ret, which is still false unless the loader already ran.
						return ret;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Compares dot-separated numeric parts from left to right, treating missing parts as 0. For
	 * example, "1.7.1.398486" against "1.7.2" gives -1 at the third part, and "1.7" equals
	 * "1.7.0". A non-numeric part throws NumberFormatException, which init's catch handles.
	 */
	private static int compareVersion(String a, String b)
	{
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			long va = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
			long vb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
			if(va != vb)
				return va < vb ? -1 : 1;
		}
		return 0;
	}

	private static void init()
	{
		if(m_methodImp == null)
		{
			String class_name = "com.tencent.tersafe2up.TssJavaMethodImp";

			try
			{
				// If the update loads but the class is missing, the thrown exception is logged and
				// the fallback below applies.
				if(tryUpdate() == true)
				{
					TssNativeMethod.sendStr("*#06#, use update");
					Class m_class = EasyJNI.loadClass("com.tencent.tersafe2up.TssJavaMethodImp");
					if(m_class != null)
					{
						m_methodImp = (ITssJavaMethod) m_class.newInstance();
					}
					else
					{
						throw new Exception(class_name + " not found");
					}
				}
				else
				{
					TssNativeMethod.sendStr("*#06#, no update");
					m_methodImp = null;
				}
			}
			catch(Exception ex)
			{
				TssNativeMethod.logException(ex);
			}

			// Reached after either branch or an exception, so m_methodImp is set once init
			// finishes.
			if(m_methodImp == null)
			{
				m_methodImp = new TssJavaMethodImp();
			}
		}
	}

	static
	{
		init();
	}
	
	public static void sendCmd(String cmd)
	{
		// Null or empty commands are dropped without forwarding.
		if(m_methodImp != null && cmd != null && cmd.length() > 0)
			m_methodImp.sendCmd(cmd);
	}
	
	public static void collectSysInfo()
	{
		if(m_methodImp != null)
			m_methodImp.collectSysInfo();
	}
	
	public static void getCertModulus()
	{
		if(m_methodImp != null)
			m_methodImp.getCertModulus();
	}
	
	public static void isScreenOn()
	{
		if(m_methodImp != null)
			m_methodImp.isScreenOn();
	}

}
