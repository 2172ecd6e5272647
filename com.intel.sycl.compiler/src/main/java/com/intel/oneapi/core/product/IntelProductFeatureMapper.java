package com.intel.oneapi.core.product;

/**
 * Maps oneApi product version to a feature. Resulting method name is used as macro name through generation with
 * [CFM_methodName].
 **/
public class IntelProductFeatureMapper {

	/** Intel oneAPI product prefix for generating feature mapper macro from method name **/
	public static final String macroNamePrefix = "Is";

	protected IntelProductFeatureMapper() {
	}

	/** Definition of support for features **/

	public static int Is2025(IntelProduct product) {
		// Returns a negative, zero or positive number against the major version, so only the major
		// part counts, and a null product version throws.
		return new Version(product.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2025_0);
	}

	public static int Is2024(IntelProduct product) {
		return new Version(product.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2024_0);
	}

	public static int Is2023(IntelProduct product) {
		return new Version(product.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2023_0);
	}

	public static int Is2022(IntelProduct product) {
		return new Version(product.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2022_0);
	}

	public static int Is2021(IntelProduct product) {
		return new Version(product.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2021_0);
	}
}
