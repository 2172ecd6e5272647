/*
 * Checks how DPCppCompilerProvider finds installed compilers, which ones it offers a toolchain,
 * and which one a configuration uses, the stored one or the latest. It also builds products
 * directly from component records to check equality on products whose id or update gives no data.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intel.dpcpp.compiler.SyclProject;
import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.locators.ComponentRecord;
import com.intel.oneapi.core.product.IntelDPCppProduct;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.junit.jupiter.api.Test;

class DPCppCompilerProviderTest {

	private static List<String> versions(Collection<DPCppCompiler> compilers) {
		return compilers.stream().map(DPCppCompiler::getVersion).collect(Collectors.toList());
	}

	@Test
	void findsValidInstallsOfBothLayoutsOldestFirst() {
		IConfiguration cfg = SyclProject.configuration("Debug");
		InstalledCompilers.select(cfg, "2025.0.0");

		// Installs of both layouts are listed oldest first; 2020.1.0 is found but not offered for
		// the toolchain.
		assertEquals(List.of("2020.1.0", "2022.2.0", "2025.0.0"), versions(DPCppCompilerProvider.INSTANCE.getInstalledCompilers()));
		assertEquals(List.of("2022.2.0", "2025.0.0"), versions(DPCppCompilerProvider.getAvailableCompilers(cfg.getToolChain())));
		assertEquals(InstalledCompilers.NEW_ROOT.resolve("compiler/2025.0").toString(),
				DPCppCompilerProvider.getEffectiveIntelCompiler(cfg).getInstallDirectory());
	}

	@Test
	void selectionIsStoredInTheConfigurationAndLatestIsUsedWithoutOne() {
		IConfiguration cfg = SyclProject.configuration("Debug");
		// select stores the chosen compiler's machine-unique id in the configuration's storage,
		// which is read back below.
		DPCppCompiler older = InstalledCompilers.select(cfg, "2022.2.0");

		assertEquals(older.getMachineUniqueId(), Utils.getCurrentIntelCompilerId(cfg, "intel.dpcpp.option.toolchain.productId"));
		assertEquals(older, DPCppCompilerProvider.getEffectiveIntelCompiler(cfg));

		// "use latest" clears the stored id
		Utils.setCurrentIntelCompilerId(cfg, null, "intel.dpcpp.option.toolchain.productId");
		assertNull(Utils.getCurrentIntelCompilerId(cfg, "intel.dpcpp.option.toolchain.productId"));
		// With no stored id, the latest install, the last in version order, is used.
		assertEquals("2025.0.0", DPCppCompilerProvider.getEffectiveIntelCompiler(cfg).getVersion());
	}

	private static IntelDPCppProduct product(String id, String location) {
		// Supplies only the name and description, and the record is set before updateData runs.
		IntelDPCppProduct product = new IntelDPCppProduct() {
			@Override
			protected String getName() {
				return "dpcpp";
			}

			@Override
			protected String getDescription() {
				return "";
			}
		};
		product.setComponentRecord(new ComponentRecord(id, location));
		product.updateData();
		return product;
	}

	@Test
	void productsWithAnUnparsedIdOrAFailedUpdateCanBeHashed() {
		IntelDPCppProduct unparsed = product("dpcpp", InstalledCompilers.ROOT.toString());
		IntelDPCppProduct failed = product("intel-oneapi-dpcpp-2022.2.0-8734.x86_64.rpm", null);

		assertNull(unparsed.getHostArchitecture());
		// Set.of throws IllegalArgumentException on equal elements, so this also needs the two
		// products to be unequal, and comparing the sets calls equals on each.
		assertEquals(Set.of(unparsed, failed), Set.of(failed, unparsed));
	}
}
