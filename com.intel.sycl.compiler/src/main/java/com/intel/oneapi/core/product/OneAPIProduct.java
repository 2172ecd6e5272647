package com.intel.oneapi.core.product;

import java.io.File;

/**
 * This class is a base interface for any oneAPI product
 */
public interface OneAPIProduct {
	/**
	 * Get product version.
	 *
	 * @return product package version or null if it could not be parsed.
	 */
	public String getVersion();

	public String[] getExecutables();

	static public boolean validate(String[] binDirs, String[] executables)
	{
		// Same rule as IntelProduct.validate: every executable must exist in at least one bin
		// directory, and an empty list passes.
		if (executables == null || executables.length == 0) {
			return true;
		}
		boolean validated = true;
		// Check that tool exist in any of specified directories
		for (String executable : executables) {
			boolean exeExist = false;
			for (String binDir : binDirs) {
				File exeFile = new File(binDir, executable);
				if (exeFile.exists()) {
					exeExist = true;
					break;
				}
			}
			validated &= exeExist;
		}
		return validated;
	}
}
