/*
 * Holds registered locators in order and merges their results: locateTools calls each locator's
 * locate and keeps a record only when an equal one is not already collected.
 */
package com.intel.oneapi.core.locators;

import java.util.ArrayList;
import java.util.List;

public class LocatorManager {
    List<IComponentLocator> locators = new ArrayList<>();

    public void registLocator(IComponentLocator toolLocator) {
        locators.add(toolLocator);
    }

    public void unregistLocator(IComponentLocator toolLocator) {
        locators.remove(toolLocator);
    }

    public ArrayList<ComponentRecord> locateTools() {
        ArrayList<ComponentRecord> toolDbs = new ArrayList<>();
        // ComponentRecord.equals decides what counts as a duplicate, so for equal records the copy
        // from the earlier-registered locator is the one kept.
        for(int i = 0; i < locators.size(); i++) {
            IComponentLocator locator = locators.get(i);
            for(ComponentRecord record : locator.locate()) {
                if (!toolDbs.contains(record))
                    toolDbs.add(record);
            }
        }
        return toolDbs;
    }
}
