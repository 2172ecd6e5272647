package com.intel.oneapi.core.product;

import com.intel.oneapi.core.PerflibPathUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/** Base class for compiler products */
public abstract class CompilerProduct extends IntelProduct {

	/**
	 * Get compiler include directories
	 *
	 * @param config build configuration
	 * @return array of include directories
	 */
	public abstract String[] getIncDirectories(IConfiguration config);

	/**
	 * Get compiler library directories
	 *
	 * @param config build configuration
	 * @return array of library directories
	 */
	public abstract String[] getLibDirectories(IConfiguration config);

	/**
	 * Get compiler shared library directories
	 *
	 * @param config build configuration
	 * @return array of shared library directories
	 */
	public abstract String[] getLdLibDirectories(IConfiguration config);

	/**
	 * Get performance library root directory
	 *
	 * @param config build configuration
	 * @param productName product
	 * @return root directory
	 */
	public abstract String getPrfLibRoot(IConfiguration config, PerflibPathUtils.LibProduct productName);

	/**
	 * getCompatibleToolchain to get a compatible toolChainName
	 * 
	 * @return compatible toolChainName
	 */
	public abstract String getCompatibleToolchain();

}
