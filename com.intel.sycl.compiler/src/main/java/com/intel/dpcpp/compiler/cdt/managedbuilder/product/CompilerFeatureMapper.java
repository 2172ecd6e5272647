/*
 * Decides which compiler features and launcher command apply to a DPC++ compiler product by
 * comparing its version, either against fixed version strings or by its major version alone.
 * DPCppMacroSupplier finds every method here whose name starts with "Is" by reflection and turns
 * each one into a build macro.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.product.IntelDPCppProduct;
import com.intel.oneapi.core.product.Version;

/**
 * This class represents Intel(R) oneAPI DPC++ compiler features mapping
 */
public class CompilerFeatureMapper {
	private CompilerFeatureMapper() {}

	private static final String MIN_VERSION_SUPPORT_QPERFLIB = "2021.2.0";
	public static final String[] POSSIBLE_COMMANDS = { "icpx", "dpcpp" };
	
	/**
	 * True when the product version compares at or above "2021.2.0", so 2021.2.0 itself counts as
	 * supported.
	 */
	public static boolean IsQPerfLibEnabled(IntelDPCppProduct compiler) {
		if (compiler.getVersion().compareTo(MIN_VERSION_SUPPORT_QPERFLIB) >= 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Only the major version is kept, with minor 0, so any 2024.x release compares equal to
	 * V2024_0 and gives 0, while older majors give a negative result and newer ones a positive
	 * result; the three methods below follow the same rule.
	 */
	public static int Is2024(IntelDPCppProduct compiler) {
		return new Version(compiler.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2024_0);
	}

	public static int Is2023(IntelDPCppProduct compiler) {
		return new Version(compiler.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2023_0);
	}

	public static int Is2022(IntelDPCppProduct compiler) {
		return new Version(compiler.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2022_0);
	}

	public static int Is2021(IntelDPCppProduct compiler) {
		return new Version(compiler.getProductVersion().getMajorVersion(), 0).compareTo(Version.V2021_0);
	}
	/**
	 * The major version is compared as text, so "2024" gives true only for "icpx" and "2022" gives
	 * true only for "dpcpp"; an empty version or command matches nothing.
	 */
	public static boolean IsVersionCommandMapped(String version, String command) {
		if (Utils.isEmptyText(version) || Utils.isEmptyText(command)) {
			return false;
		} else if (version.compareTo("2023") >= 0) {
			return POSSIBLE_COMMANDS[0].equalsIgnoreCase(command); // "icpx"
		} else {
			return POSSIBLE_COMMANDS[1].equalsIgnoreCase(command); //"dpcpp";
		}
	}

}
