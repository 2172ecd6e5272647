package com.intel.oneapi.core.locators;

import java.util.ArrayList;

public interface IComponentLocator {

    /**
     * Find component records depends on corresponding locator
     *
     * @return a collection of present component records
     */
    ArrayList<ComponentRecord> locate();
}
