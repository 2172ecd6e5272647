/*
 * Supplies CDT build macros for a configuration: one fixed macro telling whether the configuration
 * is an FPGA two-step build, and one macro for each CompilerFeatureMapper method whose name starts
 * with "Is", named with a "CFM_" prefix. The constructor collects these names once by reflection.
 * getMacro strips the prefix, calls the mapper method on the configuration's effective compiler
 * and uses the text of its result as the macro value. getMacros asks getMacro for every known
 * name.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.dpcpp.compiler.cdt.managedbuilder.product.utils.IntelConfigurationUtils;
import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.oneapi.core.infra.IntelDPCppProduct;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;

/**
 * This class represents macros supplier for Intel(R) oneAPI DPC++ compiler product
 */
public class DPCppMacroSupplier implements IConfigurationBuildMacroSupplier {

	private static final String IS_FPGA_2STEP_BUILD = "Is_FPGA2StepBuild";

	private static final String[] MACRO_NAMES = { IS_FPGA_2STEP_BUILD };
	private static final String CFM_METHOD_PREFIX = "CFM_";

	@SuppressWarnings("synthetic-access")
	public DPCppMacroSupplier() {
		// Every declared method whose name starts with "Is" is taken, whatever its parameters;
		// getDeclaredMethods returns them in no guaranteed order.
		ArrayList<String> mapperMethodNames = new ArrayList<>();
		Method[] methods = CompilerFeatureMapper.class.getDeclaredMethods();
		for (Method m : methods) {
			if (m.getName().startsWith("Is")) {
				mapperMethodNames.add(CFM_METHOD_PREFIX + m.getName());
			}
		}

		MacrosFeatureMapper = mapperMethodNames.toArray(new String[mapperMethodNames.size()]);
	}

	/**
	 * Holds the "CFM_" macro names built in the constructor; getMacros uses it together with
	 * MACRO_NAMES.
	 */
	private String[] MacrosFeatureMapper;

	/**
	 * Holds a name and a value, with the list form of the value produced on demand.
	 */
	private class BuildMacro implements IBuildMacro {

		private String name;
		private int valueType = 1;
		private String value;
		private String[] values = null;

		@SuppressWarnings("synthetic-access")
		public BuildMacro(String name, String value, int valueType) {
			this.name = name;
			this.value = value;
			this.valueType = valueType;
		}

		public String getName() {
			return name;
		}

		public int getValueType() {
			return valueType;
		}

		public int getMacroValueType(){
			return valueType;
		}

		public String getStringValue() throws BuildMacroException {
			return value;
		}

		public String[] getStringListValue() throws BuildMacroException {
			// The comma split is done on the first call and cached, so "a,b" gives ["a","b"] from
			// then on.
			if (values == null) {
				values = value.split(",");
			}
			return values;
		}
	}

	/**
	 * Returns null for a null configuration, an unknown name or a feature call that fails; every
	 * macro it builds uses value type 2.
	 */
	public IBuildMacro getMacro(String macroName, IConfiguration configuration, IBuildMacroProvider arg2) {
		if (configuration == null) {
			return null;
		}
		String value = null;
		switch (macroName) {
		case IS_FPGA_2STEP_BUILD:
			value = String.valueOf(CdtUtils.isFPGA2StepBuild(configuration));
			break;
		default:
			break;
		}

		// For example "CFM_Is2023" invokes Is2023 statically and stores its int as text, such as
		// "0"; a boolean result gives "true" or "false".
		if (macroName.startsWith(CFM_METHOD_PREFIX)) {
			String methodName = macroName.substring(CFM_METHOD_PREFIX.length());
			IntelDPCppProduct compilerInfo = IntelConfigurationUtils.getEffectiveIntelCompiler(configuration);
			try {
				Method m = CompilerFeatureMapper.class.getMethod(methodName, IntelDPCppProduct.class);
				Object r = m.invoke(null, compilerInfo);
				value = r.toString();
			} catch (
					SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException ignore) {
			}
		}
		if (value == null) {
			return null;
		}
		return new BuildMacro(macroName, value, 2);
	}

	public IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider arg1) {
		// Entries can be null wherever getMacro returns null.
		IBuildMacro[] macros = new IBuildMacro[MACRO_NAMES.length + MacrosFeatureMapper.length];
		int i = 0;
		for (i = 0; i < MACRO_NAMES.length; ++i) {
			macros[i] = getMacro(MACRO_NAMES[i], configuration, arg1);
		}
		for (int j = 0; j < MacrosFeatureMapper.length; ++j) {
			// After the first loop, i equals MACRO_NAMES.length, so the feature macros are placed
			// right after the fixed ones.
			macros[i + j] = getMacro(MacrosFeatureMapper[j], configuration, arg1);
		}

		return macros;
	}
}
