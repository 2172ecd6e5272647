/*
 * Lists Debian packages through dpkg-query. Each package is shaped as name-version.architecture so
 * the package pattern can match it, and the files of a package are listed by its bare name.
 */
package com.intel.oneapi.core.locators;

import com.intel.oneapi.core.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DpkgLocator extends AbstractPackageLocator {

    public DpkgLocator(OneAPIComponent component) {
        super(component);
    }

    @Override
    protected List<String> getAllPackages() {
        String[] args = new String[]{"-W", "--showformat=${Package}-${Version}.${Architecture}\n"};
        return Utils.getCmdOutputLines("dpkg-query", args);
    }

    @Override
    protected List<String> listPackageFiles(String id) {
        // The name is recovered by stripping the trailing version, the dash and build number, and
        // the optional dot tail; with no match, an empty list is returned.
        String packageName = "(?<packageId>.+)-" + VERSION_REGEX + "-(\\d+)\\.?(.+)?";
        Matcher matcher = Pattern.compile(packageName).matcher(id);
        if (matcher.find()) {
            String[] args = new String[]{"-L", matcher.group("packageId")};
            return Utils.getCmdOutputLines("dpkg-query", args);
        }
        return new ArrayList<>();
    }
}
