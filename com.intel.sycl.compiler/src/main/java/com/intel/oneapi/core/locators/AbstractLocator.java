package com.intel.oneapi.core.locators;

import com.intel.oneapi.core.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractLocator implements IComponentLocator {

    protected OneAPIComponent component;
    protected static final String VERSION_REGEX = "(\\d+\\.\\d+)(\\.\\d+)?(-.+)?";

    public AbstractLocator(OneAPIComponent component) {
        this.component = component;
    }

    protected String buildRecordId(String version) {
        Pattern pattern = Pattern.compile(VERSION_REGEX);
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            String suffix = matcher.group(3);
            String patchVersion = matcher.group(2);
            // Example: "2024.0.1-beta" gives oneAPIVersion "2024.0.1" and suffix "-beta", so the
            // id is prefix + "2024.0.1-2024.0.1-000.beta.x86_64".
            String oneAPIVersion = matcher.group(1) + (patchVersion != null ? patchVersion : "");
            // A bare "-" suffix, or no suffix, falls through to the plain format below.
            if (suffix != null && suffix.length() > 1)
                return component.getIdPrefix() + oneAPIVersion + "-" + oneAPIVersion + "-000." + suffix.substring(1) + ".x86_64";
        }
        // Example: "2024.0" gives prefix + "2024-0-2024.0-000.x86_64".
        return component.getIdPrefix() + version.replace(".", "-") + "-" + version + "-000.x86_64";
    }

    /**
     * Get regular expression of target_os (add \/ before target_os), return an empty string if no target_os exists.
     */
    protected String getTargetOsRegex() {
        return Utils.isEmptyText(component.getTargetOs()) ? "" : "\\/" + component.getTargetOs();
    }

    /**
    * Try to create {@link ComponentRecord}, return null if id is invalid or location is empty.
    */
    protected ComponentRecord createRecord(String id, String location) {
        if (validateId(id) && validateLocation(location))
            return new ComponentRecord(id, location);

        return null;
    }

    private boolean validateId(String id) {
        // The id has to end in a version, a "-number" release and a trailing ".arch" part, as both
        // buildRecordId and the package managers produce.
        if (Utils.isEmptyText(id) || !Pattern.matches("(^.+)-(\\d+\\.\\d+)\\.?(\\d?)(-\\d+)(\\..+)?(\\..+$)", id))
            return false;
        else
            return true;
    }

    private boolean validateLocation(String location) {
        if (Utils.isEmptyText(location)) {
            return false;
        } else {
            return true;
        }
    }
}
