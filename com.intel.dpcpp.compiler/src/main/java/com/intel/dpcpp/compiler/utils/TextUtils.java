/*
 * Tells whether a string is null or has no characters.
 */
package com.intel.dpcpp.compiler.utils;

public class TextUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
