/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject, which no registry here serves: a
 * method call with its named parameters, only the members that WebServiceUtil uses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// Keeps only the value's text; ksoap2 keeps the object itself.
		properties.add(new String[] { name, value == null ? null : value.toString() });
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/** Each parameter as {name, value}, in the order added. */
	public List<String[]> getProperties() {
		return properties;
	}
}
