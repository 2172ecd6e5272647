package com.intel.dpcpp.compiler.cdt.managedbuilder.product.utils;

import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompiler;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/** Handles storage for current compiler selection / reference */
public final class IntelConfigurationUtils {

	/** Storage id of the user's preferred compiler when more than one
	 * Intel compiler is available.
	 */
	private static final String CURRENT_INTEL_COMPILER_OPTNAME = "intel.dpcpp.option.toolchain.productId"; //$NON-NLS-1$

	private IntelConfigurationUtils() {
	}

	/** Returns the currently selected compilerId for this IConfiguration */
	public static String getCurrentIntelCompilerId(IConfiguration configuration) {
		// configuration description where custom settings are stored in the project file.
		ICConfigurationDescription confd = ManagedBuildManager.getDescriptionForConfiguration(configuration);

		try {
			// Reads without creating storage, so the project file is not modified just by reading.
			// A missing entry yields null.
			ICStorageElement storage = confd.getStorage(CURRENT_INTEL_COMPILER_OPTNAME, false);
			if (storage == null)
				return null;
			return storage.getValue();
		} catch (CoreException | NullPointerException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Sets the currently selected compilerId for this IConfiguration */
	public static void setCurrentIntelCompilerId(IConfiguration configuration, String id) {
		// configuration description where custom settings are stored in the project file.
		ICConfigurationDescription confd = ManagedBuildManager.getDescriptionForConfiguration(configuration);

		try {
			// The storage is created on demand. Storing null clears the selection.
			ICStorageElement storage = confd.getStorage(CURRENT_INTEL_COMPILER_OPTNAME, true);
			storage.setValue(id);
		} catch (CoreException | NullPointerException e) {
			// did we fail to create storage?
			e.printStackTrace();
		}
	}

	/** Returns the currently selected intel compiler or the last available one if none selected */
	public static DPCppCompiler getEffectiveIntelCompiler(IConfiguration configuration) {
		String selectedId = getCurrentIntelCompilerId(configuration);
		IToolChain toolchain =  configuration.getToolChain();
		DPCppCompiler mostCompatible=null;
		// The loop returns the compiler whose id matches the selection. If none matches, it
		// returns the last compatible compiler in the provider's order, or null when the list is
		// empty.
		for (DPCppCompiler product : IntelToolchainUtils.getAvailableCompilers(toolchain)) {
			// This repeats the compatibility filter already applied by getAvailableCompilers.
			if (!IntelToolchainUtils.isBasedOnToolchainId(toolchain, product.getCompatibleToolchain()))
				continue;
			
			String compilerId = product.getMachineUniqueId();
			// Called on the product id, so a null selectedId simply never matches.
			if (compilerId.equals(selectedId)) {
				mostCompatible = product;
				break;
			}
			mostCompatible = product;
		}
		return mostCompatible;
	}

	public static IConfiguration getDefaultConfiguration(IProject proj) {
		if (proj == null)
			return null;

		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(proj);
		if (info != null) {
			IConfiguration cfg = info.getDefaultConfiguration();
			return cfg;
		}
		return null;
	}

}
