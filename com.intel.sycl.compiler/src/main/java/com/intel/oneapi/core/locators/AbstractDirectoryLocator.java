/*
 * Finds component installs by scanning directories. For each install root a subclass supplies, it
 * lists the version-named folders under <root>/<componentName>, works out each folder's version,
 * and turns it into a record with a built id and a location. A v1-layout version is the folder
 * name itself, and its location may gain the target OS subfolder. Any other version is read by
 * running the component's command with --version and matching its output. Folders whose version
 * cannot be found are skipped, as are records that createRecord rejects.
 */
package com.intel.oneapi.core.locators;

import com.intel.oneapi.core.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractDirectoryLocator extends AbstractLocator {

    public AbstractDirectoryLocator(OneAPIComponent component) {
        super(component);
    }

    /**
     * Subclasses supply the install roots to scan; each root is joined with the component name,
     * and a root with no such directory yields no records.
     */
    protected abstract ArrayList<String> getPackageRoots();

    @Override
    public ArrayList<ComponentRecord> locate() {
        ArrayList<ComponentRecord> records = new ArrayList<>();
        ArrayList<String> packageRoots = getPackageRoots();
        for (String packageRoot : packageRoots) {
            String componentRoot = packageRoot + "/" + component.getComponentName();
            // File.list gives null on an I/O error, and that null makes the loop skip this root.
            String[] componentVersionFolders = getAllVersionFolders(componentRoot);
            if (componentVersionFolders == null)
                continue;

            for (String versionFolder: componentVersionFolders) {
                String version = getProductVersion(componentRoot, versionFolder);
                if (!Utils.isEmptyText(version)) {
                    String id = buildRecordId(version);
                    String location = componentRoot + "/" + versionFolder;
                    // Only the major part is checked, e.g. "2021" from "2021.10.0"; for an
                    // accepted version the target OS, if set, is appended, giving
                    // <root>/<name>/2021.10.0/<os>.
                    if (Utils.isV1LayoutProductVersion(version.split("\\.")[0]))
                        location += Utils.isEmptyText(component.getTargetOs())? "" : "/" + component.getTargetOs();

                    ComponentRecord record = createRecord(id, location);
                    if (record != null)
                        records.add(record);
                }
            }
        }

        return records;
    }

    protected String[] getAllVersionFolders(String componentRoot) {
        File rootPath = new File(componentRoot);
        if (!rootPath.exists() || !rootPath.isDirectory())
            return new String[0];

        // Names such as "2024.0", "2024.0.1" and "2024.0.1-beta" pass the filter, while "latest"
        // or "2024" do not.
        return rootPath.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String versionFolderRegex = "^(\\d+\\.\\d+)(\\.\\d+)?(-.+)?$";
                return Pattern.matches(versionFolderRegex, name);
            }
        });
    }

    private String getProductVersion(String componentRoot, String componentVersionFolderName) {
        if (Utils.isEmptyText(componentVersionFolderName)) {
            return "";
        }
        String[] verSplit = componentVersionFolderName.split("\\.");
        if (verSplit.length == 0) {
            return "";
        }
        // For v1 versions the folder name is the version; other folders need the installed binary
        // to report its version.
        if (Utils.isV1LayoutProductVersion(verSplit[0]))
            return componentVersionFolderName;
        else {
            // run executable to get product version
            return executeForVersion(Paths.get(componentRoot, componentVersionFolderName).toString());
        }
    }

    // Well-known regexp to match output from Intel(R) tools
    private static final HashMap<String, String> EXECUTABLE_OUTPUT_REGEX = new HashMap<String, String>() {
        // The anonymous HashMap subclass is serializable, so it declares its own serialVersionUID.
        private static final long serialVersionUID = 2331446339183832089L;

        {
            // Each pattern must define a group named versionNumber, which matchVersionNumber
            // reads.
            put("icpx", "Intel\\(R\\) oneAPI DPC\\+\\+/C\\+\\+ Compiler (?<versionNumber>\\d{4}.\\d.\\d)"); // for icpx
            put("dpct", "Intel\\(R\\) DPC\\+\\+ Compatibility Tool version (?<versionNumber>\\d{4}.\\d.\\d)\\."); // for dpct
        }
    };

    private static final String REGEX_VERSION_NUMBER_GROUP_NAME = "versionNumber";
    /**
     * Returns the versionNumber group of the first match anywhere in the source, or an empty
     * string when nothing matches.
     */
    private static String matchVersionNumber(String source, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(source);
        if (m.find()) {
            return m.group(REGEX_VERSION_NUMBER_GROUP_NAME);
        }
        return "";
    }

    /**
     * Runs <binaryDir>/bin/<commandName> --version; for icpx, output containing "Intel(R) oneAPI
     * DPC++/C++ Compiler 2024.0.2" gives "2024.0.2".
     */
    private String executeForVersion(String binaryDir) {
        String executablePath = Paths.get(binaryDir, "bin", component.getCommandName()).toString();
        List<String> outputLines = Utils.getCmdOutputLines(executablePath, new String[] {"--version"});
        // No output yields an empty version, and locate then skips the folder.
        if (outputLines.size() == 0)
            return "";

        // The lines are joined so the pattern can match wherever the version line appears in the
        // output.
        String output = String.join("\n", outputLines);
        return matchVersionNumber(output, EXECUTABLE_OUTPUT_REGEX.getOrDefault(component.getCommandName(), ""));
    }
}
