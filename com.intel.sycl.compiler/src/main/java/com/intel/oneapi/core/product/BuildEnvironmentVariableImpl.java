/*
 * Adapts the CDT environment variable to the managed-build variable interface, so suppliers can
 * return build variables; constructors that take no operation always use replace.
 */
package com.intel.oneapi.core.product;

import org.eclipse.cdt.core.envvar.EnvironmentVariable;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

/**
 * Build Environment Variable Implementation
 */
public class BuildEnvironmentVariableImpl extends EnvironmentVariable implements IBuildEnvironmentVariable {

	/**
	 * The operation is passed through as given, for example ENVVAR_PREPEND for path lists.
	 */
	public BuildEnvironmentVariableImpl(String name, String value, int operation, String delimiter) {
		super(name, value, operation, delimiter);
	}

	protected BuildEnvironmentVariableImpl() {
		super();
	}

	/**
	 * Name-only form: the value and delimiter are null and the operation is replace.
	 */
	public BuildEnvironmentVariableImpl(String name) {
		super(name, null, IEnvironmentVariable.ENVVAR_REPLACE, null);
	}

	public BuildEnvironmentVariableImpl(String name, String value) {
		super(name, value, IEnvironmentVariable.ENVVAR_REPLACE, null);
	}

	public BuildEnvironmentVariableImpl(String name, String value, String delimiter) {
		super(name, value, IEnvironmentVariable.ENVVAR_REPLACE, delimiter);
	}

	public BuildEnvironmentVariableImpl(IEnvironmentVariable var) {
		super(var);
	}

}
