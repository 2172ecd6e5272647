/*
 * Derives the install root from where the component's command is found on PATH. It runs which, and
 * if the first output line has the shape
 * <root>/<componentName>/<version>[/<targetOs>]/bin/[subdirs/]<command>, that root is the single
 * root scanned.
 */
package com.intel.oneapi.core.locators;

import com.intel.oneapi.core.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CleverLocator extends AbstractDirectoryLocator {

    public CleverLocator(OneAPIComponent component) {
        super(component);
    }

    @Override
    protected ArrayList<String> getPackageRoots() {
        ArrayList<String> installRoots = new ArrayList<>();
        List<String> outputLines = Utils.getCmdOutputLines("which", new String[] {component.getCommandName()});
        if (outputLines.isEmpty()) {
            return installRoots;
        }

        String commandPath = outputLines.get(0);
        String targetOsRegex = Utils.isEmptyText(component.getTargetOs()) ? "" : "\\/" + component.getTargetOs();
        // For component compiler and command icpx, "/opt/x/compiler/2024.0/bin/icpx" gives the
        // root "/opt/x".
        String locationRegex = "^(.+)\\/" + component.getComponentName() +
                "\\/" + "(" + AbstractLocator.VERSION_REGEX + ")(" + targetOsRegex + ")?" + "\\/bin\\/(.*\\/)?" + component.getCommandName() + "$";

        Pattern p = Pattern.compile(locationRegex);
        Matcher m = p.matcher(commandPath);
        if (m.matches()) {
            installRoots.add(m.group(1));
        }
        return installRoots;
    }
}
