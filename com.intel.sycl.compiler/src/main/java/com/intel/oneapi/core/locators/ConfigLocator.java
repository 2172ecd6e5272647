/*
 * Collects install roots from the install-history JSON files under /root/.intel and the user's
 * home .intel folder. It uses a regex rather than a JSON parser: every "installdir" value that
 * starts with a slash is taken, case-insensitively, in file order, and duplicates are dropped.
 */
package com.intel.oneapi.core.locators;

import com.intel.oneapi.core.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigLocator extends AbstractDirectoryLocator {

    public ConfigLocator(OneAPIComponent component) {
        super(component);
    }

    @Override
    protected ArrayList<String> getPackageRoots() {
        String[] configs = new String[]{"/root/.intel/intel-sw-install-history.json", System.getProperty("user.home") + "/.intel/intel-sw-install-history.json"};
        // The captured value cannot hold a comma or a closing brace, so a path containing either
        // is not matched.
        String installDirRegex = "\"installdir\"\\s*:\\s*\"(?<installDir>/[^,}]*)\"";
        Pattern p = Pattern.compile(installDirRegex, Pattern.CASE_INSENSITIVE);
        ArrayList<String> installRoots = new ArrayList<>();
        for (String configFile: configs) {
            String configString = Utils.getFileContent(configFile);
            Matcher matcher = p.matcher(configString);
            while (matcher.find()) {
                String packageRoot = matcher.group("installDir");
                if (!installRoots.contains(packageRoot))
                    installRoots.add(packageRoot);
            }
        }
        return installRoots;
    }
}
