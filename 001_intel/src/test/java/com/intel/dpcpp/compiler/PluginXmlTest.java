package com.intel.dpcpp.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intel.dpcpp.compiler.cdt.language.SYCLLanguage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;
import org.eclipse.cdt.managedbuilder.ui.properties.AbstractCBuildPropertyTab;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

class PluginXmlTest {

	/** The type each extension point expects of the class named in element@attribute */
	private static final Map<String, Class<?>> EXPECTED_TYPES = Map.of(
			"toolChain@configurationEnvironmentSupplier", IConfigurationEnvironmentVariableSupplier.class,
			"toolChain@configurationMacroSupplier", IConfigurationBuildMacroSupplier.class,
			"option@applicabilityCalculator", IOptionApplicability.class,
			"option@commandGenerator", IOptionCommandGenerator.class,
			"inputType@dependencyCalculator", IManagedDependencyGenerator2.class,
			"outputType@nameProvider", IManagedOutputNameProvider.class,
			"describer@class", IContentDescriber.class,
			"language@class", ILanguage.class,
			"tab@class", AbstractCBuildPropertyTab.class);

	private static Document plugin() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("plugin.xml");
	}

	@Test
	void everyNamedClassExistsWithTheTypeItsExtensionPointExpects() throws Exception {
		NodeList elements = plugin().getElementsByTagName("*");
		int checked = 0;
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			NamedNodeMap attributes = element.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				String key = element.getTagName() + "@" + attributes.item(j).getNodeName();
				String value = attributes.item(j).getNodeValue();
				if (!value.startsWith("com.intel.dpcpp."))
					continue;
				Class<?> expected = EXPECTED_TYPES.get(key);
				assertNotNull(expected, key + " names " + value);
				Class<?> type = Class.forName(value, false, getClass().getClassLoader());
				assertTrue(expected.isAssignableFrom(type), value + " is no " + expected.getName());
				checked++;
			}
		}
		assertTrue(checked > 0);
	}

	@Test
	void syclLanguageIsKnownByItsIdForTheSyclContentType() throws Exception {
		String bundle;
		try (InputStream in = new FileInputStream("META-INF/MANIFEST.MF")) {
			bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
		}
		Element language = (Element) plugin().getElementsByTagName("language").item(0);
		Element contentType = (Element) plugin().getElementsByTagName("content-type").item(0);

		// CDT and the content type registry qualify the ids with the bundle's name
		assertEquals(new SYCLLanguage().getId(), bundle + "." + language.getAttribute("id"));
		assertEquals(bundle + "." + contentType.getAttribute("id"),
				((Element) language.getElementsByTagName("contentType").item(0)).getAttribute("id"));
	}
}
