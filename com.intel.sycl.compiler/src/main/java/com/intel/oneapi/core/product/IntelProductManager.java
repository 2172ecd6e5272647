package com.intel.oneapi.core.product;

import com.intel.oneapi.core.locators.ComponentRecord;
import com.intel.oneapi.core.locators.LocatorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Plugin;

/**
 * This class provides an information about installed compiler tools
 */
public abstract class IntelProductManager<T extends IntelProduct> {

	/** Compiler cache information **/
	protected Class<T> productClass;
	protected ProductEntityCache cache;

	/** Entities are initialized **/
	protected boolean isInitialized = false;

	/** Locator manager **/
	protected LocatorManager locatorManager;

	/** Product manager constructor **/
	public IntelProductManager(Class<T> productClass, Plugin plugin) {
		this.cache = new ProductEntityCache();
		this.productClass = productClass;
		locatorManager = new LocatorManager();
	}

	/**
	 * Get installed products
	 *
	 * @return list of installed products
	 */
	@SuppressWarnings("unchecked")
	public Collection<T> getProducts() {
		// The first call scans the locators, and later calls reuse the cache until it is
		// invalidated.
		if (!isInitialized)
			initialize();

		return (Collection<T>) cache.getCachedEntities();
	}

	/**
	 * Initialize locator, validate, ...
	 */
	public abstract void initializeLocators();

	/**
	 * Parse results into compilers
	 */
	public void initialize() {

		// Initialize compilers
		initializeLocators();

		// Parse received information
		ArrayList<ComponentRecord> productDbs = locatorManager.locateTools();
		for (ComponentRecord record : productDbs) {
			try {
				T productInfo = productClass.getDeclaredConstructor().newInstance();
				productInfo.setComponentRecord(record);
				cache.update(productInfo);
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
							| NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
		// The flag is set even when some records failed, so they are not retried.
		isInitialized = true;

	}

}
