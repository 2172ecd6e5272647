/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The build definitions that the plug-ins declare in their plugin.xml, found at the root of each
 * bundle on the class path as Eclipse finds them.
 */
public class BuildDefinitions {

	private static final String EXTENSION_POINT = "org.eclipse.cdt.managedbuilder.core.buildDefinitions";

	/** Top-level definitions by id */
	private final Map<String, Element> definitions = new HashMap<>();

	public BuildDefinitions() {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Enumeration<URL> pluginFiles = getClass().getClassLoader().getResources("plugin.xml");
			while (pluginFiles.hasMoreElements()) {
				try (InputStream in = pluginFiles.nextElement().openStream()) {
					NodeList extensions = builder.parse(in).getElementsByTagName("extension");
					for (int i = 0; i < extensions.getLength(); i++) {
						Element extension = (Element) extensions.item(i);
						if (EXTENSION_POINT.equals(extension.getAttribute("point"))) {
							for (Element definition : children(extension, null)) {
								definitions.put(definition.getAttribute("id"), definition);
							}
						}
					}
				}
			}
		} catch (IOException | ParserConfigurationException | SAXException e) {
			throw new IllegalStateException("Cannot read the build definitions", e);
		}
	}

	public Element get(String id) {
		return definitions.get(id);
	}

	/** Child elements with that tag, or all of them for null. */
	static List<Element> children(Element parent, String tag) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (tag == null || tag.equals(node.getNodeName()))) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/** An instance of the class that the attribute names, or null when it names none. */
	@SuppressWarnings("unchecked")
	static <T> T newInstance(Element element, String attribute) {
		String className = element.getAttribute(attribute);
		if (className.isEmpty()) {
			return null;
		}
		try {
			return (T) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}
}
