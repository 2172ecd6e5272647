/*
 * Finds installed DPC++ compiler versions by walking each candidate command, each package root and
 * each version folder under the component directory. A folder is kept only when its major version
 * maps to the command being scanned. The shared component's command name is changed during the
 * scan and set back to "dpcpp" at the end.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.locators.CleverLocator;
import com.intel.oneapi.core.locators.ComponentRecord;
import com.intel.oneapi.core.locators.OneAPIComponent;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This class represents Intel(R) oneAPI DPC++ compiler product matching pattern
 */
public class DPCppCleverLocator extends CleverLocator {

	/**
	 *	Create locator to identify DPC++ compiler using provided {@code OneAPIComponent}
	 *	@param component {@code OneAPIComponent} with defined command name and root
	 */
	public DPCppCleverLocator(OneAPIComponent component) {
		super(component);
	}

	@Override
	public ArrayList<ComponentRecord> locate() {
		ArrayList<ComponentRecord> records = new ArrayList<>();
		for (String command : CompilerFeatureMapper.POSSIBLE_COMMANDS) {
			// The command name is set on the component before the calls below, so each pass runs
			// with the command currently being scanned.
			component.setCommandName(command);
			ArrayList<String> packageRoots = getPackageRoots();
			for (String packageRoot : packageRoots) {
				String componentRoot = packageRoot + "/" + component.getComponentName();
				String[] versionlist = getAllVersionFolders(componentRoot);
				if (versionlist != null) {
					for (String version : versionlist) {
						// split takes a regex, so the dot is quoted; "2023.1.0" gives "2023",
						// which maps to "icpx".
						String[] splittedVersion = version.split(Pattern.quote("."));
						if (CompilerFeatureMapper.IsVersionCommandMapped(splittedVersion[0], command)) {
							String id = buildRecordId(version);
							// The location is the version folder, with the component's target OS
							// appended as a subfolder when one is set.
							String location = componentRoot + "/" + version
									+ (Utils.isEmptyText(component.getTargetOs()) ? "" : ("/" + component.getTargetOs()));
							ComponentRecord record = createRecord(id, location);
							if (record != null) {
								records.add(record);
							}
						}
					}
				}
			}
		}
		// Afterwards the command name is always "dpcpp", no matter which command was scanned last.
		component.setCommandName("dpcpp");

		return records;
	}
}
