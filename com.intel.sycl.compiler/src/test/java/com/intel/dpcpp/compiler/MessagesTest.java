/*
 * Loads each listed message bundle class and checks every public static String message. The test
 * fails, naming the field, when a message still holds NLS's placeholder for a key with no text.
 */
package com.intel.dpcpp.compiler;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void everyMessageHasItsText() throws IllegalAccessException {
		Class<?>[] bundles = { com.intel.dpcpp.compiler.fpga.Messages.class, com.intel.dpcpp.compiler.utils.Messages.class,
				com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.property.Messages.class,
				com.intel.oneapi.core.ui.Messages.class };
		for (Class<?> bundle : bundles) {
			// getFields gives public fields only, inherited ones included.
			for (Field field : bundle.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
					// NLS puts this text in place of a missing message
					assertFalse(((String) field.get(null)).startsWith("NLS missing message"), bundle.getName() + "." + field.getName());
				}
			}
		}
	}
}
