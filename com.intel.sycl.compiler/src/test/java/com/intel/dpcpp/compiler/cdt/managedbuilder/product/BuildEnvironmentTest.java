/*
 * Checks the variables and macros the SYCL toolchain's suppliers give for the Debug configuration
 * after InstalledCompilers.select picks a compiler version. It covers root and tool paths for each
 * install layout, library and header paths that follow the performance-library options, and the
 * release and FPGA macros. Options change through SyclProject.set, and each read asks the supplier
 * again, so it reflects the latest settings.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intel.dpcpp.compiler.SyclProject;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.junit.jupiter.api.Test;

class BuildEnvironmentTest {

	private final IConfiguration cfg = SyclProject.configuration("Debug");

	/**
	 * Asks the toolchain's supplier, which gives null when it has no such variable.
	 */
	private String env(String name) {
		IBuildEnvironmentVariable variable = cfg.getToolChain().getEnvironmentVariableSupplier().getVariable(name, cfg, null);
		return variable == null ? null : variable.getValue();
	}

	private List<String> paths(String name) {
		// Splits on ':', the Linux path separator, so the variable must exist or this throws
		// NullPointerException.
		return List.of(env(name).split(":"));
	}

	private String macro(String name) throws BuildMacroException {
		IBuildMacro macro = cfg.getToolChain().getBuildMacroSupplier().getMacro(name, cfg, null);
		return macro.getStringValue();
	}

	@Test
	void newerLayoutGivesThePathsOfTheChosenLibraries() throws BuildException {
		String install = InstalledCompilers.select(cfg, "2025.0.0").getInstallDirectory();
		// Two levels above the 2025 compiler folder is the root holding tbb, dpl and the other
		// components.
		String oneapi = install + "/../../";

		assertEquals(install, env("DPCPP_CMPLR_ROOT"));
		assertEquals(List.of(install + "/opt/oclfpga/bin", install + "/opt/oclfpga/llvm/aocl-bin", install + "/bin",
				install + "/bin/compiler"), paths("PATH"));
		assertEquals(install + "/opt/oclfpga", env("INTELFPGAOCLSDKROOT"));
		assertEquals("libintelocl_emu.so:libalteracl.so:" + install + "/lib/libintelocl.so", env("OCL_ICD_FILENAMES"));
		// Before any library is chosen, only the default TBB folder is on the library path.
		assertEquals(List.of(oneapi + "tbb/latest/lib"), paths("LIBRARY_PATH"));
		assertEquals(List.of(oneapi + "dpl/latest/include", install + "/opt/oclfpga/include"), paths("CPATH"));
		assertNull(env("DAALROOT"));

		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qtbb", true);
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qipp", "qperflibs.qipp.crypto");
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qmkl", "qperflibs.qmkl.parallel");
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qdaal2023", "qperflibs.qdaal.parallel");

		// Chosen libraries come in TBB, IPP, MKL, DAL order, ahead of the default TBB entry. The
		// crypto IPP choice gives the ippcp folder.
		assertEquals(List.of(oneapi + "tbb/latest/lib", oneapi + "ippcp/latest/lib", oneapi + "mkl/latest/lib",
				oneapi + "dal/latest/lib", oneapi + "tbb/latest/lib"), paths("LIBRARY_PATH"));
		assertEquals(List.of(oneapi + "tbb/latest/include", oneapi + "ippcp/latest//include", oneapi + "mkl/latest/include",
				oneapi + "dal/latest/include/dal", oneapi + "dal/latest/include", oneapi + "dpl/latest/include",
				install + "/opt/oclfpga/include"), paths("CPATH"));
		// The DAL root points at the release folder under the installs' root, not at the 'latest'
		// folder used in the paths.
		assertEquals(InstalledCompilers.NEW_ROOT.resolve("dal/2025.0").toString(), env("DAALROOT"));

		// with the ILP64 switch on, the ILP64 selection decides
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64_bool", true);
		// With the switch on and no ILP64 selection, the MKL entry drops out and the others keep
		// their order.
		assertEquals(List.of(oneapi + "tbb/latest/lib", oneapi + "ippcp/latest/lib", oneapi + "dal/latest/lib",
				oneapi + "tbb/latest/lib"), paths("LIBRARY_PATH"));
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64", "qperflibs.qmkl.parallel");
		assertEquals(oneapi + "mkl/latest/lib", paths("LIBRARY_PATH").get(2));
	}

	@Test
	void olderLayoutGivesTheOlderLibraryFolders() throws BuildException {
		String install = InstalledCompilers.select(cfg, "2022.2.0").getInstallDirectory();
		// This is three levels up, because the older layout keeps each compiler release under a
		// target-OS folder, one level deeper.
		String oneapi = install + "/../../../";
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qipp", "qperflibs.qipp.common");
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qdaal2023", "qperflibs.qdaal.sequential");

		// The older layout adds the intel64 folder to library paths and the gcc4.8 folder to
		// TBB's.
		assertEquals(List.of(oneapi + "ipp/latest/lib/intel64", oneapi + "dal/latest/lib/intel64",
				oneapi + "tbb/latest/lib/intel64/gcc4.8"), paths("LIBRARY_PATH"));
		assertEquals(List.of(oneapi + "ipp/latest/include", oneapi + "dal/latest/include", oneapi + "dpl/latest/linux/include"),
				paths("CPATH"));
		assertEquals(List.of(install + "/lib/oclfpga/bin", install + "/lib/oclfpga/llvm/aocl-bin", install + "/bin/intel64",
				install + "/bin", install + "/ioc/bin", install + "/bin-llvm"), paths("PATH"));
		assertEquals("libintelocl_emu.so:libalteracl.so:" + install + "/lib/x64/libintelocl.so", env("OCL_ICD_FILENAMES"));
		// the library root is given from 2024 on
		assertNull(env("DAALROOT"));
	}

	@Test
	void macrosTellTheReleaseAndTheFpgaBuild() throws BuildException, BuildMacroException {
		IConfigurationBuildMacroSupplier macros = cfg.getToolChain().getBuildMacroSupplier();
		InstalledCompilers.select(cfg, "2025.0.0");

		assertEquals(6, macros.getMacros(cfg, null).length);
		assertEquals("false", macro("Is_FPGA2StepBuild"));
		// The expected values are 0 for the selected release, 1 for an older one and -1 for a
		// newer one. So 2025.0.0 gives 2025 0 and 2024 1, and 2022.2.0 below gives 2023 -1, 2022 0
		// and 2021 1.
		assertEquals("0", macro("CFM_Is2025"));
		assertEquals("1", macro("CFM_Is2024"));

		// Setting the fintelfpga option flips Is_FPGA2StepBuild to true.
		SyclProject.set(cfg, "com.intel.sycl.compiler.general.fintelfpga", true);
		InstalledCompilers.select(cfg, "2022.2.0");

		assertEquals("true", macro("Is_FPGA2StepBuild"));
		assertEquals("-1", macro("CFM_Is2023"));
		assertEquals("0", macro("CFM_Is2022"));
		assertEquals("1", macro("CFM_Is2021"));
	}
}
