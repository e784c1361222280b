// Stand-in for the app's backend, which can't be had: answers every Action from state held in memory, and pushes each notice to the app in this process through the JPush stand-in.
package backend;

import backend.Model.Appraisal;
import backend.Model.Booking;
import backend.Model.CashRecord;
import backend.Model.Message;
import backend.Model.Order;
import backend.Model.Publish;
import backend.Model.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * Keeps every account, request, order, notice and SMS code in memory only, so all of it is lost
 * when the server stops, and answers each form post with a Code, Header and Data envelope. Text
 * messages, third-party sign-in, chat tokens and payments are only imitated here, as the comments
 * at each of those places say.
 */
public class BackendServer {

	private static final String TAG = BackendServer.class.getSimpleName();
	public static final String SEED = "stubs/server/backend/seed.json";
	private static final int PAGE = 10;
	private static final long HOUR = 3600000L;
	private static final Set<String> NO_TOKEN = Set.of("Login", "Logout", "CheckMobile", "SendSMS", "MobileReg",
			"OAuthLogin", "ResetPassword", "AppVersion", "Region", "GetDestList", "GetArticleList", "SearchHotDestinations");

	private final HttpServer server;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final SecureRandom random = new SecureRandom();
	private final long started = System.currentTimeMillis();
	private final JsonObject seed;
	private final Map<Integer, String> regions = new HashMap<Integer, String>();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final Map<String, Integer> oauth = new HashMap<String, Integer>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Integer> devices = new HashMap<String, Integer>();
	private final List<Publish> publishes = new ArrayList<Publish>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Appraisal> appraisals = new ArrayList<Appraisal>();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<CashRecord> cashRecords = new ArrayList<CashRecord>();
	private final Set<String> favorites = new HashSet<String>();
	private int lastId;
	private boolean pushing;

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public BackendServer(int port) throws IOException {
		this(port, Paths.get(SEED));
	}

	public BackendServer(int port, Path seedFile) throws IOException {
		seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
		loadSeed();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** In-process (tests and the start): notices are pushed to the app through the JPush stand-in. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.pushing = true;
		return s;
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(TAG + ": listening on " + s.getBaseUrl());
	}

	/** The value for the app's Constants.HOST_ADDRESS. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code sent to this number (null if none), as its owner reads it on the phone. */
	public synchronized String lastSmsCode(String countryCode, String mobile) {
		return smsCodes.get(countryCode + " " + mobile);
	}

	/** What Ping++ would tell the server once a charge is paid; only a test makes it. */
	public synchronized boolean confirmPayment(String orderNumber) {
		for (Order o : orders) {
			if (String.valueOf(o.number).equals(orderNumber) && o.status == 0) {
				o.status = 1;
				Publish p = publish(o.publishId);
				if (p != null && p.status == 1) {
					p.status = 3;
				}
				message(o.userId, 3, 30, "Payment received", "Order " + o.number + " is paid: $" + money(o.price), "PublishId", o.publishId);
				message(o.translatorId, 3, 30, "New order", "Order " + o.number + " was paid by " + user(o.userId).realName, "PublishId", o.publishId);
				return true;
			}
		}
		return false;
	}

