package example;

import com.intel.dpcpp.compiler.cdt.language.SYCLDescriber;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.Activator;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompiler;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompilerProvider;
import com.intel.dpcpp.compiler.utils.CdtUtils;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyCommands;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGeneratorType;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.content.IContentDescriber;

/**
 * Does CDT's part for the plug-in, which CDT loads: makes the Debug configuration of a SYCL project
 * with the options given as id=value, and prints what CDT gets from the plug-in for it. A source
 * file given as argument is checked against the SYCL content type.
 */
public class HostExample {

	/**
	 * Arguments with '=' set options before anything is printed. The others are source files,
	 * checked at the end.
	 */
	public static void main(String[] args) throws BuildException, BuildMacroException, IOException {
		// as the framework does when it loads the bundle
		new Activator();

		// get() throws if the project type has no Debug configuration.
		IConfiguration cfg = Arrays.stream(ManagedBuildManager.getExtensionProjectType(
				"com.intel.sycl.compiler.projectType.exe").getConfigurations())
				.filter(configuration -> configuration.getName().equals("Debug")).findFirst().get();
		// as CDT's new project wizard names the artifact after the project
		cfg.setArtifactName("sycl_app");
		for (String arg : args) {
			if (arg.contains("=")) {
				// The id ends at the first '=', and the rest is the value, so a value may itself
				// hold '='.
				String id = arg.substring(0, arg.indexOf('='));
				CdtUtils.setBuildProperty(cfg, id, value(cfg, id, arg.substring(arg.indexOf('=') + 1)));
			}
		}

		System.out.println("Compilers found:");
		for (DPCppCompiler compiler : DPCppCompilerProvider.INSTANCE.getInstalledCompilers()) {
			System.out.println("  " + compiler.getName() + " in " + compiler.getInstallDirectory());
		}
		// Null when no installed compiler applies to cfg.
		DPCppCompiler effective = DPCppCompilerProvider.getEffectiveIntelCompiler(cfg);
		System.out.println("Effective compiler: " + (effective == null ? "none" : effective.getName()));

		System.out.println("Build environment:");
		// Null entries are dropped first, since the comparator calls getName on each entry.
		Arrays.stream(cfg.getToolChain().getEnvironmentVariableSupplier().getVariables(cfg, null)).filter(Objects::nonNull)
				.sorted(Comparator.comparing(variable -> variable.getName()))
				.forEach(variable -> System.out.println("  " + variable.getName() + "=" + variable.getValue()));

		System.out.println("Build macros:");
		// as CDT does, skip the macros that resolve to nothing (the compiler's, when none is installed)
		IBuildMacro[] macros = Arrays.stream(cfg.getToolChain().getBuildMacroSupplier().getMacros(cfg, null))
				.filter(Objects::nonNull).sorted(Comparator.comparing(IBuildMacro::getName)).toArray(IBuildMacro[]::new);
		for (IBuildMacro macro : macros) {
			System.out.println("  " + macro.getName() + "=" + macro.getStringValue());
		}

		for (ITool tool : cfg.getFilteredTools()) {
			System.out.println("Options of " + tool.getName() + ":");
			for (IOption option : tool.getOptions()) {
				IOptionApplicability applicability = option.getApplicabilityCalculator();
				// An option without a calculator counts as used.
				boolean used = applicability == null || applicability.isOptionUsedInCommandLine(cfg, tool, option);
				System.out.println("  " + option.getId() + ": " + (used ? "adds '" + command(option) + "'" : "not used"));
			}
		}
		System.out.println("Tool commands: compiler " + CdtUtils.getCompilerTool(cfg).getToolCommand() + ", linker "
				+ CdtUtils.getLinkerTool(cfg).getToolCommand());

		ITool compiler = CdtUtils.getCompilerTool(cfg);
		IManagedDependencyGeneratorType calculator = compiler.getDependencyGeneratorForExtension("cpp");
		// as CDT's makefile generator uses a calculator of the build commands type
		if (calculator.getCalculatorType() == IManagedDependencyGeneratorType.TYPE_BUILD_COMMANDS) {
			IManagedDependencyCommands dependencies = (IManagedDependencyCommands) ((IManagedDependencyGenerator2) calculator)
					.getDependencySourceInfo(new Path("main.cpp"), cfg, compiler, new Path(cfg.getName()));
			System.out.println("Dependency flags: " + String.join(" ", dependencies.getDependencyCommandOptions()));
		}

		ITool linker = CdtUtils.getLinkerTool(cfg);
		// Output type 1 of the linker is the reports folder. No primary inputs are given, so the
		// name comes from the configuration alone.
		System.out.println("FPGA report folder: " + linker.getOutputTypes()[1].getNameProvider().getOutputNames(linker, null)[0]);

		for (String arg : args) {
			if (!arg.contains("=")) {
				try (Reader source = new FileReader(arg)) {
					// Only VALID counts as SYCL; INVALID and INDETERMINATE both print "is not".
					boolean sycl = new SYCLDescriber().describe(source, null) == IContentDescriber.VALID;
					System.out.println(arg + (sycl ? " is" : " is not") + " a SYCL source");
				}
			}
		}
	}

	/** The value of an option given as text, in the type of the option */
	private static Object value(IConfiguration cfg, String id, String text) throws BuildException {
		// The option is looked up through the tool that holds it. Enumerated options take the text
		// as an enum id.
		switch (CdtUtils.getOptionById(CdtUtils.getToolByOptionId(cfg, id), id).getValueType()) {
		case IOption.BOOLEAN:
			return Boolean.valueOf(text);
		case IOption.STRING_LIST:
			// List items cannot hold commas. "a,,b" keeps the empty middle item, while trailing
			// empty items are dropped.
			return text.split(",");
		default:
			return text;
		}
	}

	/** What the option adds to the command line, as CDT writes it */
	private static String command(IOption option) throws BuildException {
		// A command generator takes the place of all the default forms below.
		if (option.getCommandGenerator() != null) {
			return option.getCommandGenerator().generateCommand(option, null);
		}
		switch (option.getValueType()) {
		case IOption.BOOLEAN:
			// A false boolean adds nothing.
			return option.getBooleanValue() ? option.getCommand() : "";
		case IOption.ENUMERATED:
			return option.getEnumCommand(option.getSelectedEnum());
		case IOption.STRING:
			// An empty string adds nothing; otherwise the value follows the command with no space,
			// as "-D" and "X" give "-DX".
			return option.getStringValue().isEmpty() ? "" : option.getCommand() + option.getStringValue();
		default:
			// The command goes before every item: "-I" with a and b gives "-Ia -Ib". An empty list
			// gives "".
			return Arrays.stream(option.getStringListValue()).map(value -> option.getCommand() + value)
					.collect(Collectors.joining(" "));
		}
	}
}
