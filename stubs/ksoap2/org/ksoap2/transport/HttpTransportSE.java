/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE, which no registry here serves: POSTs
 * a SOAP 1.1 request for the envelope's SoapObject to the URL and puts the reply's result text in
 * the envelope. Only the members that WebServiceUtil uses.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a SOAP 1.1 body by hand from the envelope's SoapObject, POSTs it, reads the reply even on
 * an error status, and takes the first element inside the Body's first element as the result.
 */
public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		SoapObject request = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SoapEnvelope.ENV).append("\"><soap:Body><").append(request.getName())
				.append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		for (String[] property : request.getProperties()) {
			xml.append('<').append(property[0]).append('>');
			if (property[1] != null) {
				xml.append(escape(property[1]));
			}
			xml.append("</").append(property[0]).append('>');
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(xml.toString().getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + status);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			reply.write(buffer, 0, n);
		}
		in.close();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(
				new ByteArrayInputStream(reply.toByteArray()));
		Element body = (Element) document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
		Element response = body == null ? null : firstElement(body);
		if (response == null || "Fault".equals(response.getLocalName())) {
			throw new IOException("SOAP fault or empty reply, HTTP " + status);
		}
		// <MethodResponse><MethodResult>text</MethodResult></MethodResponse>
		Element result = firstElement(response);
		// bodyIn gets only that element's text, where ksoap2 keeps a parsed response object.
		envelope.bodyIn = result == null ? null : result.getTextContent();
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
