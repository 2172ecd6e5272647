package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.oneapi.core.PerflibPathUtils;
import com.intel.oneapi.core.PerflibPathUtils.PathType;
import com.intel.oneapi.core.product.CompilerProduct;
import com.intel.oneapi.core.product.IntelProductFeatureMapper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Describes one installed DPC++ compiler. Most paths depend on whether the release is 2024 or
 * later (Is2024 >= 0), because the install layout changed then.
 */
public class DPCppCompiler extends CompilerProduct {

	public static final String AOCL_BOARD_PACKAGE_ROOT = "AOCL_BOARD_PACKAGE_ROOT"; //$NON-NLS-1$                                                                             
	public static final String OCL_ICD_FILENAMES = "OCL_ICD_FILENAMES"; //$NON-NLS-1$
	public static final String INTELFPGAOCLSDKROOT = "INTELFPGAOCLSDKROOT"; //$NON-NLS-1$	

	public static final String[] VARIABLE_NAMES = { OCL_ICD_FILENAMES, INTELFPGAOCLSDKROOT };	
	
	@Override
	public String getName() {
		return "Intel(R) oneAPI DPC++ Compiler " + getVersion();
	}

	@Override
	public String[] getBinDirectories() {
		String fpgaRoot = getFPGARoot();
		if(IntelProductFeatureMapper.Is2024(this) >= 0) {
			// Bin directories for 2024+ releases, with the FPGA tools first and then the
			// compiler's own bin and bin/compiler.
			return new String[] { fpgaRoot + "/bin", fpgaRoot + "/llvm/aocl-bin" , getInstallDirectory() + "/bin", getInstallDirectory() + "/bin/compiler"};
		} else {
			return new String[] { fpgaRoot + "/bin", fpgaRoot + "/llvm/aocl-bin" ,
									getInstallDirectory() + "/bin/intel64", getInstallDirectory() + "/bin" ,
									getInstallDirectory() + "/ioc/bin", getInstallDirectory() + "/bin-llvm"};
		}
	}
	
	@Override
	public String[] getLibDirectories(IConfiguration config) {
		LinkedList<String> libDirs = new LinkedList<String>();
		// add perflibs
		libDirs.addAll(enablePerflibPaths(config, PathType.LIBRARY));
		// add tbb
		if (IntelProductFeatureMapper.Is2024(this) >= 0) {
			// In 2024+ releases the install directory sits two levels below the oneAPI root, and
			// in older ones three levels, hence "/../.." versus "/../../..".
			libDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../tbb/latest/", PerflibPathUtils.LibProduct.TBB, PathType.LIBRARY));
		} else {
			libDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../../tbb/latest/", PerflibPathUtils.LibProduct.TBB, PathType.LIBRARY));
		}
		// convert to String[] type
		return libDirs.toArray(new String[libDirs.size()]);
	}

	@Override
	public String[] getLdLibDirectories(IConfiguration config) {

		// Order matters: these entries are returned in the order they are added, with perflibs
		// first and TBB last.
		String fpgaRoot = getFPGARoot();

		LinkedList<String> libDirs = new LinkedList<String>();
		// add perflibs
		libDirs.addAll(enablePerflibPaths(config, PathType.LIBRARY));
		// add lib path
		libDirs.add(getInstallDirectory() + "/lib");
		// add aocl board package lib path
		libDirs.add(getAoclBoardPackageLibPath());
		libDirs.add(fpgaRoot + "/host/linux64/lib");
		libDirs.add(fpgaRoot + "/linux64/lib");
		// add tbb
		if(IntelProductFeatureMapper.Is2024(this) >= 0) {
			// TBB is always added here, whether or not the TBB option is enabled. When it is
			// enabled, enablePerflibPaths may already have added it, so it can appear twice.
			libDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../tbb/latest/", PerflibPathUtils.LibProduct.TBB, PathType.LIBRARY));
			libDirs.add(getInstallDirectory() + "/lib32");
			libDirs.add(getInstallDirectory() + "/opt/compiler/lib");
		} else {
			libDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../../tbb/latest/", PerflibPathUtils.LibProduct.TBB, PathType.LIBRARY));
			libDirs.add(getInstallDirectory() + "/lib/x64");
			libDirs.add(getInstallDirectory() + "/compiler/lib/intel64_lin");
			libDirs.add(getInstallDirectory() + "/compiler/lib");
		}

		// convert to String[] type
		return libDirs.toArray(new String[libDirs.size()]);
	}

