/*
 * Finds an identifier once from the sources listed by d.a() and caches it in a volatile field;
 * double-checked locking lets later calls skip the lock.
 */
package com.pribetra.plugin.e;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.exception.b;

public class IdentifierHelper {

	private static volatile String cachedId;
	//获取用户的唯一标识
	public static String getIdentifier(Context context, boolean requestPermission) throws b {
		String identifier = cachedId;
		if (identifier == null) {
			synchronized (IdentifierHelper.class) {
				identifier = cachedId;
				if (identifier == null) {
					// Sources are tried in order. One that throws b or returns null is skipped,
					// and the first non-null result ends the search.
					for (d identifierSource : d.a()) {
						try {
							identifier = identifierSource.a(context);
							cachedId = identifier;
						} catch (b e) {
						}
						if (identifier != null) {
							break;
						}
					}
				}
				// Nothing is cached on failure, so the next call searches again.
				if (identifier == null) {
					throw new b();
				}
			}
		}
		return identifier;
	}

	private static void checkPermission(Context context, String permission) {
		int permRet = context.getPackageManager().checkPermission(permission, context.getPackageName());

		if (permRet != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Permission " + permission + " is required");
		}
	}
}
