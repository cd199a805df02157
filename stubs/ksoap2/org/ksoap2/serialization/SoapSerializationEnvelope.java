/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope, which no registry here
 * serves: only the members that WebServiceUtil uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Kept for the caller; the request is always written in the .NET (document/literal) form. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The result text of the last call, or null when the reply held none. */
	public Object getResponse() {
		return bodyIn;
	}
}
