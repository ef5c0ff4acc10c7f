/*
 * Each request's query and form body are merged into one parameter map and then dispatched on the
 * path. Map replies go out as JSON and string replies as plain text. register needs an earlier sms
 * to the same phone, and fusion/pay needs an earlier fusion/login for the same channel uid. All
 * state lives in the instance, so a new start begins with no codes and uid 10001.
 */
package com.example.stub;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's server (sign-in, orders, real-name check), on this machine at the address in
 * the manifest's meta-data ejyx_server_url. It answers from what it was asked: the SMS codes it "sent"
 * (printed here instead of texted), the accounts it registered, the roles and orders it got. The
 * real-name notice comes once per account. Payment is a billing service: the payment page always says
 * unpaid. System property ejyx.payself is the fusion orders' payself ("1": the SDK's own payment; "0",
 * the default: the channel's).
 */
public class SdkServer {
	public static final int PORT = 18080;
	/** The apps it knows: appid -> appkey. */
	private static final Map<String, String> APPS = Map.of("1", "YOUR_APP_KEY");
	/** Phone -> the code last sent to it. */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** uid -> the role it last sent. */
	public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
	/** Account name (a phone, or "ch" and the channel's uid) -> account. */
	private final Map<String, Map<String, Object>> accounts = new HashMap<>();
	private final Set<String> noticed = new HashSet<>();
	private final Random random = new SecureRandom();
	private final String base;
	private final HttpServer server;
	private int orders;

	private SdkServer(int port) throws IOException {
		base = "http://localhost:" + port + "/";
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static SdkServer start(int port) throws IOException {
		return new SdkServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("SDK server stand-in on " + start(args.length > 0 ? Integer.parseInt(args[0]) : PORT).base);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
		p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath().substring(1);
		Object reply;
		switch (path) {
			case "init": reply = init(p); break;
			case "sms": reply = sms(p); break;
			case "register": reply = register(p); break;
			case "role": roles.put(p.get("uid"), p); reply = reply(true, "角色已保存"); break;
			case "shiming": reply = shiming(p); break;
			case "fusion/login": reply = fusionLogin(p); break;
			case "fusion/pay": reply = fusionPay(p); break;
			case "pay": reply = "订单 " + p.get("subject") + " " + p.get("amount") + " 元，账号 " + p.get("uid") + "：未支付"; break;
			default: reply = "EJYX " + path + " " + p.get("uid");
		}
		boolean page = reply instanceof String;
		byte[] bytes = (page ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (page ? "text/plain" : "application/json") + "; charset=utf-8");
		exchange.sendResponseHeaders(page && !path.equals("pay") && !path.startsWith("page/") ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Map<String, Object> init(Map<String, String> p) {
		if (!Objects.equals(APPS.get(p.get("appid")), p.get("appkey"))) {
			return reply(false, "未知的应用");
		}
		Map<String, Object> r = reply(true, "初始化成功");
		r.put("sessid", UUID.randomUUID().toString());
		r.put("token", UUID.randomUUID().toString());
		r.put("qq", "800800800");
		r.put("phone", "400-800-8000");
		r.put("dscret", sign(p.get("appid"), p.get("appkey")));
		r.put("termsurl", base + "page/terms");
		return r;
	}

	private Map<String, Object> sms(Map<String, String> p) {
		String phone = p.get("phone");
		if (!isPhone(phone)) {
			return reply(false, "手机号格式不正确");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return reply(true, "验证码已发送");
	}

	private Map<String, Object> register(Map<String, String> p) {
		String phone = p.get("username");
		if (!isPhone(phone)) {
			return reply(false, "手机号格式不正确");
		}
		if (!Objects.equals(p.get("code"), codes.get(phone))) {
			return reply(false, "验证码错误");
		}
		codes.remove(phone);
		return login(phone, "登录成功");
	}

	private Map<String, Object> shiming(Map<String, String> p) {
		if (!noticed.add(p.get("uid"))) {
			return reply(false, "已提示实名");
		}
		Map<String, Object> r = reply(true, "");
		r.put("valid", "账号" + p.get("uid") + "未实名认证：未成年人充值受限。");
		return r;
	}

	private Map<String, Object> fusionLogin(Map<String, String> p) {
		String channelUid = channelUid(p.get("params"));
		if (!Objects.equals(APPS.get(p.get("appid")), p.get("appkey"))) {
			return reply(false, "未知的应用");
		}
		return channelUid == null ? reply(false, "渠道登录信息有误") : login("ch" + channelUid, "登录成功");
	}

	private Map<String, Object> fusionPay(Map<String, String> p) {
		Map<String, Object> account = accounts.get("ch" + channelUid(p.get("params")));
		if (account == null) {
			return reply(false, "请先登录渠道账号");
		}
		String orderid = "EJ" + ++orders;
		Map<String, Object> r = reply(true, "下单成功");
		r.put("uid", account.get("uid"));
		r.put("orderid", orderid);
		r.put("purl", base + "pay?orderid=" + orderid + "&amount=" + p.get("amount"));
		r.put("orderSign", sign(orderid, p.get("amount"), account.get("uid"), p.get("appkey")));
		r.put("payself", System.getProperty("ejyx.payself", "0"));
		return r;
	}

	private Map<String, Object> login(String name, String msg) {
		Map<String, Object> r = reply(true, msg);
		r.putAll(accounts.computeIfAbsent(name, this::newAccount));
		r.put("gametoken", UUID.randomUUID().toString());
		r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return r;
	}

	private Map<String, Object> newAccount(String name) {
		String uid = String.valueOf(10001 + accounts.size());
		Map<String, Object> account = new HashMap<>();
		account.put("uid", uid);
		account.put("uname", name);
		account.put("accountId", "ej" + uid);
		for (String page : new String[] { "user", "order", "libao", "service", "tuijian", "game" }) {
			account.put(page + "url", base + "page/" + page + "?uid=" + uid);
		}
		return account;
	}

	private static String channelUid(String params) {
		try {
			return JsonParser.parseString(params).getAsJsonArray().get(0).getAsJsonObject().get("channel_uid").getAsString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	private static Map<String, Object> reply(boolean result, String msg) {
		Map<String, Object> r = new HashMap<>();
		r.put("result", result);
		r.put("msg", msg);
		return r;
	}

	private static String sign(Object... values) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Arrays.toString(values).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}
}
