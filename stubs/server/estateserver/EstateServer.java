// Replacement for the estate web server: answers every action the app calls from stubs/data/estates.json, plus placeholder images and the update APK.
package estateserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class EstateServer {

	/** Next shake answers this type ("图片", "店铺", "买卖房源") with its first item; null = random. */
	public static String shakeType;
	/** REMARK (versionCode) of the current version; the app's own is 1. */
	public static String remark;
	/** Feedback accepted so far: {content, contact}. */
	public static final List<String[]> feedbacks = Collections.synchronizedList(new ArrayList<String[]>());
	/** Each request as an access log keeps it: method and URI (a POST body is not logged). */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static final Gson GSON = new Gson();
	private static final Random RANDOM = new Random();
	private static final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private static final Data DATA = load();
	private static Thread owner;

	static class Data {
		String img;
		Map<String, City> cities;
		List<Map<String, String>> users, messages;
		Map<String, String> version;
		List<String> banned;
	}

	static class City {
		Map<String, List<String>> districts = new LinkedHashMap<String, List<String>>();
		List<Estate> estates = new ArrayList<Estate>();
		List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
		List<String> pictures = new ArrayList<String>();
	}

	static class Estate {
		String name, addr, dis, street, photo;
		double lat, lng;
		List<House> sale = new ArrayList<House>(), rent = new ArrayList<House>();
	}

	static class House {
		int id, floor, top;
		double price, area;
		String title, layout, dir, age, prop, mode, by, man, tel, avatar, desc;
		List<String> photos = new ArrayList<String>();
	}

	private static Data load() {
		try {
			Data d = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/estates.json")), StandardCharsets.UTF_8), Data.class);
			for (Map<String, String> u : d.users) {
				users.put(u.get("email"), u.get("password"));
			}
			remark = d.version.get("REMARK");
			return d;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the server on 127.0.0.1:80 once per JVM and returns; its threads are daemons. */
	public static synchronized void start() {
		if (owner != null && owner.isAlive()) {
			return;
		}
		try {
			// Robolectric loads a copy of this class per sandbox: the copy called last takes port 80 over.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ("estate-server".equals(t.getName())) {
					t.interrupt();
					t.join();
				}
			}
			final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", EstateServer::handle);
			// The server's dispatcher thread inherits the daemon flag of this thread.
			owner = new Thread(() -> {
				server.start();
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
					server.stop(0);
				}
			}, "estate-server");
			owner.setDaemon(true);
			owner.start();
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
		if ("POST".equals(ex.getRequestMethod())) {
			// Login and register post the password as a form body, read with the query.
			raw = (raw == null ? "" : raw + "&") + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		byte[] body;
		String type;
		if (path.endsWith(".apk")) {
			// The update download here is 20480 zero bytes, which is not a valid APK archive, so
			// it cannot be installed as a real update package could.
			body = new byte[20480];
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/estatex/")) {
			String json;
			try {
				json = json(answer(query(raw)));
			} catch (RuntimeException e) {
				e.printStackTrace();
				json = json(reply("FAIL", null));
			}
			body = json.getBytes(StandardCharsets.US_ASCII);
			type = "application/json";
		} else {
			// Every image here is one light flat colour taken from the path's hash, with each
			// channel between 128 and 255. It is sized by the width and height query values, or
			// 320 by 240 without them, and is never a real photo.
			body = png(path, query(raw));
			type = "image/png";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), decode(kv.substring(i + 1)));
				}
			}
		}
		return q;
	}

	/** The app encodes Chinese values as GBK; values it leaves raw reach us UTF-8-encoded by the HTTP client. */
	private static String decode(String v) {
		try {
			byte[] b = URLDecoder.decode(v, "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1);
			String s = new String(b, StandardCharsets.UTF_8);
			// GBK bytes seldom read as UTF-8 made only of ASCII and CJK characters.
			return s.codePoints().allMatch(c -> c < 0x80 || c >= 0x3000 && c <= 0x9fff || c >= 0xff00 && c <= 0xffef) ? s : new String(b, "GBK");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** JSON with every non-ASCII character escaped, so any charset the app decodes with reads it right. */
	private static String json(Object o) {
		StringBuilder b = new StringBuilder();
		for (char c : GSON.toJson(o).toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	private static byte[] png(String path, Map<String, String> q) throws IOException {
		int w = none(q.get("width")) ? 320 : (int) Double.parseDouble(q.get("width"));
		int h = none(q.get("height")) ? 240 : (int) Double.parseDouble(q.get("height"));
		int[] px = new int[w * h];
		Arrays.fill(px, 0x808080 | (path.hashCode() & 0x7f7f7f));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Object answer(Map<String, String> q) {
		City city = DATA.cities.containsKey(q.get("citycode")) ? DATA.cities.get(q.get("citycode")) : new City();
		switch (String.valueOf(q.get("optiontype"))) {
		case "getHouseList":
			return estates(city, q);
		case "getMatchRegionname":
			return names(city, q.get("key"));
		case "findShopByArea":
			return shops(city, q);
		case "saleList":
			return houses(city, q, true);
		case "rentList":
			return houses(city, q, false);
		case "findHouseInfoById":
			return houseInfo(city, q.get("id"), !"rent".equals(q.get("type")));
		case "randShake":
			return shake(city);
		case "loginInterface":
			return login(q.get("username"), q.get("password"));
		case "registerInterface":
			return register(q.get("uname"), q.get("fpsw"));
		case "addFeedback":
			return feedback(q.get("content"), q.get("contact_Info"));
		case "sendVersion":
			return version(q.get("os"));
		case "androidMess":
			return push(q.get("id"));
		default:
			return reply("FAIL", null);
		}
	}

	private static Map<String, Object> reply(String message, Object content) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("message", message);
		m.put("content", content);
		return m;
	}

	/** Page CurPage of the items, 10 a page (all of them without CurPage); page = number of pages. */
	private static Map<String, Object> paged(List<Map<String, String>> items, String curPage) {
		int pages = (items.size() + 9) / 10;
		if (!none(curPage)) {
			int p = Math.max(1, Integer.parseInt(curPage));
			items = items.subList(Math.min(items.size(), (p - 1) * 10), Math.min(items.size(), p * 10));
		}
		Map<String, Object> m = reply(pages == 0 ? "NO_DATA" : "OK", items);
		m.put("page", String.valueOf(pages));
		return m;
	}

	private static Object estates(City city, Map<String, String> q) {
		final boolean sale = !"RENT".equals(q.get("type"));
		String dis = q.get("dis_name"), street = q.get("dis_name2"), key = q.get("keywords");
		final boolean box = !none(q.get("centerpointerlat")) && !none(q.get("diflat"));
		final double lat = box ? Double.parseDouble(q.get("centerpointerlat")) : 0;
		final double lng = box ? Double.parseDouble(q.get("centerpointerlng")) : 0;
		double dlat = box ? Math.abs(Double.parseDouble(q.get("diflat"))) / 2 : 0;
		double dlng = box ? Math.abs(Double.parseDouble(q.get("diflng"))) / 2 : 0;
		List<Estate> found = new ArrayList<Estate>();
		for (Estate e : city.estates) {
			if ((!box || Math.abs(e.lat - lat) <= dlat && Math.abs(e.lng - lng) <= dlng)
					&& (none(dis) || dis.equals(e.dis))
					&& (none(street) || "不限".equals(street) || street.equals(e.street))
					&& (none(key) || (e.name + "|" + e.addr + "|" + e.dis + "|" + e.street).contains(key))
					&& !match(sale ? e.sale : e.rent, q, "houseHold").isEmpty()) {
				found.add(e);
			}
		}
		if (box) {
			found.sort(Comparator.comparingDouble(e -> Math.hypot(e.lat - lat, e.lng - lng)));
		}
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Estate e : found) {
			List<House> hs = match(sale ? e.sale : e.rent, q, "houseHold");
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("DIS_NAME", e.name);
			m.put("DIS_ADDRESS", e.addr);
			m.put("DIS_HOUSECOUNT", String.valueOf(hs.size()));
			m.put("DIS_SALEPRICE", average(sale ? hs : e.sale, true));
			m.put("DIS_RENTPRICE", average(sale ? e.rent : hs, false));
			m.put("BAIDU_LAT", String.valueOf(e.lat));
			m.put("BAIDU_LNG", String.valueOf(e.lng));
			m.put("DIS_DISTRICT", e.dis);
			m.put("DIS_DISTRICT2", e.street);
			m.put("DIS_PHOTO", DATA.img + e.photo);
			items.add(m);
		}
		return paged(items, q.get("CurPage"));
	}

	/** The houses that pass the price, area, floor and room filters of the request. */
	private static List<House> match(List<House> hs, Map<String, String> q, String roomsKey) {
		List<House> r = new ArrayList<House>();
		for (House h : hs) {
			if (range(q.get("price"), h.price) && range(q.get("area"), h.area) && range(q.get("floor"), h.floor)
					&& rooms(q.get(roomsKey), h.layout.charAt(0) - '0')) {
				r.add(h);
			}
		}
		return r;
	}

	/** "" or 不限 any, "X以下", "X以上", "X", "X-Y", "X-". */
	private static boolean range(String f, double v) {
		if (none(f) || "不限".equals(f)) {
			return true;
		}
		if (f.endsWith("以下")) {
			return v <= Double.parseDouble(f.substring(0, f.length() - 2));
		}
		if (f.endsWith("以上")) {
			return v >= Double.parseDouble(f.substring(0, f.length() - 2));
		}
		int i = f.indexOf('-');
		if (i < 0) {
			return v == Double.parseDouble(f);
		}
		return v >= Double.parseDouble(f.substring(0, i)) && (i == f.length() - 1 || v <= Double.parseDouble(f.substring(i + 1)));
	}

	/** "一室".."五室" (两室 = 二室), 多室 five or more, "" or 不限 any. */
	private static boolean rooms(String f, int n) {
		if (none(f) || "不限".equals(f)) {
			return true;
		}
		if ("多室".equals(f)) {
			return n >= 5;
		}
		int want = "一二三四五".indexOf(f.replace('两', '二').charAt(0)) + 1;
		if (want == 0) {
			throw new IllegalArgumentException(f);
		}
		return n == want;
	}

	/** Average unit price in 元/m² for sale houses, average rent in 元/月 for rent houses. */
	private static String average(List<House> hs, boolean sale) {
		double sum = 0;
		for (House h : hs) {
			sum += sale ? unit(h) : h.price;
		}
		return String.valueOf(hs.isEmpty() ? 0 : Math.round(sum / hs.size()));
	}

	private static double unit(House h) {
		return h.price * 10000 / h.area;
	}

	private static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static Object names(City city, String key) {
		Set<String> found = new LinkedHashSet<String>();
		if (!none(key)) {
			for (Estate e : city.estates) {
				if (e.name.contains(key)) {
					found.add(e.name);
				}
			}
			for (Map.Entry<String, List<String>> d : city.districts.entrySet()) {
				if (d.getKey().contains(key)) {
					found.add(d.getKey());
				}
				for (String s : d.getValue()) {
					if (s.contains(key)) {
						found.add(s);
					}
				}
			}
		}
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (String n : found) {
			items.add(Collections.singletonMap("NAME", n));
		}
		return reply(items.isEmpty() ? "NO_DATA" : "OK", items);
	}

	private static Object shops(City city, Map<String, String> q) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : city.shops) {
			if (inside(q.get("minlat"), q.get("maxlat"), s.get("LAT")) && inside(q.get("minlng"), q.get("maxlng"), s.get("LNG"))) {
				items.add(s);
			}
		}
		return paged(items, q.get("CurPage"));
	}

	/** A "null" or missing bound does not limit. */
	private static boolean inside(String min, String max, String v) {
		double d = Double.parseDouble(v);
		return (none(min) || d >= Double.parseDouble(min)) && (none(max) || d <= Double.parseDouble(max));
	}

	private static Object houses(City city, Map<String, String> q, boolean sale) {
		String dis = q.get("district"), street = q.get("district2");
		List<House> hs = new ArrayList<House>();
		for (Estate e : city.estates) {
			if (e.name.equals(q.get("regionname")) && (none(dis) || dis.equals(e.dis)) && (none(street) || street.equals(e.street))) {
				hs.addAll(match(sale ? e.sale : e.rent, q, "housetype"));
			}
		}
		// Odd codes sort descending (down arrow), even ones ascending: 3/4 area, 5/6 unit price, 7/8 price.
		int sort = none(q.get("sort")) ? 0 : Integer.parseInt(q.get("sort"));
		Comparator<House> c = null;
		if (sort == 3 || sort == 4) {
			c = Comparator.comparingDouble(h -> h.area);
		} else if (sort == 5 || sort == 6) {
			c = Comparator.comparingDouble(EstateServer::unit);
		} else if (sort == 7 || sort == 8) {
			c = Comparator.comparingDouble(h -> h.price);
		}
		if (c != null) {
			hs.sort(sort % 2 == 1 ? c.reversed() : c);
		}
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (House h : hs) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("ID", String.valueOf(h.id));
			m.put("TITLE", h.title);
			m.put("PRICE", num(h.price));
			m.put("HOUSE_TYPE", h.layout);
			m.put("BUILD_AREA", num(h.area));
			m.put("BUILD_IMG", DATA.img + h.photos.get(0));
			items.add(m);
		}
		return paged(items, q.get("CurPage"));
	}

	private static Object houseInfo(City city, String id, boolean sale) {
		for (Estate e : city.estates) {
			for (House h : sale ? e.sale : e.rent) {
				if (String.valueOf(h.id).equals(id)) {
					List<String> urls = new ArrayList<String>();
					for (String p : h.photos) {
						urls.add(DATA.img + p);
					}
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("ID", String.valueOf(h.id));
					m.put("TITLE", h.title);
					m.put("PRICE", num(h.price));
					m.put("DISTRICTPRICE", average(sale ? e.sale : e.rent, sale));
					m.put("HOUSE_PROP", h.prop);
					m.put("MODE", h.mode);
					m.put("HOUSE_TYPE", h.layout);
					m.put("BUILD_AREA", num(h.area));
					m.put("DIRECTION", h.dir);
					m.put("FLOOR_TOP_FLOOR", h.floor + "/" + h.top);
					m.put("HOUSE_AGE", h.age);
					m.put("REGIONNAME", e.name);
					m.put("ADDRESS", e.addr);
					m.put("HOUSEDESCRIBE", h.desc == null ? "" : h.desc);
					m.put("PROMULGATOR", h.by);
					m.put("LINKMAN", h.man);
					m.put("MOBILE", h.tel);
					m.put("USERIMG", DATA.img + h.avatar);
					m.put("TBUILDIMG", String.join("&", urls));
					return reply("OK", m);
				}
			}
		}
		return reply("NO_DATA", null);
	}

	private static Object shake(City city) {
		Map<String, List<Map<String, String>>> all = new LinkedHashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> pictures = new ArrayList<Map<String, String>>();
		for (String p : city.pictures) {
			pictures.add(Collections.singletonMap("IMAGE_PATH", DATA.img + p));
		}
		List<Map<String, String>> houses = new ArrayList<Map<String, String>>();
		for (Estate e : city.estates) {
			for (House h : e.sale) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("ID", String.valueOf(h.id));
				m.put("TITLE", h.title);
				m.put("lat", String.valueOf(e.lat));
				m.put("lng", String.valueOf(e.lng));
				houses.add(m);
			}
		}
		all.put("图片", pictures);
		all.put("店铺", city.shops);
		all.put("买卖房源", houses);
		all.values().removeIf(List::isEmpty);
		String type = shakeType;
		if (type == null && !all.isEmpty()) {
			type = new ArrayList<String>(all.keySet()).get(RANDOM.nextInt(all.size()));
		}
		List<Map<String, String>> items = all.get(type);
		if (items == null) {
			return reply("NO_DATA", null);
		}
		Map<String, Object> m = reply("OK", items.get(shakeType == null ? RANDOM.nextInt(items.size()) : 0));
		m.put("type", type);
		return m;
	}

	private static Object login(String name, String password) {
		if (none(name) || none(password)) {
			return reply("FAIL", null);
		}
		String known = users.get(name);
		if (known == null) {
			return reply("NAME_ERROR", null);
		}
		if (!known.equals(password)) {
			return reply("PASSWORD_ERROR", null);
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("USERNAME", name);
		m.put("EMAIL", name);
		return reply("OK", m);
	}

	private static Object register(String name, String password) {
		if (name == null || !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return reply("NAME_ERROR", null);
		}
		if (password == null || password.length() < 6) {
			return reply("PASSWORD_ERROR", null);
		}
		return reply(users.putIfAbsent(name, password) == null ? "OK" : "FAIL", null);
	}

	private static Object feedback(String content, String contact) {
		if (none(content)) {
			return reply("CONTENT_ERROR", null);
		}
		if (none(contact)) {
			return reply("CONTACT_ERROR", null);
		}
		for (String w : DATA.banned) {
			if (content.contains(w)) {
				return reply("ILLEGAL_ERROR", null);
			}
		}
		if (content.length() > 500) {
			return reply("FAIL", null);
		}
		feedbacks.add(new String[] { content, contact });
		return reply("OK", null);
	}

	private static Object version(String os) {
		if (!"android".equals(os)) {
			return reply("NO_DATA", null);
		}
		Map<String, String> m = new LinkedHashMap<String, String>(DATA.version);
		m.put("REMARK", remark);
		return reply("OK", m);
	}

	private static Object push(String id) {
		int last = none(id) ? 0 : Integer.parseInt(id.trim());
		for (Map<String, String> m : DATA.messages) {
			if (Integer.parseInt(m.get("ID")) > last) {
				return reply("OK", m);
			}
		}
		return reply("NO_DATA", null);
	}

	private static boolean none(String v) {
		return v == null || v.trim().isEmpty() || "null".equals(v);
	}
}
