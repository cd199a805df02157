/*
 * Calls a named SOAP 1.1 operation on one fixed web service and returns its response as a string.
 * Each parameter map entry becomes a request property, the envelope is posted with namespace plus
 * method name as the SOAP action, and any failure yields null.
 */
package cn.solnovex.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtil {
	// 定义命名空间
	private static final String nameSpace = "http://soap.example/";
	// 定义WebService的地址,正确与否关系到我们我们能否访问成功
	private static final String url = "http://api.example/PhoneService2.asmx?wsdl";

	/**
	 * 调用WebService的一般方法
	 * 
	 * @param methodName
	 *            调用的方法名
	 * @param params
	 *            对应该方法的参数列表，以键值对的形式进行传递
	 * @return 返回值
	 */
	public static String callWebService(String methodName,
			HashMap<String, Object> params) {
		try {
			// 实例化SOAPObject对象 ，第一个参数为WebService的命名空间，第二个参数为所调方法的名称
			SoapObject soapObject = new SoapObject(nameSpace, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Serializes the request in the form ksoap2 uses for .NET services.
			envelope.dotNet = true;
			// A null or empty map sends the call with no arguments; entries go out in HashMap
			// iteration order.
			if (null != params && !params.isEmpty()) {
				
					Iterator<Entry<String, Object>> iterator = params.entrySet().iterator();
				   while(iterator.hasNext()) {
					   Entry<String, Object> entry = iterator.next();
					   soapObject.addProperty(entry.getKey(),entry.getValue());
				   }
				
			}
			envelope.bodyOut = soapObject;

			// 创建HttpTransportSE对象，参数为所调用WebService的WSDL文档路径
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			// 调用WebService
			androidHttpTransport.call(nameSpace + methodName, envelope);
			// 返回结果
			return envelope.getResponse().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
