/*
 * Declares one query that returns the installed products as a collection.
 */
package com.intel.oneapi.core.product;

import java.util.Collection;

public interface IIntelProductProvider {
	
	public Collection<IntelProduct> getInstalledProducts();
}
