package com.intel.oneapi.core.locators;

import java.util.Objects;

/**
 * One install of a component, as a locator found it: its package or record id and its folder.
 */
public class ComponentRecord {

    public final String id;
    public final String location;

    public ComponentRecord(String id, String location) {
        this.id = id;
        this.location = location;
    }

    /**
     * Both fields are compared null-safely, and hashCode uses the same two fields, so records can
     * be set or map keys.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ComponentRecord))
            return false;
        ComponentRecord other = (ComponentRecord) obj;
        return Objects.equals(id, other.id) && Objects.equals(location, other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, location);
    }
}
