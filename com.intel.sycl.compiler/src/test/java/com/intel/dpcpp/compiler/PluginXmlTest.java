/*
 * Reads the bundle's plugin.xml and manifest from the working directory and checks that they agree
 * with the code. Every class named in the com.intel.dpcpp namespace must load and have the type
 * its extension point expects. The SYCL language and content-type ids must line up once qualified
 * with the bundle name, and tool command-line patterns must be as CDT needs. The FPGA commands,
 * property tests, editor and page must be wired under the ids the code uses. Each test reparses
 * plugin.xml through plugin().
 */
package com.intel.dpcpp.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static java.util.Map.entry;

import com.intel.dpcpp.compiler.cdt.language.SYCLLanguage;
import com.intel.dpcpp.compiler.fpga.FPGAReportEditor;
import com.intel.dpcpp.compiler.fpga.FPGAUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;
import org.eclipse.cdt.managedbuilder.ui.properties.AbstractCBuildPropertyTab;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.IPropertyTester;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

class PluginXmlTest {

	/** The type each extension point expects of the class named in element@attribute */
	private static final Map<String, Class<?>> EXPECTED_TYPES = Map.ofEntries(
			entry("toolChain@configurationEnvironmentSupplier", IConfigurationEnvironmentVariableSupplier.class),
			entry("toolChain@configurationMacroSupplier", IConfigurationBuildMacroSupplier.class),
			entry("option@applicabilityCalculator", IOptionApplicability.class),
			entry("option@commandGenerator", IOptionCommandGenerator.class),
			entry("inputType@dependencyCalculator", IManagedDependencyGenerator2.class),
			entry("outputType@nameProvider", IManagedOutputNameProvider.class),
			entry("describer@class", IContentDescriber.class),
			entry("language@class", ILanguage.class),
			entry("tab@class", AbstractCBuildPropertyTab.class),
			entry("handler@class", IHandler.class),
			entry("propertyTester@class", IPropertyTester.class),
			entry("editor@class", IEditorPart.class),
			entry("page@class", IWorkbenchPropertyPage.class));

	private static Document plugin() throws Exception {
		// The path is relative to the working directory, so the tests must run from the bundle's
		// root folder.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("plugin.xml");
	}

	@Test
	void everyNamedClassExistsWithTheTypeItsExtensionPointExpects() throws Exception {
		// Takes every element in document order, at any depth.
		NodeList elements = plugin().getElementsByTagName("*");
		int checked = 0;
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			NamedNodeMap attributes = element.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				String key = element.getTagName() + "@" + attributes.item(j).getNodeName();
				String value = attributes.item(j).getNodeValue();
				// Any attribute whose value starts with this prefix is taken as a class name, so
				// an id in that namespace would fail the lookup below as an unlisted key.
				if (!value.startsWith("com.intel.dpcpp."))
					continue;
				Class<?> expected = EXPECTED_TYPES.get(key);
				assertNotNull(expected, key + " names " + value);
				// Loads without initializing, so no static initializer of the plug-in's classes
				// runs during the check.
				Class<?> type = Class.forName(value, false, getClass().getClassLoader());
				assertTrue(expected.isAssignableFrom(type), value + " is no " + expected.getName());
				checked++;
			}
		}
		// Keeps the test from passing vacuously when no attribute names a class.
		assertTrue(checked > 0);
	}

	@Test
	void syclLanguageIsKnownByItsIdForTheSyclContentType() throws Exception {
		String bundle;
		try (InputStream in = new FileInputStream("META-INF/MANIFEST.MF")) {
			// The symbolic name may carry directives after ';', as in 'name;singleton:=true'; only
			// the name before the first ';' is kept.
			bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
		}
		// Only the first language and content-type elements are compared.
		Element language = (Element) plugin().getElementsByTagName("language").item(0);
		Element contentType = (Element) plugin().getElementsByTagName("content-type").item(0);

		// CDT and the content type registry qualify the ids with the bundle's name
		assertEquals(new SYCLLanguage().getId(), bundle + "." + language.getAttribute("id"));
		assertEquals(bundle + "." + contentType.getAttribute("id"),
				((Element) language.getElementsByTagName("contentType").item(0)).getAttribute("id"));
	}

	@Test
	void compilerToolCompilesOnlyAndTheLinkerKeepsCdtsPattern() throws Exception {
		NodeList tools = plugin().getElementsByTagName("tool");
		for (int i = 0; i < tools.getLength(); i++) {
			Element tool = (Element) tools.item(i);
			String pattern = tool.getAttribute("commandLinePattern");
			if (tool.getAttribute("id").equals("com.intel.sycl.compiler")) {
				// The compiler step only compiles, with -c, and leaves linking to another tool.
				assertEquals("${COMMAND} ${FLAGS} -c ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}", pattern);
			} else {
				// getAttribute gives "" for an absent attribute, so every other tool must leave
				// the pattern out and keep CDT's default.
				assertEquals("", pattern, tool.getAttribute("id"));
			}
		}
	}

	/**
	 * Collects that attribute from every element with the tag, in document order, and drops empty
	 * values, which is also what an absent attribute gives.
	 */
	private static List<String> attributes(Document plugin, String tag, String attribute) {
		NodeList elements = plugin.getElementsByTagName(tag);
		return IntStream.range(0, elements.getLength())
				.mapToObj(i -> ((Element) elements.item(i)).getAttribute(attribute)).filter(value -> !value.isEmpty())
				.collect(Collectors.toList());
	}

	@Test
	void fpgaPartsAreWiredUnderTheIdsTheCodeUses() throws Exception {
		Document plugin = plugin();
		List<String> commands = attributes(plugin, "command", "id");
		// Takes the first property tester's namespace plus a dot and uses it to qualify its
		// comma-separated property names. For example, namespace 'ns' and properties 'a,b' give
		// 'ns.a' and 'ns.b'.
		String namespace = attributes(plugin, "propertyTester", "namespace").get(0) + ".";
		List<String> properties = Stream.of(attributes(plugin, "propertyTester", "properties").get(0).split(","))
				.map(property -> namespace + property).collect(Collectors.toList());

		// Exactly two commands are declared, and every handler and every element with a commandId
		// must point at one of them.
		assertEquals(2, commands.size());
		assertTrue(commands.containsAll(attributes(plugin, "handler", "commandId")));
		assertTrue(commands.containsAll(attributes(plugin, "command", "commandId")));
		NodeList tests = plugin.getElementsByTagName("test");
		for (int i = 0; i < tests.getLength(); i++) {
			Element test = (Element) tests.item(i);
			String property = test.getAttribute("property");
			// Each test must use either a platform property or one this tester declares.
			assertTrue(property.startsWith("org.eclipse.") || properties.contains(property), property);
			// the tester's bundle starts lazily: unstarted, its tests would answer "not loaded" and show the menus
			assertTrue(!property.startsWith(namespace) || test.getAttribute("forcePluginActivation").equals("true"),
					property);
		}
		// The editor and property page must be registered under the ids the code defines as
		// constants.
		assertTrue(attributes(plugin, "editor", "id").contains(FPGAReportEditor.ID));
		assertTrue(attributes(plugin, "page", "id").contains(FPGAUtils.FPGA_SETTINGS_PROPERTY_PAGE_ID));
	}
}
