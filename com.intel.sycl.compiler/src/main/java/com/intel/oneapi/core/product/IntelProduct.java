package com.intel.oneapi.core.product;

import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.locators.ComponentRecord;

import java.io.File;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a representation of Intel product
 */
public abstract class IntelProduct {

	/**
	 * Parent DB record for that compiler. This is the record from which all
	 * properties of this compiler are inherited.
	 */
	protected ComponentRecord dbRecord;
	/** Compiler version **/
	protected Version productVersion;
	/** Package version **/
	protected String packageVersion;
	/** Is compiler validated **/
	protected boolean validated = false;

	/**
	 * Get name of given product
	 *
	 * @return tool name
	 */
	public abstract String getName();

	/**
	 * Get bin directories associated with this product
	 *
	 * @return array of binary folders inside the install location (i.e. root/bin)
	 */
	public abstract String[] getBinDirectories();

	/**
	 * Get default relative bin dir.
	 * 
	 * @return relative bin dir.
	 */
	protected String getRelativeBinDir() {
		return "bin";
	}

	/**
	 * Is product validated
	 *
	 * @return true if product validated otherwise false
	 */
	public boolean isValidated() {
		return validated;
	}

	/**
	 * Update compiler data
	 */
	public void updateData() {
		// The record must be set first, otherwise this throws a NullPointerException outside the
		// try block.
		String id = dbRecord.id;
		String[] binDirs;
		try {
			int extInd = id.lastIndexOf(".rpm");
			if (extInd != -1)
				id = id.substring(0, extInd);

			// Extract version information
			final Pattern p = Pattern
			    .compile("(^.+)-(\\d+\\.\\d+)\\.?(\\d?)(-\\d+)(\\..+)?(\\..+$)");
			final Matcher m = p.matcher(id);
			if (m.find()) {
				String versionNumber = m.group(2);
				String patchVersion = m.group(3);
				String verSuffix = m.group(5);
				// Update package information
				packageVersion = versionNumber;
				if (!Utils.isEmptyText(patchVersion)) {
					packageVersion += ("." + patchVersion);
				}
				if (verSuffix != null) {
					packageVersion += (verSuffix.replaceFirst("\\.", "-"));
				}
				productVersion = new Version(versionNumber);
			}

			// Extract path information
			binDirs = new String[] {
			    Paths.get(getInstallDirectory(), getRelativeBinDir()).toString()
			};

		} catch (Exception e) {
			// Hide exception since this causes to multiple error messages
			validated = false;
			return;
		}
		// Validate the product
		validated = validate(binDirs, getExecutables());
	}

	/**
	 * Update compiler data based on another compiler info
	 *
	 * @param obj compiler info
	 */
	public void update(IntelProduct obj) {
		// Bin directories and the validated flag are not copied from the other object.
		productVersion = obj.productVersion;
		packageVersion = obj.packageVersion;
	}

	/**
	 * Get compiler parent record
	 *
	 * @return component record
	 */
	public ComponentRecord getComponentRecord() {
		return dbRecord;
	}

	/**
	 * Set component record information
	 *
	 * @param record - component information
	 */
	public void setComponentRecord(ComponentRecord record) {
		dbRecord = record;
	}

	/**
	 * Get product version
	 *
	 * @return product version
	 */
	public Version getProductVersion() {
		return productVersion;
	}

	/**
	 * Get compiler installation directory
	 *
	 * @return compiler directory
	 */
	public String getInstallDirectory() {
		return dbRecord.location;
	}

	/**
	 * Get product ID
	 *
	 * @return product ID
	 */
	public String getProductId() {
		return dbRecord.id;
	}

	/**
	 * Get full product package version. This version will include check for the RPM suffixes (example:
	 * 2020.4-912-rc1.intel_773) Returns null in case package version was not retrieve-able.
	 *
	 * @return product full version
	 */
	public String getVersion() {
		return packageVersion;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Get unique ID based on the product and location, this unique ID given unique ID for equality and hash codes
	 */
	public String getMachineUniqueId() {
		// The version can be null, and it then appears as the text "null" in the ID.
		return (getProductId() + "_" + getVersion()
						+ "#" + (getInstallDirectory().hashCode() ^ getName().hashCode()));
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IntelProduct) {
			IntelProduct cmplr = (IntelProduct) obj;
			if (getMachineUniqueId().equals(cmplr.getMachineUniqueId()))
				return true;
		}
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return getMachineUniqueId().hashCode();
	}

	/**
	 * Get executable list that are required for product
	 */
	public String[] getExecutables() {
		return new String[] {};
	}

	/**
	 * Installation folders validation.
	 * 
	 * @param binDirs The 'bin' subfolders to validate against. Every given executable must exist within one of them.
	 * @param executables the list of binaries located in 'bin' sub-folders that must satisfy the validation check.
	 * @return true if passes the validation check, false otherwise.
	 */
	public static boolean validate(String[] binDirs, String[] executables) {
		// A product with no required executables always passes.
		if (executables == null || executables.length == 0) {
			return true;
		}
		boolean validated = true;
		// Check that tool exist in any of specified directories
		for (String executable : executables) {
			boolean exeExist = false;
			// An executable only needs to exist in one of the directories, but every executable
			// must be found.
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
