package com.intel.oneapi.core.product;

import java.util.Collection;
import java.util.LinkedList;

/**
 * This class is responsible for caching entities (products) in order to recollect them only when needed.
 */
public class ProductEntityCache {
	
	/** Entities extracted from the tools. **/
	private LinkedList<IntelProduct> cachedEntities = new LinkedList<IntelProduct>();
	/** Entities that reference information on the tool **/
	private LinkedList<IntelProduct> entitiesToUpdate = new LinkedList<IntelProduct>();

	public boolean isInvalid() {
		if (entitiesToUpdate.size() != 0)
			return true;
		return false;
	}

	/**
	 * Update cache
	 *
	 * @param entity product to insert, ignored if one with the same component record is already pending
	 */
	public void update(IntelProduct entity) {
		// Records that are already pending are dropped, which is judged by ComponentRecord
		// equality.
		for (IntelProduct existEntity : entitiesToUpdate) {
			if (existEntity.getComponentRecord().equals(entity.getComponentRecord()))
				return;
		}
		entitiesToUpdate.add(entity);
	}

	/**
	 * Invalidates products data later acquisition of entities will require to recollect entity information
	 */
	public void invalidate() {
		for (IntelProduct product : entitiesToUpdate) {
			IntelProduct cached = null;
			for (IntelProduct candidate : cachedEntities) {
				if (product.getComponentRecord().equals(candidate.getComponentRecord())) {
					cached = candidate;
					break;
				}
			}
			// Only products that are new get updateData, and known ones copy the parsed data from
			// the cached entry.
			if (cached == null) {
				product.updateData();
				cachedEntities.add(product);
			} else {
				product.update(cached);
			}
		}
		// The cache is rebuilt from only the pending entities, so products that are no longer
		// reported disappear.
		cachedEntities.clear();

		// Update compilers from received components information
		for (IntelProduct comp : entitiesToUpdate) {
			// Unvalidated products are dropped from the cache entirely.
			if (comp.isValidated())
				cachedEntities.add(comp);
		}
		entitiesToUpdate.clear();
	}

	/**
	 * Get cached entities information
	 *
	 * @return collected entities
	 */
	public Collection<IntelProduct> getCachedEntities() {
		if (isInvalid())
			invalidate();
		return cachedEntities;
	}
}
