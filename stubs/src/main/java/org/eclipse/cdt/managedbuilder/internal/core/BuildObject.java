/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.w3c.dom.Element;

/** A build object made from its definition; its id is the one the definition gives. */
abstract class BuildObject implements IBuildObject {

	protected final Element element;

	BuildObject(Element element) {
		this.element = element;
	}

	@Override
	public String getId() {
		return element.getAttribute("id");
	}

	@Override
	public String getName() {
		return element.getAttribute("name");
	}

	@Override
	public String getBaseId() {
		return getId();
	}
}
