/*
 * Wraps CDT's EnvironmentVariable so SYCL build settings can supply variables through the
 * managed-build IBuildEnvironmentVariable interface, with every constructor passing straight to
 * the superclass.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder;

import org.eclipse.cdt.core.envvar.EnvironmentVariable;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

public class SYCLBuildEnvVar extends EnvironmentVariable implements IBuildEnvironmentVariable {

	public SYCLBuildEnvVar(IEnvironmentVariable var) {
        super(var);
    }

	public SYCLBuildEnvVar(String name, String value, int op, String delimiter) {
		super(name, value, op, delimiter);
	}

	/**
	 * Name-only form: the value and delimiter are null and the operation is ENVVAR_REPLACE, which
	 * the two- and three-argument forms below also use.
	 */
	public SYCLBuildEnvVar(String name) {
		super(name, null, IBuildEnvironmentVariable.ENVVAR_REPLACE, null);
	}

	public SYCLBuildEnvVar(String name, String value) {
		super(name, value, IBuildEnvironmentVariable.ENVVAR_REPLACE, null);
	}

	public SYCLBuildEnvVar(String name, String value, String delimiter) {
		super(name, value, IBuildEnvironmentVariable.ENVVAR_REPLACE, delimiter);
	}

	protected SYCLBuildEnvVar() {
		super();
	}
}
