/*
 * Finds components through a package manager. Subclasses list every installed package id and the
 * files of a single package. Each id whose shape fits the component's prefix and version pattern
 * is paired with the first of its files that is the component's version folder, then turned into a
 * record.
 */
package com.intel.oneapi.core.locators;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class AbstractPackageLocator extends AbstractLocator {

    public AbstractPackageLocator(OneAPIComponent component) {
        super(component);
    }

    protected abstract List<String> getAllPackages();

    protected abstract List<String> listPackageFiles(String packageId);

    @Override
    public ArrayList<ComponentRecord> locate() {
        ArrayList<ComponentRecord> records = new ArrayList<>();
        List<String> packages = getAllPackages();
        for (String packageId : packages) {
            // After the prefix the id needs a number pair joined by a dot or dash, more text, a
            // dash, a version, a dash and a build number, with an optional dotted tail.
            String packageRegex = component.getIdPrefix() + "(\\d+[-.]\\d+)(.+?)" + "-" + AbstractLocator.VERSION_REGEX + "-(\\d+)\\.?(.+)?";
            if (Pattern.matches(packageRegex, packageId)) {
                List<String> inq = listPackageFiles(packageId);
                String location = getLocation(inq);
                ComponentRecord record = createRecord(packageId, location);
                if (record != null)
                    records.add(record);
            }
        }
        return records;
    }

    private String getLocation(List<String> paths) {
        String targetOsRegex = getTargetOsRegex();
        // A path must end in <componentName>/<version>, plus /<targetOs> when one is set; if no
        // path matches, the null location makes createRecord reject the package.
        String locationRegex = "^(.+)\\/" + component.getComponentName() + "\\/" + VERSION_REGEX + targetOsRegex + "$";
        for (String path : paths) {
            if (Pattern.matches(locationRegex, path))
                return path;
        }
        return null;
    }
}
