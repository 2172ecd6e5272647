package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.OneApiTree;
import com.intel.oneapi.core.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/**
 * The installs that DPCppCompilerProvider finds in this test run, through the install history: a
 * 2024+ root with 2025.0 and an invalid 2024.1 (no dpcpp), and an older root with 2022.2.0 and
 * 2020.1.0, each with performance libraries of its time. The provider looks once, so every test
 * that reaches it uses this class first.
 */
public class InstalledCompilers {

	/**
	 * Resolved against the working directory.
	 */
	public static final Path ROOT = Paths.get("target/oneapi-tests").toAbsolutePath();
	public static final Path NEW_ROOT = ROOT.resolve("new");
	public static final Path OLD_ROOT = ROOT.resolve("old");

	static {
		try {
			// Leftovers from an earlier run would add installs.
			if (Files.exists(ROOT)) {
				try (Stream<Path> files = Files.walk(ROOT)) {
					// Reverse order deletes children before their folders, so each folder is empty
					// when deleted. Failed deletes are ignored.
					files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
			// The names after the version are the drivers present. 2024.1 has icpx only, which
			// makes it invalid.
			OneApiTree.addCompiler(NEW_ROOT, "2025.0", "icpx", "dpcpp");
			OneApiTree.addCompiler(NEW_ROOT, "2024.1", "icpx");
			OneApiTree.addCompiler(OLD_ROOT, "2022.2.0", "dpcpp");
			OneApiTree.addCompiler(OLD_ROOT, "2020.1.0", "dpcpp");
			// Each row gives a name, its version under NEW_ROOT, then its version under OLD_ROOT.
			String[][] libraries = { { "tbb", "2022.0", "2021.5.0" }, { "ipp", "2022.0", "2021.5.0" },
					{ "ippcp", "2025.0", "2021.5.0" }, { "mkl", "2025.0", "2022.0.0" }, { "dal", "2025.0", "2021.5.0" },
					{ "dpl", "2022.7", "2021.6.0" } };
			for (String[] library : libraries) {
				OneApiTree.addLibrary(NEW_ROOT, library[0], library[1]);
				OneApiTree.addLibrary(OLD_ROOT, library[0], library[2]);
			}
			// The provider finds both roots only through this history, kept under ROOT/home.
			OneApiTree.setInstallHistory(ROOT.resolve("home"), NEW_ROOT, OLD_ROOT);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// as the framework does when it loads the bundle
		new Activator();
	}

	/** Selects the installed compiler of that version for the configuration, as the selection tab does. */
	public static DPCppCompiler select(IConfiguration configuration, String version) {
		// Versions are full, such as "2025.0.0", though the folder is "2025.0". An absent or
		// invalid version throws NoSuchElementException.
		DPCppCompiler compiler = DPCppCompilerProvider.INSTANCE.getInstalledCompilers().stream()
				.filter(installed -> installed.getVersion().equals(version)).findFirst().get();
		Utils.setCurrentIntelCompilerId(configuration, compiler.getMachineUniqueId(), "intel.dpcpp.option.toolchain.productId");
		return compiler;
	}
}