	private void loadSeed() {
		for (JsonElement c : seed.getAsJsonArray("countries")) {
			JsonObject country = c.getAsJsonObject();
			regions.put(country.get("RegionId").getAsInt(), country.get("Name").getAsString());
			for (JsonElement pe : country.getAsJsonArray("Region")) {
				JsonObject prov = pe.getAsJsonObject();
				regions.put(prov.get("RegionId").getAsInt(), prov.get("Name").getAsString());
				for (JsonElement ce : prov.getAsJsonArray("Region")) {
					JsonObject city = ce.getAsJsonObject();
					regions.put(city.get("RegionId").getAsInt(), city.get("Name").getAsString());
				}
			}
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject s = e.getAsJsonObject();
			User u = newUser(s.get("CountryCode").getAsString(), s.get("Mobile").getAsString(), md5(s.get("Password").getAsString()));
			u.type = s.get("UserType").getAsInt();
			u.realName = str(s, "RealName");
			u.gender = s.get("Gender").getAsInt();
			u.birthday = str(s, "Birthday");
			u.education = s.get("Education").getAsInt();
			u.language = str(s, "Language");
			u.level = s.get("Level").getAsInt();
			u.price = s.get("Price").getAsDouble();
			u.personalIntroduce = str(s, "PersonalIntroduce");
			u.companyName = str(s, "CompanyName");
			u.companyIntroduce = str(s, "CompanyIntroduce");
			setRegion(u, s.get("RegionId").getAsInt());
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if ("GET".equals(ex.getRequestMethod())) {
				serveFile(ex, path);
				return;
			}
			String last = path.substring(path.lastIndexOf('/') + 1);
			if (last.equals("GetMiniInfo") || last.equals("GetPayProof")) {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				JsonObject req = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
				JsonObject out;
				synchronized (this) {
					out = last.equals("GetMiniInfo") ? miniInfo(req) : payProof(req);
				}
				send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
			String action = p.getOrDefault("Action", last);
			send(ex, 200, "application/json; charset=utf-8", answer(action, p).toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8", envelope(10500, "Server error: " + e, new JsonObject()).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private synchronized void serveFile(HttpExchange ex, String path) throws IOException {
		if (path.startsWith("/img/u")) {
			User u = user(leadingInt(path.substring(6)));
			if (u != null && u.icon != null) {
				boolean jpeg = u.icon.length > 1 && (u.icon[0] & 0xff) == 0xff && (u.icon[1] & 0xff) == 0xd8;
				send(ex, 200, jpeg ? "image/jpeg" : "image/png", u.icon);
				return;
			}
		} else if (path.startsWith("/h5/")) {
			String title = null, text = null;
			int id = leadingInt(path.substring(5));
			String kind = path.substring(4, 5);
			if (path.equals("/h5/terms")) {
				title = str(seed.getAsJsonObject("terms"), "Title");
				text = str(seed.getAsJsonObject("terms"), "Text");
			}
			for (JsonElement e : seed.getAsJsonArray(kind.equals("a") ? "articles" : "banners")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get(kind.equals("a") ? "ArticleID" : "BannerId").getAsInt() == id) {
					title = str(o, kind.equals("a") ? "ArticleTitle" : "BannerTitle");
					text = str(o, "Abstract");
				}
			}
			if (title != null) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>" + text + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static int leadingInt(String s) {
		int n = 0;
		while (n < s.length() && Character.isDigit(s.charAt(n))) {
			n++;
		}
		return n == 0 ? -1 : Integer.parseInt(s.substring(0, n));
	}

	private synchronized JsonObject answer(String action, Map<String, String> p) {
		int code = 0;
		String error = "";
		JsonObject data;
		try {
			String token = p.get("Token");
			User me = token == null ? null : user(tokens.getOrDefault(token, -1));
			if (me == null && !NO_TOKEN.contains(action)) {
				throw new Fail(10300, token == null || token.isEmpty() ? "Please log in" : "Token expired, please log in again");
			}
			data = dispatch(action, p, me, token);
		} catch (Fail f) {
			code = f.code;
			error = f.getMessage();
			data = new JsonObject();
		}
		System.out.println(TAG + ": " + action + " -> " + code + (error.isEmpty() ? "" : " " + error));
		return envelope(code, error, data);
	}

	private JsonObject envelope(int code, String error, JsonObject data) {
		JsonObject header = obj("ErrorMessage", error, "Time", now());
		return obj("Code", code, "Header", header, "Data", data);
	}

	private JsonObject dispatch(String action, Map<String, String> p, User me, String token) {
		switch (action) {
		case "Login": return login(p);
		case "Logout": tokens.remove(token == null ? "" : token); return new JsonObject();
		case "CheckMobile": return checkMobile(p);
		case "SendSMS": return sendSms(p);
		case "MobileReg": return mobileReg(p);
		case "OAuthLogin": return oAuthLogin(p);
		case "ResetPassword": return resetPassword(p);
		case "GetUser": return userJson(me);
		case "ModifyUser": return new JsonObject();
		case "ModifyUserItem": return modifyUserItem(me, p);
		case "MobileBind": return mobileBind(me, p);
		case "BankCardBind": return bankCardBind(me, p);
		case "SendFeedback": text(p, "Content", 300, true); return new JsonObject();
		case "GetCash": return getCash(me, p);
		case "GetCashHistory": return cashHistory(me, p);
		case "ChangeUserType": me.type = role(p); return new JsonObject();
		case "GetAppraiseList": return appraiseList(p);
		case "GetDestList": return destinations("");
		case "SearchHotDestinations": return destinations(p.getOrDefault("Content", "").trim().toLowerCase(Locale.ROOT));
		case "GetArticleList": return articles(me, p);
		case "GetOrderList": return orderList(me, p);
		case "GetOrderDetail": return orderDetail(me, p);
		case "CompleteOrder": return completeOrder(me, p);
		case "RePublishOrder": return rePublishOrder(me, p);
		case "CancelOrder": return cancelOrder(me, p);
		case "SendAppraise": return sendAppraise(me, p);
		case "SendComplain": return sendComplain(me, p);
		case "GetLastMessages": return lastMessages(me);
		case "GetMessageList": return messageList(me, p);
		case "GetMessageDetail": return messageDetail(me, p);
		case "SearchTranslator": return searchTranslator(me, p);
		case "GetPublishDetail": return publishDetail(me);
		case "CancelPublish": myPublish(me, p).status = 2; return new JsonObject();
		case "GetRecvOrderTranslators": return recvTranslators(me, p);
		case "GetTranslatorDetail": return translatorDetail(me, p);
		case "GetUserDetail": return userDetail(p);
		case "AddFavorite": return favorite(me, p, true);
		case "CancelFavorite": return favorite(me, p, false);
		case "GetPublishList": return publishList(me, p);
		case "BookOrder": return bookOrder(me, p);
		case "PayOrder": return payOrder(me, p);
		case "AppVersion": return appVersion();
		case "Region": return obj("Country", seed.getAsJsonArray("countries").deepCopy());
		default: throw new Fail(10400, "Unknown action " + action);
		}
	}

	// ---- login module ----

	private JsonObject login(Map<String, String> p) {
		User u = account(p);
		if (u == null) {
			throw new Fail(10302, "This mobile number is not registered");
		}
		if (u.failedLogins >= 5) {
			throw new Fail(10000, "Too many failed logins, reset your password");
		}
		if (!u.password.equalsIgnoreCase(p.getOrDefault("Password", ""))) {
			u.failedLogins++;
			throw new Fail(u.failedLogins >= 5 ? 10000 : 10301, "Wrong password");
		}
		u.failedLogins = 0;
		if (p.containsKey("UserType")) {
			u.type = role(p);
		}
		return session(u, p);
	}

	/** The device's push id now belongs to this account. */
	private JsonObject session(User u, Map<String, String> p) {
		if (!p.getOrDefault("RegistrationID", "").isEmpty()) {
			devices.put(p.get("RegistrationID"), u.id);
		}
		String token = hex(16);
		tokens.put(token, u.id);
		// TokenRongyun is built from the user id here, whereas a real RongCloud token is issued by
		// RongCloud's server API.
		return obj("TokenApp", token, "TokenRongyun", "rong-" + u.id, "ShouldFillInfo", todo(u) == 1 ? "1" : "0");
	}

	private JsonObject checkMobile(Map<String, String> p) {
		boolean free = account(p) == null;
		return obj("Available", free ? "1" : "0", "Message", free ? "This number can be registered" : "This number is already registered");
	}

	/**
	 * No text message is sent here: the code is only kept in smsCodes, where checkSms compares
	 * against it and a test reads it through lastSmsCode.
	 */
	private JsonObject sendSms(Map<String, String> p) {
		String mobile = mobile(p);
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(countryCode(p) + " " + mobile, code);
		return obj("MessageId", "sms-" + nextId());
	}

	/** The code the user typed must be the one SendSMS sent to this number. */
	private void checkSms(String countryCode, String mobile, String typed) {
		if (typed == null || !typed.equals(smsCodes.get(countryCode + " " + mobile))) {
			throw new Fail(10314, "Wrong SMS code");
		}
	}

	private JsonObject mobileReg(Map<String, String> p) {
		String mobile = mobile(p);
		checkSms(countryCode(p), mobile, p.get("SmsCode"));
		if (account(p) != null) {
			throw new Fail(10311, "This mobile number is already registered");
		}
		User u = newUser(countryCode(p), mobile, password(p));
		message(u.id, 1, 51, "Welcome", "Welcome! Complete your profile to get started.");
		return session(u, p);
	}

	private JsonObject oAuthLogin(Map<String, String> p) {
		String key = p.getOrDefault("ThirdParty", "") + ":" + p.getOrDefault("OpenID", "");
		// Only emptiness is checked: the AccessToken is never verified with the third party, and
		// an unknown ThirdParty and OpenID pair simply gets a new, empty account.
		if (p.getOrDefault("OpenID", "").isEmpty() || p.getOrDefault("AccessToken", "").isEmpty()) {
			throw new Fail(10313, "Third-party sign-in failed");
		}
		Integer id = oauth.get(key);
		User u = id == null ? newUser("", "", "") : user(id);
		oauth.put(key, u.id);
		return session(u, p);
	}

	private JsonObject resetPassword(Map<String, String> p) {
		checkSms(countryCode(p), mobile(p), p.get("SmsCode"));
		User u = account(p);
		if (u == null) {
			throw new Fail(10302, "This mobile number is not registered");
		}
		u.password = password(p);
		u.failedLogins = 0;
		return new JsonObject();
	}

	// ---- user module ----

	private JsonObject userJson(User u) {
		return obj("Id", u.id, "UserType", u.type, "RealName", u.realName, "TelPhone", u.mobile,
				"CountryCode", u.countryCode.isEmpty() ? 0 : Integer.parseInt(u.countryCode), "RegionId", u.regionId,
				"City", u.city, "Gender", u.gender, "Birthday", u.birthday,
				"Education", u.education, "Language", u.language, "PersonalIntroduce", u.personalIntroduce,
				"CompanyName", u.companyName, "CompanyIntroduce", u.companyIntroduce, "Status", u.level,
				"Appraise", appraise(u.id), "BalanceAvaiable", u.balance, "BalanceFrozen", u.frozen,
				"BankAccount", u.bankAccount, "BankName", u.bankName, "UserIconUrl", iconUrl(u), "TodoFillInfo", todo(u));
	}

	private JsonObject modifyUserItem(User me, Map<String, String> p) {
		boolean changed = false;
		for (Map.Entry<String, String> e : p.entrySet()) {
			String v = e.getValue();
			switch (e.getKey()) {
			case "RealName": me.realName = text(p, "RealName", 50, false); break;
			case "UserType": me.type = role(p); break;
			case "Birthday": me.birthday = text(p, "Birthday", 10, false); break;
			case "Education": me.education = range(p, "Education", -1, seed.getAsJsonArray("educations").size() - 1); break;
			case "Gender": me.gender = range(p, "Gender", 0, 1); break;
			case "Location": setRegion(me, integer(p, "Location")); break;
			case "Language": me.language = language(v); break;
			case "CompanyName": me.companyName = text(p, "CompanyName", 50, false); break;
			case "CompanyIntroduce": me.companyIntroduce = text(p, "CompanyIntroduce", 300, false); break;
			case "PersonalIntroduce": me.personalIntroduce = text(p, "PersonalIntroduce", 300, false); break;
			case "UserIcon":
				try {
					String b64 = v.replaceFirst("^data:[^,]*,", "").replaceAll("\\s", "");
					me.icon = Base64.getDecoder().decode(b64);
				} catch (IllegalArgumentException ex) {
					throw new Fail(10401, "The picture could not be read");
				}
				if (me.icon.length == 0) {
					throw new Fail(10401, "The picture is empty");
				}
				me.iconVersion++;
				break;
			default: continue;
			}
			changed = true;
		}
		if (!changed) {
			throw new Fail(10400, "Nothing to change");
		}
		me.updateDate = now();
		return obj("UpdateDate", me.updateDate, "HeadUrl", iconUrl(me), "TodoFillInfo", todo(me));
	}

	private JsonObject mobileBind(User me, Map<String, String> p) {
		String mobile = mobile(p);
		checkSms(me.countryCode, me.mobile, p.get("OldSmsCode"));
		checkSms(countryCode(p), mobile, p.get("SmsCode"));
		User other = account(p);
		if (other != null && other != me) {
			throw new Fail(10311, "This mobile number is used by another account");
		}
		me.mobile = mobile;
		me.countryCode = countryCode(p);
		return new JsonObject();
	}

	private JsonObject bankCardBind(User me, Map<String, String> p) {
		String card = p.getOrDefault("CardNumber", "").replace(" ", "");
		if (!card.matches("\\d{8,30}")) {
			throw new Fail(10403, "Invalid card number");
		}
		me.bankName = text(p, "BankName", 50, true);
		text(p, "RealName", 50, true);
		me.bankAccount = card;
		return new JsonObject();
	}

	private JsonObject getCash(User me, Map<String, String> p) {
		double amount;
		try {
			amount = Double.parseDouble(p.getOrDefault("Amount", ""));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (!(amount > 0)) {
			throw new Fail(10404, "Invalid amount");
		}
		if (me.bankAccount.isEmpty()) {
			throw new Fail(10405, "Bind a bank card first");
		}
		if (!me.bankAccount.equals(p.getOrDefault("Account", ""))) {
			throw new Fail(10406, "The account does not match your bank card");
		}
		if (amount > me.balance + 1e-9) {
			throw new Fail(10407, "Insufficient balance");
		}
		me.balance = round2(me.balance - amount);
		me.frozen = round2(me.frozen + amount);
		CashRecord r = new CashRecord();
		r.id = nextId();
		r.userId = me.id;
		r.amount = amount;
		r.time = System.currentTimeMillis();
		r.balance = me.balance;
		cashRecords.add(r);
		message(me.id, 1, 52, "Withdrawal requested", "$" + money(amount) + " to " + me.bankName + ", in review");
		return new JsonObject();
	}

	private JsonObject cashHistory(User me, Map<String, String> p) {
		return obj("Historys", page(cashRecords, r -> r.userId == me.id, r -> r.id, cursor(p, "MaxId"),
				r -> obj("CashHistoryID", String.valueOf(r.id), "Amount", money(r.amount), "ApplyStatus", r.status,
						"ApplyTime", r.time, "Balance", money(r.balance))));
	}

	private JsonObject appraiseList(Map<String, String> p) {
		int to = integer(p, "Id");
		return obj("AppraiseList", page(appraisals, a -> a.toId == to, a -> a.id, cursor(p, "Index"), a -> {
			User from = user(a.fromId);
			return obj("AppraiseId", String.valueOf(a.id), "RealName", from.realName, "Value", Math.round(a.value),
					"Time", a.time, "Content", a.content, "UserIconUrl", iconUrl(from));
		}));
	}

	// ---- home module ----

	private JsonObject destinations(String search) {
		JsonArray dests = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("destinations")) {
			JsonObject d = e.getAsJsonObject();
			String name = str(d, "DestName"), desc = str(d, "DestDesc");
			if ((name + "\n" + desc).toLowerCase(Locale.ROOT).contains(search)) {
				int region = d.get("RegionId").getAsInt();
				long num = users.stream().filter(u -> u.type == 1 && u.regionId == region).count();
				dests.add(obj("DestID", d.get("DestID").getAsInt(), "DestName", name, "DestDesc", desc, "bgSrc", str(d, "bgSrc"), "TranslatorNum", num));
			}
		}
		if (dests.size() == 0) {
			throw new Fail(110501, "No destination found");
		}
		JsonArray banners = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject().deepCopy();
			b.addProperty("BannerUrl", getBaseUrl() + "h5/b" + b.get("BannerId").getAsInt());
			banners.add(b);
		}
		return obj("Destinations", dests, "Banners", banners);
	}

	private JsonObject articles(User me, Map<String, String> p) {
		int city = p.getOrDefault("CityId", "").isEmpty() ? 0 : integer(p, "CityId");
		int type = p.getOrDefault("ArticleType", "").isEmpty() ? 0 : integer(p, "ArticleType");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray("articles")) {
			all.add(e.getAsJsonObject());
		}
		JsonArray list = page(all, a -> a.get("ArticleType").getAsInt() == type && (city == 0 || a.get("CityId").getAsInt() == city),
				a -> a.get("ArticleID").getAsInt(), cursor(p, "MaxId"),
				a -> obj("ArticleID", a.get("ArticleID").getAsString(), "ArticleTitle", str(a, "ArticleTitle"),
						"BackgroundSrc", str(a, "BackgroundSrc"), "ArticleUrl", getBaseUrl() + "h5/a" + a.get("ArticleID").getAsInt(),
						"Abstract", str(a, "Abstract")));
		if (type == 1 && me != null) {
			for (JsonElement e : list) {
				me.lastNewsSeen = Math.max(me.lastNewsSeen, e.getAsJsonObject().get("ArticleID").getAsInt());
			}
		}
		return obj("Articles", list);
	}

	// ---- order module ----

	private JsonObject orderList(User me, Map<String, String> p) {
		return obj("Orders", page(orders, o -> (me.type == 1 ? o.translatorId : o.userId) == me.id, o -> o.id, cursor(p, "MaxId"), o -> {
			User other = other(o, me);
			long[] t = slots(o.times, false);
			return obj("OrderId", o.id, "OrderPrice", o.price, "OrderNumber", o.number, "OrderStatus", o.status,
					"StartTime", t[0], "EndTime", t[t.length - 1], "OrderTime", t[0], "UserIcon", iconUrl(other),
					"RealName", other.realName, "UserId", other.id);
		}));
	}

	private JsonObject orderDetail(User me, Map<String, String> p) {
		Order o = order(me, p);
		User other = other(o, me);
		return obj("OrderId", o.id, "OrderStatus", o.status, "OrderNumber", o.number, "OrderPrice", o.price,
				"OrderTime", o.times, "CreateTime", o.createTime, "Language", o.language, "City", o.city, "Address", o.address,
				"Phone", o.status == 1 || o.status == 3 ? other.mobile : "", "UserId", other.id, "RealName", other.realName,
				"UserIcon", iconUrl(other), "Grade", other.level, "Appraise", appraise(other.id));
	}

	private JsonObject completeOrder(User me, Map<String, String> p) {
		Order o = order(me, p);
		if (o.userId != me.id || o.translatorId != integer(p, "TranslatorId")) {
			throw new Fail(10321, "Only the traveller of this order can complete it");
		}
		if (o.status != 1) {
			throw new Fail(10322, "Only a paid order can be completed");
		}
		o.status = 3;
		User t = user(o.translatorId);
		t.balance = round2(t.balance + o.price);
		message(t.id, 3, 30, "Order completed", "Order " + o.number + " is complete, $" + money(o.price) + " added to your balance", "PublishId", o.publishId);
		return new JsonObject();
	}

	private JsonObject rePublishOrder(User me, Map<String, String> p) {
		Order old = order(me, p);
		if (old.userId != me.id) {
			throw new Fail(10321, "Only the traveller of this order can renew it");
		}
		if (old.status != 3) {
			throw new Fail(10322, "Only a completed order can be renewed");
		}
		double rate;
		try {
			rate = Double.parseDouble(p.getOrDefault("HourPrice", ""));
		} catch (NumberFormatException e) {
			rate = 0;
		}
		if (!(rate > 0)) {
			throw new Fail(10400, "Invalid fee");
		}
		long[] t = slots(p.getOrDefault("Times", ""), true);
		Order o = newOrder(0, me.id, old.translatorId, join(t), round2(old.hourPrice * rate));
		o.language = old.language;
		o.city = old.city;
		o.address = old.address;
		message(me.id, 3, 13, "Order renewed", "Pay order " + o.number + " to confirm it: $" + money(o.price));
		return payJson(o);
	}

	private JsonObject cancelOrder(User me, Map<String, String> p) {
		Order o = order(me, p);
		if (o.userId != me.id) {
			throw new Fail(10321, "Only the traveller of this order can cancel it");
		}
		if (o.status > 1 || slots(o.times, false)[0] <= System.currentTimeMillis()) {
			throw new Fail(10322, "This order can no longer be cancelled");
		}
		boolean paid = o.status == 1;
		o.status = 2;
		message(me.id, 3, paid ? 33 : 32, "Order cancelled", "Order " + o.number + " was cancelled" + (paid ? ", $" + money(o.price) + " will be refunded" : ""));
		message(o.translatorId, 3, 32, "Order cancelled", "Order " + o.number + " was cancelled by the traveller");
		return new JsonObject();
	}

	private JsonObject sendAppraise(User me, Map<String, String> p) {
		Order o = order(me, p);
		if (integer(p, "UserIdTo") != other(o, me).id) {
			throw new Fail(10321, "You can only appraise the other side of this order");
		}
		if (o.status != 1 && o.status != 3) {
			throw new Fail(10322, "This order cannot be appraised");
		}
		for (Appraisal a : appraisals) {
			if (a.orderId == o.id && a.fromId == me.id) {
				throw new Fail(10329, "You have already appraised this order");
			}
		}
		float value;
		try {
			value = Float.parseFloat(p.getOrDefault("Appraise", ""));
		} catch (NumberFormatException e) {
			value = -1;
		}
		if (value < 0 || value > 5) {
			throw new Fail(10400, "Invalid rating");
		}
		Appraisal a = new Appraisal();
		a.id = nextId();
		a.orderId = o.id;
		a.fromId = me.id;
		a.toId = other(o, me).id;
		a.value = value;
		a.content = text(p, "Content", 300, false);
		a.time = System.currentTimeMillis();
		appraisals.add(a);
		message(a.toId, 1, 51, "New appraisal", me.realName + " rated order " + o.number + ": " + value);
		return new JsonObject();
	}

	private JsonObject sendComplain(User me, Map<String, String> p) {
		Order o = order(me, p);
		String ids = p.getOrDefault("ReasonId", "");
		language(ids);
		String reason = text(p, "Reason", 300, false);
		if (ids.isEmpty() && reason.isEmpty()) {
			throw new Fail(10400, "Please give a reason");
		}
		message(me.id, 1, 51, "Complaint received", "We will look into order " + o.number + ".");
		return new JsonObject();
	}

	// ---- message module ----

	private JsonObject lastMessages(User me) {
		JsonObject out = obj("SystemMessage", latest(me, 1), "OrderMessage", latest(me, 3), "NewMessage", new JsonObject());
		int unread = 0;
		JsonObject news = null;
		for (JsonElement e : seed.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			int id = a.get("ArticleID").getAsInt();
			if (a.get("ArticleType").getAsInt() == 1) {
				unread += id > me.lastNewsSeen ? 1 : 0;
				if (news == null || id > news.get("ArticleID").getAsInt()) {
					news = a;
				}
			}
		}
		if (news != null) {
			out.add("NewMessage", obj("Id", news.get("ArticleID").getAsInt(), "Type", 2, "SubType", 0, "Title", str(news, "ArticleTitle"),
					"Content", str(news, "Abstract"), "Time", started, "NewMessage", unread));
		}
		return out;
	}

	private JsonObject latest(User me, int type) {
		Message last = null;
		int unread = 0;
		for (Message m : messages) {
			if (m.userId == me.id && m.type == type) {
				last = m;
				unread += m.read ? 0 : 1;
			}
		}
		return last == null ? new JsonObject() : messageJson(last, unread);
	}

	private JsonObject messageJson(Message m, int unread) {
		return obj("Id", m.id, "Type", m.type, "SubType", m.subType, "Title", m.title, "Content", m.content, "Time", m.time, "NewMessage", unread);
	}

	private JsonObject messageList(User me, Map<String, String> p) {
		int type = integer(p, "Type");
		return obj("Messages", page(messages, m -> m.userId == me.id && m.type == type, m -> m.id, cursor(p, "MaxId"),
				m -> messageJson(m, m.read ? 0 : 1)));
	}

	private JsonObject messageDetail(User me, Map<String, String> p) {
		int id = integer(p, "Id");
		for (Message m : messages) {
			if (m.id == id && m.userId == me.id) {
				m.read = true;
				return obj("Id", m.id, "SubType", m.subType, "Type", m.type, "Time", m.time, "Content", m.content, "Title", m.title);
			}
		}
		throw new Fail(10330, "Message not found");
	}

	// ---- translator module ----

	private JsonObject searchTranslator(User me, Map<String, String> p) {
		if (me.type != 0) {
			throw new Fail(10340, "Switch to traveller to publish a request");
		}
		expirePublishes();
		for (Publish old : publishes) {
			if (old.userId == me.id && old.status == 1) {
				throw new Fail(10326, "You already have an open request");
			}
		}
		Publish pub = new Publish();
		pub.times = join(slots(p.getOrDefault("Times", ""), true));
		pub.level = range(p, "Level", 0, 3);
		pub.language = language(p.getOrDefault("Language", ""));
		pub.regionId = integer(p, "RegionId");
		pub.city = regions.getOrDefault(pub.regionId, "");
		pub.address = text(p, "Address", 200, false);
		pub.id = nextId();
		pub.userId = me.id;
		pub.publishTime = System.currentTimeMillis();
		for (User t : users) {
			if (matches(pub, t)) {
				pub.notified++;
				message(t.id, 3, 10, "New request", "A traveller needs a translator in " + pub.city + " " + pub.address, "PublishId", pub.id);
			}
		}
		publishes.add(pub);
		message(me.id, 3, 10, "Request published", pub.notified + " translators were notified", "PublishId", pub.id);
		return obj("NotifiedTranslatorNum", pub.notified, "Message", pub.notified + " translators were notified");
	}

	private JsonObject publishDetail(User me) {
		expirePublishes();
		Publish pub = null;
		for (Publish x : publishes) {
			if (x.userId == me.id) {
				pub = x;
			}
		}
		if (pub == null) {
			return obj("Status", 0);
		}
		return obj("NotifiedTranslatorNum", pub.notified, "PublishTime", pub.publishTime, "PublishId", pub.id,
				"RecvOrderTransNum", pub.bookings.size(), "Level", pub.level, "Language", pub.language, "RegionId", pub.regionId,
				"Status", pub.status, "City", pub.city, "Address", pub.address, "Times", pub.times);
	}

	private JsonObject recvTranslators(User me, Map<String, String> p) {
		Publish pub = myPublish(me, p);
		boolean favOnly = "1".equals(p.get("Favorite"));
		return obj("Translators", page(pub.bookings, b -> !favOnly || favorites.contains(pub.id + ":" + b.translatorId), b -> b.id,
				cursor(p, "MaxId"), b -> {
					User t = user(b.translatorId);
					return obj("Id", b.id, "UserId", t.id, "RealName", t.realName, "Level", t.level, "Price", b.price, "UserIconUrl", iconUrl(t));
				}));
	}

	private JsonObject translatorDetail(User me, Map<String, String> p) {
		int id = integer(p, "Id");
		for (Publish pub : publishes) {
			for (Booking b : pub.bookings) {
				if (b.id == id && pub.userId == me.id) {
					JsonObject out = roleJson(user(b.translatorId), b.id);
					Order o = findOrder(pub.id, b.translatorId);
					out.addProperty("PayStatus", o != null && (o.status == 1 || o.status == 3) ? 1 : 0);
					out.addProperty("IsFavorite", favorites.contains(pub.id + ":" + b.translatorId) ? 1 : 0);
					out.addProperty("OrderId", o == null ? 0 : o.id);
					return out;
				}
			}
		}
		throw new Fail(10331, "Translator not found");
	}

	private JsonObject userDetail(Map<String, String> p) {
		User u = user(integer(p, "Id"));
		if (u == null) {
			throw new Fail(10331, "User not found");
		}
		return roleJson(u, u.id);
	}

	private JsonObject roleJson(User u, int id) {
		Appraisal last = null;
		for (Appraisal a : appraisals) {
			if (a.toId == u.id) {
				last = a;
			}
		}
		JsonArray educations = seed.getAsJsonArray("educations");
		String education = u.education >= 0 && u.education < educations.size() ? educations.get(u.education).getAsString() : "";
		JsonObject out = obj("Id", id, "TransUserId", u.id, "RealName", u.realName, "Appraise", appraise(u.id),
				"Gender", u.gender, "CompanyIntroduce", u.companyIntroduce, "PersonalIntroduce", u.personalIntroduce,
				"Grade", u.level, "UserIconUrl", iconUrl(u), "Birthday", u.birthday, "Education", education,
				"CompanyName", u.companyName, "Language", u.language);
		if (last != null) {
			out.add("AppraiseInfo", obj("AppraiseId", String.valueOf(last.id), "RealName", user(last.fromId).realName,
					"Appraise", Math.round(last.value), "Time", last.time, "Content", last.content, "UserIconUrl", iconUrl(user(last.fromId))));
		}
		return out;
	}

	private JsonObject favorite(User me, Map<String, String> p, boolean add) {
		Publish pub = myPublish(me, p);
		int trans = integer(p, "Id");
		if (booking(pub, trans) == null) {
			throw new Fail(10328, "This translator has not accepted your request");
		}
		if (add) {
			favorites.add(pub.id + ":" + trans);
		} else {
			favorites.remove(pub.id + ":" + trans);
		}
		return new JsonObject();
	}

	private JsonObject publishList(User me, Map<String, String> p) {
		if (me.type != 1) {
			throw new Fail(10340, "Switch to translator to see requests");
		}
		expirePublishes();
		return obj("Publishes", page(publishes, x -> x.status == 1 && matches(x, me), x -> x.id, cursor(p, "MaxId"), x -> {
			User owner = user(x.userId);
			return obj("Id", x.id, "PublishId", x.id, "UserId", owner.id, "CompanyName", owner.displayName(), "Address", x.address,
					"Language", x.language, "Price", me.price, "Status", booking(x, me.id) == null ? 0 : 1, "Time", x.times);
		}));
	}

	private JsonObject bookOrder(User me, Map<String, String> p) {
		if (me.type != 1) {
			throw new Fail(10340, "Switch to translator to accept requests");
		}
		expirePublishes();
		Publish pub = publish(integer(p, "PublishId"));
		if (pub == null || pub.status != 1 || pub.userId == me.id) {
			throw new Fail(10324, "This request is no longer open");
		}
		if (booking(pub, me.id) == null) {
			Booking b = new Booking();
			b.id = nextId();
			b.publishId = pub.id;
			b.translatorId = me.id;
			b.price = me.price;
			pub.bookings.add(b);
			message(pub.userId, 3, 11, "A translator accepted", me.realName + " accepted your request for " + pub.city,
					"PublishId", pub.id, "ReceiveNum", pub.bookings.size());
		}
		return new JsonObject();
	}

	private JsonObject payOrder(User me, Map<String, String> p) {
		Publish pub = myPublish(me, p);
		int trans = integer(p, "TransId");
		Booking b = booking(pub, trans);
		if (b == null) {
			throw new Fail(10328, "This translator has not accepted your request");
		}
		for (Order o : orders) {
			if (o.publishId == pub.id && o.translatorId != trans && (o.status == 1 || o.status == 3)) {
				throw new Fail(10322, "This request is already paid");
			}
		}
		Order o = findOrder(pub.id, trans);
		if (o == null) {
			if (pub.status != 1) {
				throw new Fail(10322, "This request is closed");
			}
			o = newOrder(pub.id, me.id, trans, pub.times, b.price);
			o.language = pub.language;
			o.city = pub.city;
			o.address = pub.address;
			message(me.id, 3, 30, "Waiting for payment", "Pay order " + o.number + ": $" + money(o.price), "PublishId", pub.id);
		}
		return payJson(o);
	}

	private JsonObject payJson(Order o) {
		return obj("OrderId", o.id, "OrderNumber", o.number, "OrderAmount", o.price, "PayAmount", o.price, "RealName", user(o.translatorId).realName,
				"Language", o.language, "City", o.city, "Address", o.address, "StartTime", slots(o.times, false)[0]);
	}

	// ---- public module and the JSON calls ----

	private JsonObject appVersion() {
		JsonObject v = seed.getAsJsonObject("version").deepCopy();
		v.addProperty("DownUrl", getBaseUrl() + str(v, "DownUrl"));
		return obj("update", obj("android", v));
	}

	private JsonObject miniInfo(JsonObject req) {
		int id = req.has("UserId") ? req.get("UserId").getAsInt() : -1;
		User u = user(id);
		if (u == null) {
			return obj("UserId", id, "Name", "", "UserIcon", "");
		}
		return obj("UserId", u.id, "Name", u.realName, "UserIcon", iconUrl(u));
	}

	private JsonObject payProof(JsonObject req) {
		String channel = req.has("channel") ? req.get("channel").getAsString() : "";
		String no = req.has("order_no") ? req.get("order_no").getAsString() : "";
		long cents = req.has("amount") ? Math.round(req.get("amount").getAsDouble() * 100) : -1;
		Order order = null;
		for (Order o : orders) {
			if (String.valueOf(o.number).equals(no)) {
				order = o;
			}
		}
		String error = !channel.equals("alipay") && !channel.equals("wx") ? "Unsupported channel " + channel
				: order == null ? "No such order " + no
				: order.status != 0 ? "Order " + no + " is not waiting for payment"
				: Math.round(order.price * 100) != cents ? "Amount does not match order " + no : null;
		if (error != null) {
			return obj("error", obj("type", "invalid_request_error", "message", error));
		}
		// The answer has none of the channel credential that a real Ping++ charge carries, and
		// making it leaves the order unpaid; the order only turns paid when confirmPayment is
		// called.
		return obj("id", "ch_" + hex(12), "object", "charge", "channel", channel, "order_no", no, "amount", cents);
	}

	// ---- state helpers ----

	private int nextId() {
		return ++lastId;
	}

	private User newUser(String countryCode, String mobile, String password) {
		User u = new User();
		u.id = nextId();
		u.countryCode = countryCode;
		u.mobile = mobile;
		u.password = password;
		users.add(u);
		return u;
	}

	private User user(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	private User account(Map<String, String> p) {
		String mobile = mobile(p);
		String cc = p.getOrDefault("CountryCode", "").isEmpty() ? "" : countryCode(p);
		for (User u : users) {
			if (u.mobile.equals(mobile) && (cc.isEmpty() || u.countryCode.equals(cc))) {
				return u;
			}
		}
		return null;
	}

	private Publish publish(int id) {
		for (Publish x : publishes) {
			if (x.id == id) {
				return x;
			}
		}
		return null;
	}

	private Publish myPublish(User me, Map<String, String> p) {
		Publish pub = publish(integer(p, "PublishId"));
		if (pub == null || pub.userId != me.id) {
			throw new Fail(10325, "Request not found");
		}
		return pub;
	}

	private static Booking booking(Publish pub, int translatorId) {
		for (Booking b : pub.bookings) {
			if (b.translatorId == translatorId) {
				return b;
			}
		}
		return null;
	}

	private Order findOrder(int publishId, int translatorId) {
		Order found = null;
		for (Order o : orders) {
			if (o.publishId == publishId && o.translatorId == translatorId && o.status != 2) {
				found = o;
			}
		}
		return found;
	}

	private Order order(User me, Map<String, String> p) {
		int id = integer(p, "OrderId");
		for (Order o : orders) {
			if (o.id == id && (o.userId == me.id || o.translatorId == me.id)) {
				return o;
			}
		}
		throw new Fail(10320, "Order not found");
	}

	private Order newOrder(int publishId, int userId, int translatorId, String times, double hourPrice) {
		Order o = new Order();
		o.id = nextId();
		o.number = 20240000 + o.id;
		o.publishId = publishId;
		o.userId = userId;
		o.translatorId = translatorId;
		o.times = times;
		o.hourPrice = hourPrice;
		long[] t = slots(times, false);
		double hours = 0;
		for (int i = 0; i < t.length; i += 2) {
			hours += (t[i + 1] - t[i]) / (double) HOUR;
		}
		o.price = round2(hourPrice * hours);
		o.createTime = System.currentTimeMillis();
		orders.add(o);
		return o;
	}

	private User other(Order o, User me) {
		return user(o.userId == me.id ? o.translatorId : o.userId);
	}

	/** Records a notice and pushes it to the user's devices, with the extra keys PushReceiver reads for its SubType. */
	private void message(int userId, int type, int subType, String title, String content, Object... extra) {
		Message m = new Message();
		m.id = nextId();
		m.userId = userId;
		m.type = type;
		m.subType = subType;
		m.title = title;
		m.content = content;
		m.time = System.currentTimeMillis();
		messages.add(m);
		JsonObject extras = obj(extra);
		extras.addProperty("SubType", subType);
		for (Map.Entry<String, Integer> d : devices.entrySet()) {
			if (pushing && d.getValue() == userId) {
				JPushInterface.push(d.getKey(), title, content, extras.toString());
			}
		}
	}

	private void expirePublishes() {
		long now = System.currentTimeMillis();
		for (Publish x : publishes) {
			if (x.status == 1 && slots(x.times, false)[0] <= now) {
				x.status = 3;
				message(x.userId, 3, 12, "Request expired", "Your request for " + x.city + " expired unpaid");
			}
		}
	}

	private boolean matches(Publish pub, User t) {
		if (t.type != 1 || t.id == pub.userId || t.level < pub.level) {
			return false;
		}
		if (pub.regionId > 0 && t.regionId > 0 && pub.regionId != t.regionId) {
			return false;
		}
		if (pub.language.isEmpty() || t.language.isEmpty()) {
			return true;
		}
		Set<String> langs = new HashSet<String>(List.of(t.language.split("-")));
		for (String l : pub.language.split("-")) {
			if (langs.contains(l)) {
				return true;
			}
		}
		return false;
	}

	private void setRegion(User u, int regionId) {
		String name = regions.get(regionId);
		if (name == null && regionId > 0) {
			throw new Fail(10402, "Unknown region");
		}
		u.regionId = name == null ? -1 : regionId;
		u.city = name == null ? "" : name;
	}

	private int appraise(int userId) {
		double sum = 0;
		int n = 0;
		for (Appraisal a : appraisals) {
			if (a.toId == userId) {
				sum += a.value;
				n++;
			}
		}
		return n == 0 ? 0 : (int) Math.round(sum / n);
	}

	private static int todo(User u) {
		return u.realName.isEmpty() ? 1 : 0;
	}

	private String iconUrl(User u) {
		return u == null || u.icon == null ? "" : getBaseUrl() + "img/u" + u.id + "-" + u.iconVersion + ".png";
	}

	// ---- request values ----

	private static int integer(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			throw new Fail(10400, "Invalid " + key);
		}
	}

	private static int range(Map<String, String> p, String key, int min, int max) {
		int v = integer(p, key);
		if (v < min || v > max) {
			throw new Fail(10400, "Invalid " + key);
		}
		return v;
	}

	private static int cursor(Map<String, String> p, String key) {
		return p.getOrDefault(key, "").isEmpty() ? 0 : integer(p, key);
	}

	private static int role(Map<String, String> p) {
		return range(p, "UserType", 0, 1);
	}

	private static String text(Map<String, String> p, String key, int max, boolean required) {
		String v = p.getOrDefault(key, "").trim();
		if ((required && v.isEmpty()) || v.length() > max) {
			throw new Fail(10400, required && v.isEmpty() ? "Please fill in " + key : key + " is too long");
		}
		return v;
	}

	private static String language(String v) {
		if (!v.isEmpty() && !v.matches("\\d+(-\\d+)*")) {
			throw new Fail(10400, "Invalid language");
		}
		return v;
	}

	private static String mobile(Map<String, String> p) {
		String m = p.getOrDefault("Mobile", "").trim();
		if (!m.matches("\\d{4,15}")) {
			throw new Fail(10310, "Invalid mobile number");
		}
		return m;
	}

	private static String countryCode(Map<String, String> p) {
		return String.valueOf(integer(p, "CountryCode"));
	}

	private static String password(Map<String, String> p) {
		String pw = p.getOrDefault("Password", "");
		if (!pw.matches("[0-9a-fA-F]{32}")) {
			throw new Fail(10312, "Invalid password");
		}
		return pw.toLowerCase(Locale.ROOT);
	}

	/** A time-slot string "s1;e1[;s2;e2...]" in ms: 1 to 3 slots of at most 8 hours, in the future when new. */
	private static long[] slots(String times, boolean fresh) {
		String[] parts = times.split(";");
		if (times.isEmpty() || parts.length % 2 != 0 || parts.length > 6) {
			throw new Fail(10327, "Invalid times");
		}
		long[] t = new long[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				t[i] = Long.parseLong(parts[i].trim());
			} catch (NumberFormatException e) {
				throw new Fail(10327, "Invalid times");
			}
			if (fresh && i % 2 == 1 && (t[i] <= t[i - 1] || t[i] - t[i - 1] > 8 * HOUR || t[i - 1] <= System.currentTimeMillis())) {
				throw new Fail(10327, "Each time must be in the future and last at most 8 hours");
			}
		}
		return t;
	}

	private static String join(long[] t) {
		StringBuilder sb = new StringBuilder();
		for (long v : t) {
			sb.append(sb.length() == 0 ? "" : ";").append(v);
		}
		return sb.toString();
	}

	// ---- JSON and small utilities ----

	/** Items passing the filter with id below the cursor (0 = from the newest), newest first, one page. */
	private static <T> JsonArray page(List<T> items, Predicate<T> filter, ToIntFunction<T> id, int maxId, Function<T, JsonObject> json) {
		JsonArray out = new JsonArray();
		items.stream().filter(filter).filter(x -> maxId <= 0 || id.applyAsInt(x) < maxId)
				.sorted(Comparator.comparingInt(id).reversed()).limit(PAGE).forEach(x -> out.add(json.apply(x)));
		return out;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else {
				o.addProperty(k, v == null ? "" : v.toString());
			}
		}
		return o;
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
