package com.intel.dpcpp.compiler.utils;

import java.io.IOException;
import java.io.Reader;

public class Utils {

	public static void closeReader(Reader reader) {
		// A reader that was never opened is null and is skipped.
		if (reader == null) {
			return;
		}
		try {
			reader.close();
		} catch (IOException e) {
			// A failing close is only logged and never reaches the caller.
			Logger.info(e);
		}
	}
}