	@Override
	public String[] getIncDirectories(IConfiguration config) {
		String fpgaRoot = getFPGARoot();
		LinkedList<String> incDirs = new LinkedList<String>();
		//add perflibs
		incDirs.addAll(enablePerflibPaths(config, PathType.INCLUDE));
		
		// 2023 and 2024+ releases also get the FPGA include directory. Releases before 2023 get
		// only DPL.
		if(IntelProductFeatureMapper.Is2024(this) >= 0) {
			incDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../dpl/latest/", PerflibPathUtils.LibProduct.DPL, PathType.INCLUDE));
			incDirs.add(fpgaRoot +"/include");
		} else if(IntelProductFeatureMapper.Is2023(this) >= 0) {
			incDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../../dpl/latest/", PerflibPathUtils.LibProduct.DPL, PathType.INCLUDE));
			incDirs.add(fpgaRoot +"/include");
		} else {
			incDirs.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + "/../../../dpl/latest/", PerflibPathUtils.LibProduct.DPL, PathType.INCLUDE));
		}
		// convert to String[] type		
		return incDirs.toArray(new String[incDirs.size()]);
	}
	
	/**
	 * Returns the canonical DAL root for 2024+ releases when a DAL option other than none is
	 * selected. Otherwise it returns "".
	 */
	@Override
	public String getPrfLibRoot(IConfiguration config, PerflibPathUtils.LibProduct perflib) {
		String value = "";
		// Releases before 2024 never report a perflib root.
		if (IntelProductFeatureMapper.Is2024(this) < 0) {
			return value;
		}
		if(config == null) {
			return value;
		}
		ITool compilerTool = CdtUtils.getCompilerTool(config);
		// This validation is made to show empty file path into include paths variables to avoid
		// adding a variable build exception if compilerTool is null.
		if (compilerTool == null) {
			return value;
		}
		if (perflib == PerflibPathUtils.LibProduct.DAL) {
			IOption dalOption = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qdaal2023"); //$NON-NLS-1$
			try {
				if (dalOption != null && !dalOption.getSelectedEnum().equals("qperflibs.qdaal.none")) { //$NON-NLS-1$
					// Canonicalizing resolves the "/../.." so the caller gets a plain absolute
					// path.
					return new File(getInstallDirectory() + "/../../dal/latest/").getCanonicalPath();
				}
			} catch (BuildException | IOException e) {
				// The checked condition triggered if selected enum is not defined
				// We can ignore this case;
			}
		}
		return value;
	}
	
	@Override
	public String getCompatibleToolchain() {
		return "com.intel.sycl.compiler.toolChain.base.product";
	}

	@Override
	public String[] getExecutables() {
		return new String[] { "dpcpp" };
	}

	/**
	 * Returns the value of one of VARIABLE_NAMES for this install, or "" for any other name.
	 */
	public String getVariableValue(String variableName) {
		String fpgaRoot = getFPGARoot();
		switch (variableName) {			
			case OCL_ICD_FILENAMES:
				StringBuilder oclFileNames = new StringBuilder();
				// The OCL_ICD_FILENAMES value is a list joined by the platform path separator. On
				// Linux it looks like
				// libintelocl_emu.so:libalteracl.so:<install>/lib/libintelocl.so.
				oclFileNames.append("libintelocl_emu.so" + File.pathSeparatorChar); //$NON-NLS-1$
				oclFileNames.append("libalteracl.so" + File.pathSeparatorChar); //$NON-NLS-1$
				if (IntelProductFeatureMapper.Is2024(this) >= 0) {
					oclFileNames.append(getInstallDirectory() + "/lib/libintelocl.so");
				} else {
					oclFileNames.append(getInstallDirectory() + "/lib/x64/libintelocl.so");
				}
				return oclFileNames.toString();
			case INTELFPGAOCLSDKROOT:
				return fpgaRoot;	
			default:
				return "";
		}
	}
	
	private String getFPGARoot() {
		// 2024 and later compilers keep the FPGA tools under opt/oclfpga, older ones under lib/oclfpga
		if(IntelProductFeatureMapper.Is2024(this) >= 0) {
			return getInstallDirectory() + "/opt/oclfpga";
		} else {
			return getInstallDirectory() + "/lib/oclfpga";
		}
	}
	
	private String getAoclBoardPackageLibPath() {
		String aoclBoardPackageRoot = System.getenv(AOCL_BOARD_PACKAGE_ROOT);
		if (aoclBoardPackageRoot == null)
			return "";
		return aoclBoardPackageRoot + "/linux64/lib";
	}

	/**
	 * Collects the paths of the performance libraries whose options are enabled on the compiler tool
	 * of the configuration. Returns list of perflib paths.
	 * 
	 * @param config
	 *            IConfiguration of project
	 * @param type
	 *            type of paths required (include or lib)
	 */
	private LinkedList<String> enablePerflibPaths(IConfiguration config, PathType type) {
		// check configuration for null
		LinkedList<String> perflibPaths = new LinkedList<String>();
		if(config == null) {
			return perflibPaths;
		}
		ITool compilerTool = CdtUtils.getCompilerTool(config);
		// This validation is made to show empty file path into include paths variables to avoid
		// adding a variable build exception if compilerTool is null.
		if (compilerTool == null) {
			return perflibPaths;
		}
		String externalPrefixForV1 = IntelProductFeatureMapper.Is2024(this) >= 0 ? "" : "/..";
		IOption tbbOption = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qtbb"); //$NON-NLS-1$
		try {
			if (tbbOption != null && tbbOption.getBooleanValue()) {
				perflibPaths.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + externalPrefixForV1 +"/../../tbb/latest/", PerflibPathUtils.LibProduct.TBB, type));
			}
		} catch (BuildException e) {
			// The checked condition triggered if selected enum is not defined
			// We can ignore this case;
		}

		IOption ippOption = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qipp"); //$NON-NLS-1$
		try {
			if (ippOption != null) {
				String ippSelected = ippOption.getSelectedEnum();
				if (!ippSelected.equals("qperflibs.qipp.none")) //$NON-NLS-1$
				{
					// Only one IPP flavour is added: crypto selects IPPCP, and any other value
					// except none selects IPP.
					if (ippSelected.equals("qperflibs.qipp.crypto")) { //$NON-NLS-1$
						perflibPaths.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + externalPrefixForV1 +"/../../ippcp/latest/", PerflibPathUtils.LibProduct.IPPCP, type));
					} else {
						perflibPaths.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + externalPrefixForV1 +"/../../ipp/latest/", PerflibPathUtils.LibProduct.IPP, type));
					}
				}
			}
		} catch (BuildException e) {
			// The checked condition triggered if selected enum is not defined
			// We can ignore this case;
		}

		IOption mklOption = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qmkl"); //$NON-NLS-1$
		IOption mklilp64Option = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64"); //$NON-NLS-1$
		IOption mklilp64Bool = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64_bool"); //$NON-NLS-1$

		try {
			// The ilp64 checkbox decides which enum counts. When it is set, the ilp64 enum is
			// read, and otherwise the plain MKL enum is read. All three options must exist for MKL
			// to be added.
			if (mklilp64Bool != null && mklilp64Option != null && mklOption != null
					&& ((mklilp64Bool.getBooleanValue() && !mklilp64Option.getSelectedEnum().equals("qperflibs.qmkl.none")) //$NON-NLS-1$
					|| (!mklilp64Bool.getBooleanValue() && !mklOption.getSelectedEnum().equals("qperflibs.qmkl.none")))) { //$NON-NLS-1$
				perflibPaths.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + externalPrefixForV1 +"/../../mkl/latest/", PerflibPathUtils.LibProduct.MKL, type));
			}
		} catch (BuildException e) {
			// The checked condition triggered if selected enum is not defined
			// We can ignore this case;
		}

		IOption dalOption = CdtUtils.getOptionById(compilerTool, "com.intel.sycl.compiler.qperflibs.qdaal2023"); //$NON-NLS-1$
		try {
			if (dalOption != null) {
				String dalSelected = dalOption.getSelectedEnum();
				if (!dalSelected.equals("qperflibs.qdaal.none")) { //$NON-NLS-1$
					perflibPaths.addAll(PerflibPathUtils.getPerflibPath(getInstallDirectory() + externalPrefixForV1 +"/../../dal/latest/", PerflibPathUtils.LibProduct.DAL, type));
				}
			}
		} catch (BuildException e) {
			// The checked condition triggered if selected enum is not defined
			// We can ignore this case;
		}
		return perflibPaths;
	}

}
