/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which no registry here serves: only the members
 * that cn.solnovex.util.WebServiceUtil uses. Written from its callers.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request body, a SoapObject naming the method and its parameters. */
	public Object bodyOut;

	/** The reply body's result value, set by the transport. */
	public Object bodyIn;

	/** Only SOAP 1.1 is written, whatever the version given. */
	public SoapEnvelope(int version) {
	}
}
