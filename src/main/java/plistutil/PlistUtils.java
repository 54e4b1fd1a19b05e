/*
 * Each getter looks the key up once and converts only when the stored object already has the
 * expected plist type.
 */
package plistutil;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

/**
 * Typed reads of a plist dictionary; a missing key or a value of another type gives the default.
 */
public final class PlistUtils {

	private PlistUtils() {
	}

	public static String getString(NSDictionary dict, String key, String defaultValue) {
		NSObject value = dict.objectForKey(key);
		// A number under the key gives the default here, not its text; a missing key yields null,
		// which fails instanceof.
		return value instanceof NSString ? ((NSString) value).getContent() : defaultValue;
	}

	public static boolean getBoolean(NSDictionary dict, String key, boolean defaultValue) {
		NSObject value = dict.objectForKey(key);
		return value instanceof NSNumber ? ((NSNumber) value).boolValue() : defaultValue;
	}

	public static int getInt(NSDictionary dict, String key, int defaultValue) {
		NSObject value = dict.objectForKey(key);
		return value instanceof NSNumber ? ((NSNumber) value).intValue() : defaultValue;
	}
}
