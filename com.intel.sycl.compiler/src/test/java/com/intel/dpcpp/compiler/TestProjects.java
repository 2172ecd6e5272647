/*
 * Builds IProject proxies whose handler answers only nature checks and persistent-property reads
 * and writes. Each proxy keeps its own property map, and every other method throws.
 */
package com.intel.dpcpp.compiler;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

/** Projects for tests: they have natures and keep persistent properties; a closed one answers nothing. */
public class TestProjects {

	public static IProject project(String... natures) {
		return project(false, natures);
	}

	public static IProject closedProject() {
		return project(true);
	}

	private static IProject project(boolean closed, String... natures) {
		Map<QualifiedName, String> properties = new HashMap<>();
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> {
					// equals and hashCode go by identity and are answered even when the project is
					// closed, so proxies can sit in sets and maps.
					switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						break;
					}
					if (closed)
						throw new CoreException(Status.error("Project is closed"));
					switch (method.getName()) {
					case "hasNature":
						return Arrays.asList(natures).contains(args[0]);
					case "getPersistentProperty":
						return properties.get(args[0]);
					case "setPersistentProperty":
						properties.put((QualifiedName) args[0], (String) args[1]);
						return null;
					default:
						// This branch also takes toString, which is routed through this handler
						// too.
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
