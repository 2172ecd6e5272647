package com.intel.oneapi.core.product;

import com.intel.oneapi.core.PerflibPathUtils;
import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.locators.ComponentRecord;

import java.io.File;
import java.util.LinkedList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/**
 * This class is a representation of DPCpp product
 */
public abstract class IntelDPCppProduct implements OneAPIProduct {

	/**
	 * Parent DB record for that compiler. This is the record from which all
	 * properties of this compiler are inherited.
	 */
	private ComponentRecord dbRecord;
	/** Host architecture type **/
	private ArchType hostArch;
	/** Compiler version **/
	private Version productVersion;
	/** Package version **/
	private String packageVersion;
	/** Paths associated with compiler **/
	private String[] binDirs;
	private String[] incDirs;
	private String[] libDirs;
	private String[] ldLibDirs;

	/**
	 * Host architecture type
	 */
	public enum ArchType {
		x86, x86_64
	}

	/** Is compiler validated **/
	private boolean validated = false;

	/**
	 * Get name of given compiler, This is used to distinguish various types of
	 * intel compilers, e.g. icx, icx-cl, dpcpp and icx-cc
	 *
	 * @return compiler tool name
	 */
	protected abstract String getName();

	/**
	 * Get description of given compiler
	 *
	 * @return compiler description
	 */
	protected abstract String getDescription();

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
		String id = dbRecord.id;
		try {
			File installDir = new File(getInstallDirectory());
			// The ".rpm" ending is removed before parsing, so "x-2021.1-5.rpm" is parsed as
			// "x-2021.1-5".
			int extInd = id.lastIndexOf(".rpm");
			if (extInd != -1)
				id = id.substring(0, extInd);

			// Extract version information
			final Pattern p = Pattern.compile("(^.+)-(\\d+\\.\\d+)\\.?(\\d?)(-\\d+)(\\..+)?(\\..+$)");
			final Matcher m = p.matcher(id);
			// If the ID does not match, the version and architecture stay null, and appear as
			// "null" in getMachineUniqueId.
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
					// Only the first dot of the suffix becomes a hyphen.
					packageVersion += (verSuffix.replaceFirst("\\.", "-"));
				}
				productVersion = new Version(versionNumber);
				// The architecture is always 64-bit, whatever the ID says.
				hostArch = ArchType.x86_64;
			}

			// Extract path information
			File binDir = new File(installDir, "bin");
			File libDir = new File(installDir, "lib");

			LinkedList<String> binDirsList = new LinkedList<String>();
			LinkedList<String> libDirsList = new LinkedList<String>();
			binDirsList.add(binDir.toString());
			libDirsList.add(libDir.toString());

			// Include and ld library directories are never filled here, so they stay null.
			binDirs = binDirsList.toArray(new String[binDirsList.size()]);
			libDirs = libDirsList.toArray(new String[libDirsList.size()]);

		} catch (Exception e) {
			// Hide exception since this causes to multiple error messages
			validated = false;
			// Any failure, including a null install location, leaves the product not validated.
			return;
		}
		// Validate the product
		validated = OneAPIProduct.validate(binDirs, getExecutables());
	}

	/**
	 * Update compiler data based on another compiler info
	 *
	 * @param obj compiler info
	 */
	public void update(IntelDPCppProduct obj) {
		// Copies are made by reference, and the library and include directories are not copied.
		hostArch = obj.hostArch;
		binDirs = obj.binDirs;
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
	 * Get host architecture type for that compiler
	 *
	 * @return host architecture
	 */
	public ArchType getHostArchitecture() {
		return hostArch;
	}

	/**
	 * Get compiler binary directories
	 *
	 * @return array of binary directories
	 */
	public String[] getBinDirectories() {
		return binDirs;
	}

	/**
	 * Get compiler include directories
	 *
	 * @param config build configuration
	 * @return array of include directories
	 */
	public String[] getIncDirectories(IConfiguration config) {
		return this.incDirs;
	}

	/**
	 * Get compiler library directories
	 *
	 * @param config build configuration
	 * @return array of library directories
	 */
	public String[] getLibDirectories(IConfiguration config) {
		return this.libDirs;
	}

	/**
	 * Get compiler shared library directories
	 *
	 * @param config build configuration
	 * @return array of shared library directories
	 */
	public String[] getLdLibDirectories(IConfiguration config) {
		return this.ldLibDirs;
	}

	/**
	 * Get performance library root directory
	 *
	 * @param config build configuration
	 * @param productName product
	 * @return root directory
	 */
	public String getPrfLibRoot(IConfiguration config, PerflibPathUtils.LibProduct productName) {
		// Returns an empty string, so callers treat the library root as absent.
		return "";
	}

	/**
	 * Get product version, parsed from the package ID.
	 *
	 * @return product version or null if the ID could not be parsed.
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
	@Override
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
		// The XOR makes the install directory and the name order-independent, and the architecture
		// hash is appended as separate digits. A missing directory or architecture, left by a failed
		// update, hashes as 0 or as "null".
		return (getProductId() + "_" + getVersion()
						+ "#" + (Objects.hashCode(getInstallDirectory()) ^ getName().hashCode()) + String.valueOf(getHostArchitecture()).hashCode());
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality depends only on the unique ID, so records with the same ID, version, directory
		// and name compare equal.
		if (obj instanceof IntelDPCppProduct) {
			IntelDPCppProduct cmplr = (IntelDPCppProduct) obj;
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

	@Override
	public String[] getExecutables() {
		return new String[] { };
	}

}
