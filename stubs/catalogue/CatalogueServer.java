// Stands in for the app's catalogue server (audiobooks.example and the config host in UrlConstants):
// serves stubs/data/catalogue.txt and stubs/data/files/ in the XML forms that the app's parsers read.
package catalogue;

import com.eltavo.audiobooks.network.UrlConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogueServer {
	static final int PAGE_SIZE = 4;
	static final Pattern LIST = Pattern.compile("/xml/(good|new|hot)book[-_](?:(.*)-)?(\\d+)\\.xml");
	static HttpServer server;
	public static String base;
	static String adsId;
	static File files;
	static List<String[]> apps = new ArrayList<>(), books = new ArrayList<>();

	/** Starts on 127.0.0.1 (port 0: any free port) serving the data folder; returns the base URL. */
	public static String start(int port, String dataDir) throws IOException {
		files = new File(dataDir, "files");
		apps.clear();
		books.clear();
		for (String line : Files.readAllLines(new File(dataDir, "catalogue.txt").toPath())) {
			String[] f = line.split("\\|");
			if (f[0].equals("ad")) adsId = f[1];
			else if (f[0].equals("app")) apps.add(f);
			else if (f[0].equals("book")) books.add(f);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", CatalogueServer::handle);
		server.start();
		return base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static String start() throws IOException {
		return start(0, "stubs/data");
	}

	/** Points every address in UrlConstants at this server. */
	public static void pointUrlConstants() {
		UrlConstants.baseUrl = base + "xml/";
		UrlConstants.goodBookUrl = UrlConstants.baseUrl + "goodbook-";
		UrlConstants.maintagsUrl = UrlConstants.baseUrl + "maintags.xml";
		UrlConstants.newBookUrl = UrlConstants.baseUrl + "newbook_";
		UrlConstants.hotBookUrl = UrlConstants.baseUrl + "hotbook_";
		UrlConstants.defaultUrl = base + "Default.aspx";
		UrlConstants.windowsConfigUrl = base + "app/windows.xml";
		UrlConstants.adsConfigUrl = base + "app/ads.xml";
	}

	public static void stop() {
		server.stop(0);
	}

	/** Usage: CatalogueServer [port [dataDir]] */
	public static void main(String[] args) throws IOException {
		System.out.println("catalogue at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "stubs/data"));
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
		String type = param(query, "type"), xml = null;
		Matcher m = LIST.matcher(path);
		if (path.startsWith("/files/")) {
			sendFile(ex, new File(files, path.substring(7)));
			return;
		} else if (path.equals("/app/ads.xml")) {
			xml = "<plist><item AdsId=\"" + esc(adsId) + "\"/></plist>";
		} else if (path.equals("/app/windows.xml")) {
			StringBuilder sb = new StringBuilder("<plist>");
			for (String[] a : apps)
				sb.append("<item id=\"").append(a[1]).append("\" title=\"").append(base).append("files/app").append(a[1])
						.append(".apk\" count=\"").append(base).append("files/app").append(a[1]).append(".png\" duration=\"")
						.append(esc(a[3])).append("\" size=\"").append(esc(a[2])).append("\"/>");
			xml = sb.append("</plist>").toString();
		} else if (path.equals("/xml/maintags.xml")) {
			LinkedHashSet<String> tags = new LinkedHashSet<>();
			for (String[] b : books)
				tags.add(b[3]);
			StringBuilder sb = new StringBuilder("<tag>");
			for (String tag : tags)
				sb.append("<item name=\"").append(esc(tag)).append("\"/>");
			xml = sb.append("</tag>").toString();
		} else if (m.matches()) {
			String tag = m.group(2);
			xml = page(b -> tag == null || b[3].equals(tag), m.group(1).equals("new") ? 6 : 7, Integer.parseInt(m.group(3)));
		} else if (path.startsWith("/xml/chapters/")) {
			String[] b = book(path.substring(14, path.length() - 4));
			if (b != null) {
				StringBuilder sb = new StringBuilder("<chapters>");
				String[] names = b[10].split(",");
				for (int n = 1; n <= names.length; n++)
					sb.append("<item name=\"").append(esc(names[n - 1])).append("\" filename=\"").append(esc(names[n - 1]))
							.append("\" url=\"").append(base).append("files/").append(b[1]).append('-').append(n)
							.append(".mp3\" bookname=\"").append(esc(b[2])).append("\"/>");
				xml = sb.append("<sourceurl>").append(base).append("xml/").append(source(b)).append("</sourceurl></chapters>").toString();
			}
		} else if (path.equals("/Default.aspx") && "1".equals(type)) {
			String[] b = book(param(query, "id"));
			if (b != null) xml = "<clicks>" + (b[7] = String.valueOf(Integer.parseInt(b[7]) + 1)) + "</clicks>";
		} else if (path.equals("/Default.aspx") && "2".equals(type)) {
			String k = param(query, "keyword") == null ? "" : param(query, "keyword"), p = param(query, "page");
			xml = page(b -> b[2].contains(k) || b[4].contains(k), 7, p == null ? 1 : Integer.parseInt(p));
		}
		if (xml == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** One page of the matching books, newest first by field 6 (updatetime) or most clicked first by field 7. */
	static String page(Predicate<String[]> filter, int sortField, int page) {
		List<String[]> list = new ArrayList<>();
		for (String[] b : books)
			if (filter.test(b)) list.add(b);
		list.sort(sortField == 7 ? Comparator.comparingInt(b -> -Integer.parseInt(b[7])) : Comparator.comparing((String[] b) -> b[6]).reversed());
		List<String[]> items = list.subList(Math.min(list.size(), (page - 1) * PAGE_SIZE), Math.min(list.size(), page * PAGE_SIZE));
		StringBuilder sb = new StringBuilder("<book totalpages=\"" + (list.size() + PAGE_SIZE - 1) / PAGE_SIZE + "\" pagecount=\"" + items.size() + "\">");
		for (String[] b : items)
			sb.append("<item tag=\"").append(esc(b[3])).append("\" id=\"").append(b[1]).append("\" chaptercount=\"").append(b[10].split(",").length)
					.append("\" title=\"").append(esc(b[2])).append("\" source=\"").append(source(b)).append("\" author=\"").append(esc(b[4]))
					.append("\" updatetime=\"").append(b[6]).append("\" summary=\"").append(esc(b[9])).append("\" clicks=\"").append(b[7])
					.append("\" baoyin=\"").append(esc(b[5])).append("\" logo=\"").append(base).append("files/cover").append(b[1])
					.append(".png\" wanjie=\"").append(b[8]).append("\"/>");
		return sb.append("</book>").toString();
	}

	static String source(String[] b) {
		return "chapters/" + b[1] + ".xml";
	}

	static String[] book(String id) {
		for (String[] b : books)
			if (b[1].equals(id)) return b;
		return null;
	}

	static String param(String query, String name) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return null;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Sends a file, or with "Range: bytes=N-" (DownloadTask's resume) 206 and the bytes from N on. */
	static void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
		String name = file.getName();
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
		if (from >= data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			ex.sendResponseHeaders(416, -1);
			ex.close();
			return;
		}
		if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data, from, data.length - from);
		}
	}
}
