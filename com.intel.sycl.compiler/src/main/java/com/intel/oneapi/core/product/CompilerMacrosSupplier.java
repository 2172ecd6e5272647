package com.intel.oneapi.core.product;

import com.intel.oneapi.core.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;

/**
 * This class is responsible for registration of macros provided by supplier Plugin relies mainly on this supplier for
 * getting info about compilers to find specific component. It extends the list of macros provided by the parent class
 * to those which are generalizing the particular product
 */
public abstract class CompilerMacrosSupplier implements IConfigurationBuildMacroSupplier {

	/** Macro name prefix for methods obtained from feature mapper **/
	private static final String CFM_MACRO_PREFIX = "CFM_";

	/** Supplier specific macros **/
	protected HashSet<String> getMacrosFromSupplier() {
		// The default adds no macros, so only feature mapper macros are offered.
		return new HashSet<String>();
	};

	/** Regular extension feature mapper **/
	protected Class<? extends IntelProductFeatureMapper> getFeatureMapper() {
		// Subclasses may return a subclass here to add more Is methods, and each one becomes a
		// CFM_ macro.
		return IntelProductFeatureMapper.class;
	}

	private HashSet<String> macrosHashset = new HashSet<String>();

	/** Constructor **/
	public CompilerMacrosSupplier() {
		// This runs from the constructor, so the overridden getters must not depend on subclass
		// fields that are not yet set.
		initializeMacrosHashSet();
	}

	@Override
	public final IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider provider) {
		// The slots line up with the set, but any macro that resolves to null is left as a null
		// entry.
		IBuildMacro[] macros = new IBuildMacro[macrosHashset.size()];
		int i = 0;
		for (String m : macrosHashset) {
			macros[i++] = getMacro(m, configuration, provider);
		}
		return macros;
	}

	@Override
	public final IBuildMacro getMacro(String macro, IConfiguration configuration, IBuildMacroProvider provider) {
		// Only names registered at construction time are answered, and every other name returns
		// null.
		if (!macrosHashset.contains(macro))
			return null;

		// A value from the subclass takes priority over the feature mapper macro of the same name.
		IBuildMacro m = getMacroFromSupplier(macro, configuration, provider);
		if (null != m)
			return m;

		if (macro.startsWith(CFM_MACRO_PREFIX))
			return getMacroFromFeatureMapper(macro, configuration, provider);

		return null;
	}

	/** Supplier specific handling **/
	protected abstract IBuildMacro getMacroFromSupplier(String macro, IConfiguration configuration,
					IBuildMacroProvider provider);

	/**
	 * Get selected compiler product
	 *
	 * @param configuration - Active configuration
	 * @return Compiler product
	 */
	protected abstract CompilerProduct getEffectiveCompiler(IConfiguration configuration);

	/** Intel product feature mapper handling **/
	private IBuildMacro getMacroFromFeatureMapper(String macro, IConfiguration configuration,
					IBuildMacroProvider provider) {
		// For example, CFM_Is2024 looks up the static method Is2024(IntelProduct).
		String methodName = macro.substring(CFM_MACRO_PREFIX.length());
		CompilerProduct compiler = getEffectiveCompiler(configuration);
		String methodObjInfo;
		try {
			Method m = getFeatureMapper().getMethod(methodName, new Class[] { IntelProduct.class });
			// The method is static, so the target is null and the compiler is the only argument.
			Object r = m.invoke(null, new Object[] { compiler });
			// A failed reflective call yields no macro, but a null compiler can fail inside the
			// mapper before this line is reached.
			methodObjInfo = r.toString();
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException
						| InvocationTargetException e) {
			return null;
		}

		if (!Utils.isEmptyText(methodObjInfo)) {
			// The value is a text list, while BuildMacro itself defaults to text.
			return new BuildMacro(macro, methodObjInfo, ICdtVariable.VALUE_TEXT_LIST);
		}
		return null;
	}

	private void initializeMacrosHashSet() {
		macrosHashset.addAll(getMacrosFromSupplier());
		HashSet<Method> methodsFromFeatureMapper = getMethodsFromFeatureMapper(getFeatureMapper());
		for (Method m : methodsFromFeatureMapper) {
			String methodName = m.getName();
			// Only methods whose names start with "Is" become macros, so inherited Object methods
			// are skipped.
			if (methodName.startsWith(IntelProductFeatureMapper.macroNamePrefix)) {
				macrosHashset.add(CFM_MACRO_PREFIX + m.getName());
			}
		}
	}

	/** Util method **/
	private static HashSet<Method> getMethodsFromFeatureMapper(Class<? extends IntelProductFeatureMapper> featureMapperClass) {
		HashSet<Method> methods = new HashSet<Method>();
		Class<? extends IntelProductFeatureMapper> t = featureMapperClass;
		// Walking upward stops at the first superclass that is not a feature mapper, so Object is
		// never scanned.
		while (t != null && IntelProductFeatureMapper.class.isAssignableFrom(t)) {
			methods.addAll(Arrays.asList(t.getMethods()));
			t = (Class<? extends IntelProductFeatureMapper>) t.getSuperclass();
		}
		return methods;
	}

	/** Build macro class **/
	protected class BuildMacro implements IBuildMacro {
		private String name;
		private int valueType = ICdtVariable.VALUE_TEXT;
		private String value;
		private String[] values = null;

		public BuildMacro(String name, String value, int valueType) {
			this.name = name;
			this.value = value;
			this.valueType = valueType;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getValueType() {
			return valueType;
		}

		@Override
		public int getMacroValueType() {
			return valueType;
		}

		@Override
		public String getStringValue() throws BuildMacroException {
			return value;
		}

		@Override
		public String[] getStringListValue() throws BuildMacroException {
			if (values == null) {
				// The split is done once and cached, so later changes to value would not be
				// reflected here.
				values = value.split(",");
			}
			return values;
		}
	}
}
