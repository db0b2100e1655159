// Stand-in for the app's server (no such server can be had here): see the class comment below.
package milkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's server (index.php?g=MobileApi&m=User|Goods|Orders&a=...): its own logic over state kept in
 * memory, loaded from seed.json (system property milkserver.seed). It holds two plain stand-ins: the SMS sign-in
 * service (getverifycodefour prints the code, {@link #smsCode} reads it) and billing (payOrder answers unpaid until a
 * test calls {@link #setPaid}). It also serves images/ and files/ beside the seed, and uploaded avatars.
 */
public class MilkServer {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d"), TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Random random = new Random();
	HttpServer server;
	File dir;
	JsonObject seed;
	// state
	final Map<String, String> codes = new HashMap<>();
	final Map<String, User> users = new HashMap<>();
	final Map<Integer, Addr> addrs = new LinkedHashMap<>();
	final Map<Integer, Order> orders = new LinkedHashMap<>();
	final Map<Integer, Voucher> vouchers = new LinkedHashMap<>();
	final List<JsonObject> comments = new ArrayList<>(), suggestions = new ArrayList<>();
	final Set<String> likes = new HashSet<>();
	final Set<Integer> paid = new HashSet<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	int nextId = 1;
	// the request being answered
	Map<String, String> p;
	Map<String, byte[]> files;
	String base;

	static class User {
		int c_id;
		String c_mobile, c_image;
		transient List<JsonObject> messages = new ArrayList<>(), records = new ArrayList<>();
	}

	static class Addr {
		int ua_id, uc_id, ua_status;
		String ua_name, ua_province, ua_city, ua_county, ua_add_desc, ua_mobile, ua_sex, ua_addtime, milkstation, lat, lng;
	}

	static class Voucher {
		int vo_id, c_id, vo_money, vo_status;
		String vo_title, vo_indate, vo_addtime, total_money;
	}

	static class Order {
		int id, c_id, order_pay, status, pay_type, is_pause, parent_oid, method_id, shopper_id, manage_id, is_first, qnum, pause_status;
		String order_sn, username, mobile, address, orderstime, method, start_time, finish_time, delivery_day, image;
		String shopper_name, shopper_mobile, manage_name, manage_mobile, pay_style = "", pause_t = "", start_t = "", desc;
		double order_money, money, real_money;
		List<JsonElement> order_goods;
		transient boolean cancelled;
		transient int extra;
		transient int[] gids, nums;
	}

	public static void main(String[] args) throws IOException {
		MilkServer s = start(Integer.parseInt(args[0]));
		System.out.println("MilkServer listening on http://127.0.0.1:" + s.port());
	}

	/** Starts on 127.0.0.1 at the given port (0: a free one). */
	public static MilkServer start(int port) throws IOException {
		MilkServer s = new MilkServer();
		File f = new File(System.getProperty("milkserver.seed", "stubs/server/seed.json"));
		s.dir = f.getAbsoluteFile().getParentFile();
		s.seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), UTF_8)).getAsJsonObject();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code made for this phone (sign-in stand-in), or null. */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	/** Billing stand-in: from now on the payment of this order succeeds. */
	public synchronized void setPaid(int orderId) {
		paid.add(orderId);
	}

	/**
	 * Synchronized because p, files and base hold the request being answered and every handler
	 * reads them, so exchanges are answered one at a time.
	 */
	synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String host = x.getRequestHeaders().getFirst("Host");
		base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		byte[] out;
		String type = "application/json; charset=utf-8";
		if (path.endsWith("/index.php")) {
			p = new HashMap<>();
			files = new HashMap<>();
			form(x.getRequestURI().getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else
				form(new String(body, ISO_8859_1));
			JsonObject r;
			try {
				// Every failure surfaces as a RuntimeException, mostly from check or from parsing
				// a bad number, and becomes a code 1002 answer carrying its message.
				r = api(p.get("m") + "/" + p.get("a"));
			} catch (RuntimeException e) {
				r = fail(e.getMessage() != null ? e.getMessage() : "参数错误");
			}
			out = gson.toJson(r).getBytes(UTF_8);
		} else {
			out = uploads.get(path);
			File f = new File(dir, path);
			if (out == null && (path.startsWith("/images/") || path.startsWith("/files/")) && f.isFile() && !path.contains(".."))
				out = Files.readAllBytes(f.toPath());
			if (out == null) {
				x.sendResponseHeaders(404, -1);
				x.close();
				return;
			}
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(out);
		}
	}

	void form(String s) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		return URLDecoder.decode(new String(s.getBytes(ISO_8859_1), UTF_8), UTF_8);
	}

	void multipart(byte[] body, String boundary) {
		Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find())
				continue;
			String v = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			if (part.substring(0, h).contains("filename="))
				files.put(m.group(1), v.getBytes(ISO_8859_1));
			else
				p.put(m.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
		}
	}

	JsonObject api(String action) {
		switch (action) {
		case "User/getverifycodefour": return sendCode();
		case "User/setlogin": return login();
		case "User/getdnhome": return ok(page(banners(), num("page", 1), 10));
		case "Goods/homepageTheme": return themes();
		case "User/gethotdesc": return desc(find(arr("banners"), "h_id", s("h_id")));
		case "User/getthememdesc": return desc(find(arr("themes"), "id", s("t_id")));
		case "Goods/getthemegoodsinfo": return ok(goodsOf(find(arr("themes"), "id", s("t_id")).get("g_ids").getAsString(), 0));
		case "Goods/getgoodsinfo": return searchGoods();
		case "Goods/getgoodsdetail": return detail();
		case "Orders/getgoodsbrand": return ok(page(brands(), num("page", 1), 10));
		case "Orders/getgoodsinfo": return brandGoods();
		case "Orders/getsendtype": return ok(arr("sendtypes"));
		case "User/getcitylist": return ok(arr("cities"));
		case "User/getprovince": return regions();
		case "User/GetSiteFormLatLon": return places();
		case "Orders/getVersion": return version();
		case "User/getclientaddress": return addressList();
		case "User/setaddressadd": return addAddress();
		case "User/setaddresssave": return saveAddress();
		case "User/setdefaultaddress": return defaultAddress();
		case "User/setdeladdress": return deleteAddress();
		case "Orders/setorders": return createOrder();
		case "Orders/getorderinfo": return orderList();
		case "Orders/getorderdefault": return orderDetail();
		case "Orders/cancelOrders": return cancel();
		case "Orders/continueOrder": return renew();
		case "Orders/payOrder": return pay();
		case "Orders/chooseVoucher": return chooseVoucher();
		case "Orders/pauseDispatch": return pause();
		case "Orders/startDispatch": return resume(false);
		case "Orders/upstartDispatch": return resume(true);
		case "Orders/upPauseTime": return setPause();
		case "Orders/delpause": return delPause();
		case "User/getHistoryOrders": return history();
		case "User/VoucherList": return ok(page(userVouchers(user(num("UserId", 0)), -1), num("page", 1), 10));
		case "User/getKyVoucher": return usableVouchers();
		case "User/getmymessage": return ok(user(num("uid", 0)).messages);
		case "User/AddPingLun": return comment();
		case "User/GetPingLunList": return comments();
		case "User/setsuggest": return suggest();
		case "User/shopperLoveAdd": return like();
		case "User/setavatar": return avatar();
		case "User/getConsumeRecord": return records();
		}
		throw new IllegalArgumentException("未知接口 " + action);
	}

	// --- answers

	JsonObject ok(Object list) {
		JsonObject r = new JsonObject();
		r.addProperty("code", 1001);
		r.addProperty("msg", "成功");
		if (list != null)
			r.add("list", list instanceof JsonElement ? (JsonElement) list : gson.toJsonTree(list));
		return r;
	}

	JsonObject done(String msg) {
		JsonObject r = ok(null);
		r.addProperty("msg", msg);
		return r;
	}

	/** A success whose list holds its message, as JsonAdvice readers show list[0]. */
	JsonObject said(String msg) {
		JsonObject r = done(msg);
		r.add("list", new JsonArray());
		r.getAsJsonArray("list").add(msg);
		return r;
	}

	static JsonObject fail(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", 1002);
		r.addProperty("msg", msg);
		return r;
	}

	static void check(boolean b, String msg) {
		if (!b)
			throw new IllegalArgumentException(msg);
	}

	// --- parameters and seed

	String s(String k) {
		String v = p.get(k);
		check(v != null && !v.trim().isEmpty(), "缺少参数 " + k);
		return v.trim();
	}

	String opt(String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	int num(String k, int def) {
		return opt(k).isEmpty() ? def : Integer.parseInt(opt(k));
	}

	static LocalDate day(String s) {
		return LocalDate.parse(s.trim(), DAY);
	}

	JsonArray arr(String k) {
		return seed.getAsJsonArray(k);
	}

	static JsonObject find(JsonArray a, String k, String v) {
		for (JsonElement e : a)
			if (e.getAsJsonObject().get(k).getAsString().equals(v))
				return e.getAsJsonObject();
		throw new IllegalArgumentException("暂无数据");
	}

	String img(String name) {
		return base + "/images/" + name;
	}

	static JsonArray page(JsonArray a, int page, int size) {
		JsonArray r = new JsonArray();
		// Page 2 of size 10 copies indexes 10 to 19. A page below 1 starts at a negative index, so
		// the loop stops at once and the array is empty; the List version below clamps to the
		// first page instead.
		for (int i = (page - 1) * size; i >= 0 && i < a.size() && i < page * size; i++)
			r.add(a.get(i));
		return r;
	}

	static <T> List<T> page(List<T> a, int page, int size) {
		int from = Math.max(0, Math.min(a.size(), (page - 1) * size));
		return new ArrayList<>(a.subList(from, Math.min(a.size(), from + size)));
	}

	JsonArray copy(String k, String imgField) {
		JsonArray r = new JsonArray();
		for (JsonElement e : arr(k)) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty(imgField, img(o.get(imgField).getAsString()));
			o.remove("desc");
			r.add(o);
		}
		return r;
	}

	JsonArray banners() {
		return copy("banners", "h_img");
	}

	JsonArray brands() {
		return copy("brands", "b_images");
	}

	/** One goods entry as the app reads it (Milk / GoodsData): image URL, brand name, and g_num when given. */
	JsonObject goods(int id, int n) {
		JsonObject g = find(arr("goods"), "g_id", "" + id).deepCopy();
		g.addProperty("g_images", img(g.get("g_images").getAsString()));
		g.addProperty("b_name", find(arr("brands"), "b_id", g.get("b_id").getAsString()).get("b_name").getAsString());
		g.addProperty("g_num", n);
		return g;
	}

	JsonArray goodsOf(String ids, int n) {
		JsonArray r = new JsonArray();
		for (String id : ids.split(","))
			r.add(goods(Integer.parseInt(id.trim()), n));
		return r;
	}

	// --- sign-in (the SMS service is a stand-in: the code is printed and readable by tests)

	JsonObject sendCode() {
		String mobile = s("mobile");
		check(mobile.matches("1\\d{10}"), "手机号格式不正确");
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, code);
		System.out.println("SMS code for " + mobile + ": " + code);
		return done("验证码已发送");
	}

	JsonObject login() {
		String mobile = s("mobile");
		check(opt("verifycoed").equals(codes.get(mobile)), "验证码错误");
		codes.remove(mobile);
		User u = users.get(mobile);
		if (u == null) {
			u = new User();
			u.c_id = nextId++;
			u.c_mobile = mobile;
			u.c_image = "avatar.png";
			users.put(mobile, u);
			for (JsonElement e : arr("vouchers")) {
				JsonObject t = e.getAsJsonObject();
				Voucher v = new Voucher();
				v.vo_id = nextId++;
				v.c_id = u.c_id;
				v.vo_title = t.get("vo_title").getAsString();
				v.vo_money = t.get("vo_money").getAsInt();
				v.total_money = t.get("total_money").getAsString();
				v.vo_addtime = LocalDate.now().toString();
				v.vo_indate = LocalDate.now().plusDays(t.get("days").getAsInt()).toString();
				vouchers.put(v.vo_id, v);
			}
			for (JsonElement e : arr("messages"))
				u.messages.add(e.getAsJsonObject());
		}
		JsonObject l = new JsonObject();
		l.addProperty("c_id", u.c_id);
		l.addProperty("c_mobile", u.c_mobile);
		l.addProperty("c_image", img(u.c_image));
		return ok(l);
	}

	User user(int id) {
		for (User u : users.values())
			if (u.c_id == id)
				return u;
		throw new IllegalArgumentException("用户不存在");
	}

	// --- home, goods, places

	JsonObject themes() {
		JsonArray r = new JsonArray();
		for (JsonElement e : arr("themes")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("image", img(t.get("image").getAsString()));
			t.remove("desc");
			t.add("goods", goodsOf(t.get("g_ids").getAsString(), 0));
			r.add(t);
		}
		return ok(r);
	}

	/** A description page, its HTML escaped as the app unescapes it. */
	JsonObject desc(JsonObject o) {
		JsonObject d = new JsonObject();
		d.addProperty("desc", o.get("desc").getAsString().replace("{host}", base)
				.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
		return ok(d);
	}

	JsonObject searchGoods() {
		String text = opt("content");
		boolean hot = num("is_hot", 2) == 1;
		JsonArray r = new JsonArray();
		for (JsonElement e : arr("goods")) {
			JsonObject g = e.getAsJsonObject();
			if ((!hot || g.get("is_hot").getAsInt() == 1) && g.get("g_title").getAsString().contains(text))
				r.add(goods(g.get("g_id").getAsInt(), 0));
		}
		check(r.size() > 0, "暂无该奶品");
		return ok(r);
	}

	JsonObject detail() {
		JsonObject l = new JsonObject();
		l.add("data", goods(Integer.parseInt(s("g_id")), 0));
		return ok(l);
	}

	JsonObject brandGoods() {
		JsonArray r = new JsonArray();
		for (JsonElement e : arr("goods"))
			if (e.getAsJsonObject().get("b_id").getAsString().equals(s("b_id")))
				r.add(goods(e.getAsJsonObject().get("g_id").getAsInt(), 0));
		return ok(page(r, num("page", 1), 10));
	}

	JsonObject regions() {
		JsonArray r = new JsonArray();
		for (JsonElement e : arr("regions"))
			if (e.getAsJsonObject().get("parent_id").getAsString().equals(s("parent_id")))
				r.add(e);
		check(r.size() > 0, "暂无下级地区");
		return ok(r);
	}

	/** The ten places nearest to the point. */
	JsonObject places() {
		double lat = Double.parseDouble(s("sitelat")), lng = Double.parseDouble(s("sitelng"));
		List<JsonElement> l = new ArrayList<>();
		arr("places").forEach(l::add);
		l.sort((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng)));
		return ok(page(l, 1, 10));
	}

	static double dist(JsonElement e, double lat, double lng) {
		JsonObject o = e.getAsJsonObject();
		double dy = o.get("sitelat").getAsDouble() - lat, dx = (o.get("sitelng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
		return dx * dx + dy * dy;
	}

	JsonObject version() {
		JsonObject v = seed.getAsJsonObject("version").deepCopy();
		v.addProperty("down_url", base + "/" + v.get("down_url").getAsString());
		return ok(v);
	}

	// --- addresses

	List<Addr> addresses(int c_id) {
		List<Addr> l = new ArrayList<>();
		for (Addr a : addrs.values())
			if (a.uc_id == c_id)
				l.add(a);
		return l;
	}

	Addr addr(int ua_id) {
		Addr a = addrs.get(ua_id);
		check(a != null, "地址不存在");
		return a;
	}

	JsonObject addressList() {
		return ok(addresses(user(num("c_id", 0)).c_id));
	}

	JsonObject addAddress() {
		Addr a = new Addr();
		a.uc_id = user(num("c_id", 0)).c_id;
		a.ua_status = addresses(a.uc_id).isEmpty() ? 1 : 0;
		a.ua_id = nextId++;
		a.ua_addtime = LocalDateTime.now().format(TIME);
		a.lat = opt("lat");
		a.lng = opt("lng");
		a.milkstation = opt("milkstation");
		fill(a);
		addrs.put(a.ua_id, a);
		JsonObject r = done("添加成功");
		r.add("list", gson.toJsonTree(a));
		return r;
	}

	void fill(Addr a) {
		a.ua_name = s("username");
		a.ua_mobile = s("mobile");
		a.ua_sex = opt("sex");
		a.ua_province = opt("province");
		a.ua_city = s("city");
		a.ua_county = opt("county");
		a.ua_add_desc = s("add_desc");
	}

	JsonObject saveAddress() {
		fill(addr(num("ua_id", 0)));
		return said("修改成功");
	}

	JsonObject defaultAddress() {
		Addr a = addr(num("ua_id", 0));
		check(a.uc_id == num("c_id", 0), "地址不属于该用户");
		for (Addr b : addresses(a.uc_id))
			b.ua_status = b == a ? 1 : 0;
		return done("设置成功");
	}

	JsonObject deleteAddress() {
		Addr a = addrs.remove(addr(num("ua_id", 0)).ua_id);
		List<Addr> rest = addresses(a.uc_id);
		if (a.ua_status == 1 && !rest.isEmpty())
			rest.get(0).ua_status = 1;
		return said("删除成功");
	}

	// --- orders

	Order order(String k) {
		Order o = orders.get(Integer.parseInt(s(k)));
		check(o != null, "订单不存在");
		return o;
	}

	JsonObject createOrder() {
		User u = user(num("c_id", 0));
		Addr a = addr(num("ua_id", 0));
		check(a.uc_id == u.c_id, "地址不属于该用户");
		String[] ids = s("g_id").split(","), ns = s("g_num").split(",");
		check(ids.length == ns.length, "商品与数量不符");
		Order o = new Order();
		o.gids = new int[ids.length];
		o.nums = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			o.gids[i] = Integer.parseInt(ids[i].trim());
			o.nums[i] = Integer.parseInt(ns[i].trim());
			goods(o.gids[i], 0);
			check(o.nums[i] > 0, "商品数量有误");
		}
		JsonObject m = find(arr("sendtypes"), "dm_id", s("method_id"));
		o.method_id = m.get("dm_id").getAsInt();
		o.method = m.get("title").getAsString();
		o.c_id = u.c_id;
		o.is_first = orders.values().stream().anyMatch(x -> x.c_id == u.c_id) ? 0 : 1;
		o.username = a.ua_name;
		o.mobile = a.ua_mobile;
		o.address = a.ua_province + a.ua_city + a.ua_county + a.ua_add_desc;
		check(num("delivery_day", 0) > 0, "配送天数有误");
		o.start_time = day(s("starttime")).toString();
		o.delivery_day = "" + num("delivery_day", 0);
		o.order_money = o.real_money = Double.parseDouble(s("order_money"));
		add(o);
		JsonObject t = new JsonObject(), j = render(o);
		t.add("orders", j);
		t.addProperty("is_first", o.is_first);
		t.add("order_goods", j.get("order_goods"));
		JsonObject r = done("下单成功");
		r.add("list", t);
		return r;
	}

	void add(Order o) {
		o.id = nextId++;
		// The serial is today's date as yyyyMMdd followed by the id padded to five digits, so id 7
		// ends it in 00007.
		o.order_sn = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", o.id);
		o.orderstime = LocalDateTime.now().format(TIME);
		o.image = find(arr("goods"), "g_id", "" + o.gids[0]).get("g_images").getAsString();
		JsonObject st = seed.getAsJsonObject("station");
		o.shopper_id = st.get("shopper_id").getAsInt();
		o.shopper_name = st.get("shopper_name").getAsString();
		o.shopper_mobile = st.get("shopper_mobile").getAsString();
		o.manage_id = st.get("manage_id").getAsInt();
		o.manage_name = st.get("manage_name").getAsString();
		o.manage_mobile = st.get("manage_mobile").getAsString();
		orders.put(o.id, o);
	}

	/** Days the current pause moves the end of delivery back (0 while no resume date is set). */
	static int pauseDays(Order o) {
		// A pause_t three days before start_t gives 3; an open pause, with no start_t, adds
		// nothing yet.
		return o.pause_t.isEmpty() || o.start_t.isEmpty() ? 0 : (int) ChronoUnit.DAYS.between(day(o.pause_t), day(o.start_t));
	}

	static LocalDate finish(Order o) {
		// The end is start_time plus delivery_day plus the folded earlier pauses (extra) plus the
		// current pause, so 30 days with a folded 2-day pause and a current 3-day pause end 35
		// days after start_time.
		return day(o.start_time).plusDays(Integer.parseInt(o.delivery_day) + o.extra + pauseDays(o));
	}

	/** A pause is set from pause_t until start_t (open while start_t is empty) and not over. */
	static boolean pauseSet(Order o) {
		return !o.pause_t.isEmpty() && (o.start_t.isEmpty() || LocalDate.now().isBefore(day(o.start_t)));
	}

	/** The pause has begun (status 4, the paused list); until then the order stays in its list. */
	static boolean paused(Order o) {
		return pauseSet(o) && !LocalDate.now().isBefore(day(o.pause_t));
	}

	/** -1 cancelled, 1 unpaid, 2 to deliver, 3 delivering, 4 paused, 5 finished. */
	static int status(Order o) {
		LocalDate today = LocalDate.now();
		// Status is worked out from the flags and today's date on every call and never stored, in
		// this order: cancelled, then unpaid, then paused, then before start, after the end or in
		// between.
		return o.cancelled ? -1 : o.order_pay == 0 ? 1 : paused(o) ? 4 : today.isBefore(day(o.start_time)) ? 2
				: today.isAfter(finish(o)) ? 5 : 3;
	}

	/** The order as OrderEntityNew / SendOrderList read it. */
	JsonObject render(Order o) {
		o.status = status(o);
		o.finish_time = finish(o).toString();
		// is_pause is 1 for a begun pause with no resume date, 3 for a begun pause with one, 2 for
		// a pause set but not yet begun, and 0 otherwise. pause_status is 3 or 4 while a pause is
		// set, and 2 only for an order to deliver or delivering with more than 3 days left.
		o.is_pause = paused(o) ? (o.start_t.isEmpty() ? 1 : 3) : pauseSet(o) ? 2 : 0;
		o.pause_status = pauseSet(o) ? (o.start_t.isEmpty() ? 3 : 4)
				: o.status >= 2 && o.status <= 3 && ChronoUnit.DAYS.between(LocalDate.now(), finish(o)) > 3 ? 2 : 1;
		o.desc = o.is_pause == 0 ? "" : o.pause_t + "起暂停，" + (o.start_t.isEmpty() ? "恢复时间未定" : o.start_t + "恢复配送");
		o.order_goods = new ArrayList<>();
		for (int i = 0; i < o.gids.length; i++)
			o.order_goods.add(goods(o.gids[i], o.nums[i]));
		JsonObject r = gson.toJsonTree(o).getAsJsonObject();
		r.addProperty("image", img(o.image));
		return r;
	}

	List<Order> ordersOf(int c_id, int... statuses) {
		List<Order> l = new ArrayList<>();
		for (Order o : orders.values())
			for (int st : statuses)
				if (o.c_id == c_id && status(o) == st)
					l.add(0, o);
		return l;
	}

	JsonObject orderList() {
		JsonArray r = new JsonArray();
		for (Order o : page(ordersOf(user(num("c_id", 0)).c_id, num("status", 1)), num("page", 1), 10))
			r.add(render(o));
		return ok(r);
	}

	JsonObject orderDetail() {
		Order o = order("o_id");
		JsonObject l = new JsonObject(), j = render(o);
		l.add("currentorder", j);
		l.add("goods", j.get("order_goods"));
		// qnum holds the id of the voucher chosen for the order, and the answer gives that
		// voucher's money, or 0 with none.
		l.addProperty("qnum", o.qnum == 0 ? 0 : vouchers.get(o.qnum).vo_money);
		return ok(l);
	}

	Order unpaid(String k) {
		Order o = order(k);
		check(status(o) == 1, "订单已支付或已取消");
		return o;
	}

	JsonObject cancel() {
		Order o = unpaid("order_id");
		o.cancelled = true;
		release(o);
		return said("订单已取消");
	}

	void release(Order o) {
		if (o.qnum != 0)
			vouchers.get(o.qnum).vo_status = 0;
		o.qnum = 0;
		o.real_money = o.order_money;
	}

	/** A new unpaid order like the old one, for nums days from the day after it ends. */
	JsonObject renew() {
		Order old = order("order_id");
		int days = num("nums", 0);
		check(old.order_pay == 1 && days > 0, "该订单不能续单");
		Order o = new Order();
		o.gids = old.gids;
		o.nums = old.nums;
		o.c_id = old.c_id;
		o.method_id = old.method_id;
		o.method = old.method;
		o.username = old.username;
		o.mobile = old.mobile;
		o.address = old.address;
		o.parent_oid = old.id;
		o.start_time = finish(old).plusDays(1).toString();
		o.delivery_day = "" + days;
		double daily = 0;
		for (int i = 0; i < o.gids.length; i++)
			daily += goods(o.gids[i], 0).get("g_price").getAsDouble() * o.nums[i];
		// The price comes from the goods, not from the caller: at 3.5 × 2 plus 4 × 1 a day, 30
		// days cost 330.0, rounded to cents.
		o.order_money = o.real_money = Math.round(daily * days * 100) / 100.0;
		add(o);
		return ok(render(o));
	}

	/** Billing stand-in: unpaid unless a test called setPaid for this order. */
	JsonObject pay() {
		Order o = unpaid("o_id");
		check(paid.contains(o.id), "未支付");
		o.order_pay = 1;
		o.pay_type = 1;
		o.pay_style = "在线支付";
		o.money = o.real_money;
		User u = user(o.c_id);
		String now = LocalDateTime.now().format(TIME);
		JsonObject rec = new JsonObject();
		rec.addProperty("content", now + " 支付订单" + o.order_sn + " ￥" + String.format("%.2f", o.real_money));
		u.records.add(0, rec);
		JsonObject m = new JsonObject();
		m.addProperty("time", "" + System.currentTimeMillis() / 1000);
		m.addProperty("title", "订单支付成功");
		m.addProperty("content", "订单" + o.order_sn + "已支付，将于" + o.start_time + "开始配送。");
		u.messages.add(0, m);
		return done("支付成功");
	}

	List<Voucher> userVouchers(User u, double orderMoney) {
		List<Voucher> l = new ArrayList<>();
		for (Voucher v : vouchers.values())
			if (v.c_id == u.c_id && (orderMoney < 0 || v.vo_status == 0 && Double.parseDouble(v.total_money) <= orderMoney
					&& !LocalDate.now().isAfter(LocalDate.parse(v.vo_indate))))
				l.add(v);
		return l;
	}

	JsonObject usableVouchers() {
		Order o = unpaid("o_id");
		return ok(page(userVouchers(user(o.c_id), o.order_money), num("page", 1), 10));
	}

	JsonObject chooseVoucher() {
		Order o = unpaid("order_id");
		Voucher v = vouchers.get(num("num_id", 0));
		check(v != null && userVouchers(user(o.c_id), o.order_money).contains(v), "该优惠券不可用");
		// release first returns any earlier voucher to unused, so an order holds at most one. The
		// price floors at 0, so a 20 voucher on a 15 order gives 0.
		release(o);
		v.vo_status = 1;
		o.qnum = v.vo_id;
		o.real_money = Math.max(0, o.order_money - v.vo_money);
		return said("已使用优惠券");
	}

	// --- pauses

	Order delivering(String k) {
		Order o = order(k);
		check(status(o) >= 2 && status(o) <= 4, "该订单不在配送中");
		return o;
	}

	/** Sets the pause date, folding a finished earlier pause into the end date. */
	void pauseAt(Order o, LocalDate d) {
		check(!d.isBefore(LocalDate.now()) && !d.isBefore(day(o.start_time)) && !d.isAfter(finish(o)), "暂停时间不在配送期内");
		// A pause that is no longer set is over, so its days move into extra before pause_t and
		// start_t are replaced; otherwise finish would lose them.
		if (!pauseSet(o))
			o.extra += pauseDays(o);
		o.pause_t = d.toString();
		o.start_t = "";
	}

	void resumeAt(Order o, String s) {
		check(day(s).isAfter(day(o.pause_t)), "恢复时间需晚于暂停时间");
		o.start_t = day(s).toString();
	}

	JsonObject pause() {
		Order o = delivering("order_id");
		check(!pauseSet(o), "订单已暂停");
		pauseAt(o, day(s("pause_time")));
		return done("暂停成功");
	}

	JsonObject resume(boolean change) {
		Order o = delivering("order_id");
		check(pauseSet(o) && o.start_t.isEmpty() != change, change ? "尚未设置恢复时间" : "恢复时间已设置");
		resumeAt(o, s("start_time"));
		return done("设置成功");
	}

	JsonObject setPause() {
		Order o = delivering("o_id");
		String old = o.pause_t;
		LocalDate d = day(s("pause_time"));
		// Sending the date of the pause already set keeps it as it is; a new date goes through
		// pauseAt and its range check.
		if (!pauseSet(o) || !d.toString().equals(old))
			pauseAt(o, d);
		resumeAt(o, s("start_time"));
		return done("设置成功");
	}

	JsonObject delPause() {
		Order o = delivering("o_id");
		check(pauseSet(o), "您还没有设置暂停");
		o.pause_t = o.start_t = "";
		return done("已取消暂停");
	}

	// --- history, vouchers, comments, likes, suggestions, avatar, records

	JsonObject history() {
		JsonArray r = new JsonArray();
		for (Order o : page(ordersOf(user(num("UserId", 0)).c_id, -1, 5), num("page", 1), 10)) {
			JsonObject h = new JsonObject();
			h.addProperty("id", o.id);
			h.addProperty("order_sn", o.order_sn);
			h.addProperty("order_pay", o.order_pay);
			h.addProperty("real_money", o.real_money);
			h.add("goods", render(o).get("order_goods"));
			r.add(h);
		}
		return ok(r);
	}

	JsonObject comment() {
		JsonObject c = new JsonObject();
		c.addProperty("c_id", user(num("UserId", 0)).c_id);
		c.addProperty("shopper_id", s("shopper_id"));
		c.addProperty("comment", s("comment"));
		c.addProperty("create_time", LocalDateTime.now().format(TIME));
		comments.add(0, c);
		return said("评价成功");
	}

	JsonObject comments() {
		int id = user(num("UserId", 0)).c_id;
		JsonArray r = new JsonArray();
		for (JsonObject c : comments)
			if (c.get("c_id").getAsInt() == id)
				r.add(c);
		return ok(r);
	}

	JsonObject suggest() {
		JsonObject c = new JsonObject();
		c.addProperty("c_id", user(num("c_id", 0)).c_id);
		c.addProperty("desc", s("desc"));
		suggestions.add(c);
		return said("感谢您的反馈");
	}

	JsonObject like() {
		check(likes.add(user(num("c_id", 0)).c_id + "/" + s("shopper_id")), "您已经赞过了");
		return said("点赞成功");
	}

	JsonObject avatar() {
		User u = user(num("c_id", 0));
		byte[] f = files.get("avatar");
		check(f != null && f.length > 0, "请选择头像");
		u.c_image = "avatar/" + u.c_id + "-" + nextId++ + ".jpg";
		uploads.put("/images/" + u.c_image, f);
		JsonObject l = new JsonObject();
		l.addProperty("image", img(u.c_image));
		return ok(l);
	}

	JsonObject records() {
		return ok(page(user(num("c_id", 0)).records, num("page", 1), num("pagesize", 20)));
	}
}
