/*
 * Queries the RPM database through the rpm command. Installed packages are listed as
 * name-version-release.arch, and the files of a package are listed by passing that whole id to rpm
 * -ql.
 */
package com.intel.oneapi.core.locators;

import com.intel.oneapi.core.Utils;

import java.util.List;

public class RpmLocator extends AbstractPackageLocator {

    public RpmLocator(OneAPIComponent component) {
        super(component);
    }

    @Override
    protected List<String> getAllPackages() {
        String[] args = new String[]{"-qa", "--queryformat=%{NAME}-%{VERSION}-%{RELEASE}.%{ARCH}\n"};
        return runRpm(args);
    }

    @Override
    protected List<String> listPackageFiles(String id) {
        String[] args = new String[]{"-ql", id};
        return runRpm(args);
    }

    private List<String> runRpm(final String[] args) {
        return Utils.getCmdOutputLines("rpm", args);
    }
}
