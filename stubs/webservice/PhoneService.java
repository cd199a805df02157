/*
 * Stand-in for the app's SOAP web service (the PhoneService2.asmx that cn.solnovex.util.WebServiceUtil
 * calls), which can't be had here. It serves every call the app makes, with the messages the app's
 * parsers read, computed from the catalogue in catalogue.txt beside it and from the request; covers
 * are the PNG files in covers/. State (signed-in sessions, favourites) lives for one run.
 *
 * Run from the project's root, with the JDK alone: java stubs/webservice/PhoneService.java [port]
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort pointed at 127.0.0.1:port.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PhoneService {
	static final String NS = "http://soap.example/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** The login sign's encryption, as the app's ASEUtil does it: AES/CBC/PKCS5, this key, zero IV. */
	static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
	/** The article search's condition types, 1-based, and the article fields that they search. */
	static final String[] FIELDS = { "title", "author", "keyword", "periodical" };

	final Path folder;
	String version;
	final Map<String, String> passwords = new HashMap<>();
	final Map<String, Map<String, String>> periodicals = new LinkedHashMap<>();
	final Map<String, List<String[]>> issues = new HashMap<>();
	final List<Map<String, String>> articles = new ArrayList<>();
	final List<String[]> subscriptions = new ArrayList<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, Set<String>> favourites = new HashMap<>();

	PhoneService(Path folder) throws IOException {
		this.folder = folder;
		for (String line : Files.readAllLines(folder.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			switch (line.startsWith("#") ? "" : f[0]) {
			case "version" -> version = f[1];
			case "user" -> passwords.put(f[1], f[2]);
			case "periodical" -> periodicals.put(f[1], fields(f, "pid", "title", "sponsor", "editorial",
					"cn", "issn", "embody", "cover", "recommended", "abstract"));
			case "issue" -> issues.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[] { f[2], f[3] });
			case "article" -> {
				Map<String, String> a = fields(f, "aid", "pid", "year", "issue", "title", "author", "keyword", "abstract");
				a.put("periodical", periodicals.get(a.get("pid")).get("title"));
				articles.add(a);
			}
			case "subscription" -> subscriptions.add(new String[] { f[1], f[2], f[3], f[4] });
			default -> {
			}
			}
		}
	}

	static Map<String, String> fields(String[] values, String... names) {
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i < names.length; i++) {
			map.put(names[i], values[i + 1]);
		}
		return map;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		PhoneService service = new PhoneService(Paths.get(args.length > 1 ? args[1] : "stubs/webservice"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				service.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("PhoneService stand-in on 127.0.0.1:" + port);
	}

	void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod())) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			Path file = folder.resolve("covers").resolve(name);
			if (path.startsWith("/covers/") && name.matches("[\\w-]+\\.png") && Files.exists(file)) {
				send(exchange, 200, "image/png", Files.readAllBytes(file));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
				.getElementsByTagNameNS(ENV, "Body").item(0);
		Element call = children(body).get(0);
		Map<String, String> params = new HashMap<>();
		for (Element param : children(call)) {
			params.put(param.getLocalName(), param.getTextContent());
		}
		String method = call.getLocalName();
		String host = exchange.getRequestHeaders().getFirst("Host");
		String result = call(method, params, "http://" + host + "/covers/");
		String xml;
		int status = 200;
		if (result == null) {
			status = 500;
			xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method " + escape(method)
					+ "</faultstring></soap:Fault>";
		} else {
			xml = "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(result) + "</"
					+ method + "Result></" + method + "Response>";
		}
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + xml
				+ "</soap:Body></soap:Envelope>";
		send(exchange, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static List<Element> children(Node parent) {
		List<Element> list = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				list.add((Element) node);
			}
		}
		return list;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The reply's result text for one call, or null for a method that the service doesn't have. */
	synchronized String call(String method, Map<String, String> p, String covers) throws Exception {
		switch (method) {
		case "Login": {
			String[] login = decrypt(p.get("sign")).split("\\|", 2);
			if (login.length < 2 || !login[1].equals(passwords.get(login[0]))) {
				return "<result>0</result>";
			}
			String sign = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sign, login[0]);
			return "<result>" + sign + "</result>";
		}
		case "Favorites": {
			String user = sessions.get(p.get("sign"));
			if (user == null || article(p.get("articleId")) == null) {
				return "<result>0</result>";
			}
			boolean added = favourites.computeIfAbsent(user, k -> new HashSet<>()).add(p.get("articleId"));
			return "<result>" + (added ? 1 : 5) + "</result>";
		}
		case "SearchArticle": {
			String field = FIELDS[Integer.parseInt(p.get("type")) - 1];
			return articleRecords(a -> a.get(field).contains(p.get("content")), p);
		}
		case "SubscribeArticle":
			return articleRecords(matcher(p.get("query")), p);
		case "GetArticleInfo": {
			Map<String, String> a = article(p.get("articleId"));
			if (a == null) {
				return "<records></records>";
			}
			return "<record>" + tags(a, "title", "author") + tag("name", a.get("periodical"))
					+ tags(a, "keyword", "abstract") + "</record>";
		}
		case "SearchPeriodical": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> periodical : periodicals.values()) {
				if (periodical.get("title").contains(p.get("content"))) {
					found.add(periodical);
				}
			}
			StringBuilder xml = new StringBuilder("<records>" + tag("total", "" + found.size()));
			for (Map<String, String> periodical : page(found, p)) {
				xml.append("<record>").append(tags(periodical, "pid", "title")).append(latestIssue(periodical))
						.append(tags(periodical, "embody")).append("</record>");
			}
			return xml + "</records>";
		}
		case "RecommendPeriodical": {
			StringBuilder xml = new StringBuilder("<records>");
			for (Map<String, String> periodical : periodicals.values()) {
				if ("1".equals(periodical.get("recommended"))) {
					xml.append("<record>").append(tags(periodical, "pid", "title")).append(latestIssue(periodical))
							.append(tag("cover", covers + periodical.get("cover") + "_m.png")).append("</record>");
				}
			}
			return xml + "</records>";
		}
		case "GetPeriodicalInfo": {
			Map<String, String> periodical = periodicals.get(p.get("pid"));
			if (periodical == null) {
				return "<records></records>";
			}
			List<Map<String, String>> inIssue = new ArrayList<>();
			for (Map<String, String> a : articles) {
				if (a.get("pid").equals(p.get("pid")) && a.get("year").equals(p.get("year"))
						&& a.get("issue").equals(p.get("issue"))) {
					inIssue.add(a);
				}
			}
			StringBuilder xml = new StringBuilder("<records>").append(tag("name", periodical.get("title")))
					.append(tag("abstruct", periodical.get("abstract")))
					.append(tag("cover", covers + periodical.get("cover") + "_m.png"))
					.append(tags(periodical, "sponsor", "editorial", "cn", "issn"))
					.append(tag("year", p.get("year"))).append(tag("issue", p.get("issue")));
			for (Map<String, String> a : page(inIssue, p)) {
				xml.append("<record>").append(tags(a, "aid", "title")).append("</record>");
			}
			return xml + "</records>";
		}
		case "UserSubscribe": {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (String[] s : subscriptions(p.get("sign"), null)) {
				counts.merge(s[1], count(s[3]), Integer::sum);
			}
			StringBuilder xml = new StringBuilder("<records>");
			for (Map.Entry<String, Integer> type : counts.entrySet()) {
				xml.append("<record>").append(tag("name", type.getKey())).append(tag("count", "" + type.getValue()))
						.append("</record>");
			}
			return xml + "</records>";
		}
		case "SubscribeResource": {
			StringBuilder xml = new StringBuilder("<records>");
			for (String[] s : page(subscriptions(p.get("sign"), p.get("type")), p)) {
				xml.append("<record>").append(tag("query", s[3])).append(tag("title", s[2]))
						.append(tag("count", "" + count(s[3]))).append("</record>");
			}
			return xml + "</records>";
		}
		case "Feedback":
			return "" + (!blank(p.get("phone")) && !blank(p.get("email")) && !blank(p.get("content")));
		case "SystemUpdate":
			return version;
		default:
			return null;
		}
	}

	String decrypt(String sign) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
			return new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	Map<String, String> article(String aid) {
		for (Map<String, String> a : articles) {
			if (a.get("aid").equals(aid)) {
				return a;
			}
		}
		return null;
	}

	/** A subscription's query, "field:text", matches the articles whose field holds the text. */
	static Predicate<Map<String, String>> matcher(String query) {
		String[] q = query == null ? new String[0] : query.split(":", 2);
		return a -> q.length == 2 && a.containsKey(q[0]) && a.get(q[0]).contains(q[1]);
	}

	int count(String query) {
		return (int) articles.stream().filter(matcher(query)).count();
	}

	/** The signed-in user's subscriptions, of one type or (type null) of all. */
	List<String[]> subscriptions(String sign, String type) {
		String user = sessions.get(sign);
		List<String[]> list = new ArrayList<>();
		for (String[] s : subscriptions) {
			if (s[0].equals(user) && (type == null || s[1].equals(type))) {
				list.add(s);
			}
		}
		return list;
	}

	String articleRecords(Predicate<Map<String, String>> filter, Map<String, String> p) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> a : articles) {
			if (filter.test(a)) {
				found.add(a);
			}
		}
		StringBuilder xml = new StringBuilder("<records>" + tag("total", "" + found.size()));
		for (Map<String, String> a : page(found, p)) {
			xml.append("<record>").append(tags(a, "aid", "title", "author", "periodical", "keyword")).append("</record>");
		}
		return xml + "</records>";
	}

	String latestIssue(Map<String, String> periodical) {
		List<String[]> list = issues.get(periodical.get("pid"));
		String[] latest = list.get(list.size() - 1);
		return tag("year", latest[0]) + tag("issue", latest[1]);
	}

	/** One page, currentPage counted from 1; a page size of 0 or less asks for everything. */
	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "0"));
		if (size <= 0) {
			return list;
		}
		int from = (Integer.parseInt(p.getOrDefault("currentPage", "1")) - 1) * size;
		return list.subList(Math.min(Math.max(from, 0), list.size()), Math.min(Math.max(from, 0) + size, list.size()));
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String tags(Map<String, String> values, String... names) {
		StringBuilder xml = new StringBuilder();
		for (String name : names) {
			xml.append(tag(name, values.get(name)));
		}
		return xml.toString();
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
