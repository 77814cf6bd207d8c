/*
 * 服务器替身：应用的网页服务器无从取得，这是它的一个小的可用替代品（测试源，不进应用）。
 * Stand-in for the app's web server, which cannot be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, with in-memory state seeded from stubs/server/seed.json. The app keeps
 * its fixed host http://service.example; point the JVM's http.proxyHost/http.proxyPort at this
 * server and route by path. SMS and picture codes are random and printed to System.out.
 */
package com.quaderen.zhidetdemo03.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 服务器替身：每个实例有自己的状态，start(0) 取任一空闲端口。
 */
public class Server {
	/** 种子数据文件，相对于项目根目录 */
	public static final String SEED = "stubs/server/seed.json";
	/** userCenter 返回的用户字段，依 PaserUtils.parserUserInfoJson */
	private static final String[] USER_FIELDS = { "id", "creattime", "name", "phone", "email", "passwd",
			"summoney", "fetchmoney", "coldmoney", "usablemoney", "waitactivemoney", "returnmoney",
			"registermoney", "investmoney", "rapnum", "level", "logintime", "headimage", "loginnum",
			"inviterid", "channelid", "status", "remark" };
	/** 要 token 的接口 */
	private static final Set<String> USER_PATHS = new HashSet<String>(Arrays.asList("/user/usercenter-api",
			"/sms/send-by-token-api", "/user/email-judge-api", "/user/email-bind-api", "/user/update-passwd-api",
			"/fetch/judge-api", "/fetch/bind-alipay-api", "/fetch/bind-bank-api", "/fetch/confirm-api",
			"/fetch/list-api", "/user/return-money-api", "/user/invite-list-api", "/company/user-rel-api"));
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final List<JSONObject> companies, services, users, investments, fetches;
	/** token -> 手机号 */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** 手机最后收到的短信验证码 / 尚未用掉的验证码 */
	private final Map<String, String> lastSms = new HashMap<String, String>();
	private final Map<String, String> validSms = new HashMap<String, String>();
	/** 手机号/平台 id -> 用户在该平台的账户 */
	private final Map<String, String> accounts = new HashMap<String, String>();
	/** 会话 cookie -> 图片验证码 */
	private final Map<String, String> pictures = new HashMap<String, String>();
	private String lastPicture;

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private Server(int port) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
		companies = list(seed.getJSONArray("companies"));
		services = list(seed.getJSONArray("customServices"));
		investments = list(seed.getJSONArray("investments"));
		fetches = list(seed.getJSONArray("fetches"));
		users = new ArrayList<JSONObject>();
		for (JSONObject s : list(seed.getJSONArray("users"))) {
			JSONObject u = newUser(s.getString("phone"), s.getString("passwd"), "0");
			for (String k : names(s)) {
				u.put(k, s.get(k));
			}
			users.add(u);
		}
		// 邀请人在种子里写手机号，这里换成邀请人的 id
		for (JSONObject u : users) {
			JSONObject inviter = user(u.optString("inviter"));
			if (inviter != null) {
				u.put("inviterid", inviter.getString("id"));
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> handle(ex));
		http.start();
	}

	/** 在给定端口（0 为任一空闲端口）启动一个带种子数据的新实例 */
	public static Server start(int port) {
		try {
			return new Server(port);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 这个手机最后收到的短信验证码，没有则为 null */
	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** 这个用户提交的在某平台的账户，没有则为 null */
	public synchronized String companyAccount(String phone, String companyId) {
		return accounts.get(phone + "/" + companyId);
	}

	/** 最后一张图片验证码上的字 */
	public synchronized String lastPictureCode() {
		return lastPicture;
	}

	/** 用法：java ... Server [端口]，默认 8080 */
	public static void main(String[] args) throws InterruptedException {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort()
				+ " (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
		Thread.currentThread().join();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.startsWith("/upload/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				send(ex, "image/png", png(96, 96, new Color(name.hashCode() & 0x7f7f7f), name.substring(0, 1).toUpperCase(), false));
				return;
			}
			JSONObject r;
			switch (path) {
			case "/protocol.html":
				send(ex, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>值得投用户服务协议</title></head><body>"
						+ "<h3>值得投用户服务协议</h3><p>一、用户注册时须提供本人真实的手机号码，并妥善保管密码。</p>"
						+ "<p>二、返利以合作平台确认的首次投资为准，提现到用户绑定的支付宝或银行卡。</p>"
						+ "<p>三、投资有风险，用户须自行判断合作平台的风险。</p></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			case "/verify/image":
				String code = code(CODE_CHARS, 4);
				String sid = UUID.randomUUID().toString().replace("-", "");
				pictures.put(sid, code);
				lastPicture = code;
				System.out.println("[图片验证码] 会话 " + sid + " 的图片上写着：" + code);
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
				send(ex, "image/png", png(100, 40, new Color(0xeeeeee), code, true));
				return;
			case "/user/login-api":
				r = login(p);
				break;
			case "/company/company-list-api":
				r = obj("companyList", new JSONArray(companies));
				break;
			case "/company/company-single-api":
				JSONObject single = company(p.get("companyId"));
				r = obj("companyList", single.has("id") ? new JSONArray().put(single) : new JSONArray());
				break;
			case "/company/invest-list-api":
				JSONArray invests = new JSONArray();
				for (JSONObject i : investments) {
					if (i.getString("companyId").equals(p.get("companyId"))) {
						String ph = i.getString("phone");
						invests.put(obj("phone", ph.substring(0, 3) + "****" + ph.substring(7),
								"money", i.getString("money"), "returnmoney", i.getString("returnmoney")));
					}
				}
				r = obj("list", invests);
				break;
			case "/company/people-money-api":
				long sum = 0;
				Set<String> people = new HashSet<String>();
				for (JSONObject i : investments) {
					if (i.getString("companyId").equals(p.get("companyId"))) {
						sum += Long.parseLong(i.getString("money"));
						people.add(i.getString("phone"));
					}
				}
				r = obj("resultCode", 0, "SumMoney", String.valueOf(sum), "people", String.valueOf(people.size()));
				break;
			case "/company/api-status-api":
				JSONObject company = company(p.get("companyId"));
				r = company.has("id") ? obj("resultCode", 0, "apistatus", company.getString("apistatus"),
						"appstatus", company.getString("appstatus")) : obj("resultCode", 1);
				break;
			case "/company/sum-people-money-api":
				long prize = 0;
				for (JSONObject i : investments) {
					prize += Long.parseLong(i.getString("returnmoney"));
				}
				r = obj("resultCode", 0, "summoney", String.valueOf(prize), "returncount", String.valueOf(investments.size()));
				break;
			case "/customservice/list-api":
				r = obj("customServicelist", new JSONArray(services));
				break;
			case "/sms/send-api":
				r = obj("resultCode", sendShortMsg(ex, p));
				break;
			case "/user/register-api":
				r = obj("resultCode", register(p));
				break;
			case "/user/forget-passwd-api":
				r = obj("resultCode", forgetPasswd(p));
				break;
			default:
				JSONObject u = user(tokens.get(p.get("token")));
				r = withUser(path, p, u);
				if (r == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(ex, "application/json; charset=utf-8", ascii(r.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 需要登入的接口（u 为 token 对应的用户）；路径不认识时返回 null */
	private JSONObject withUser(String path, Map<String, String> p, JSONObject u) throws Exception {
		if (!USER_PATHS.contains(path)) {
			return null;
		}
		if (u == null) {
			// token 无效；fetchJudge 的调用方总要读 hasBinded
			return path.equals("/fetch/judge-api") ? obj("resultCode", -1, "hasBinded", 0, "entity", new JSONObject()) : obj("resultCode", -1);
		}
		String phone = u.getString("phone");
		switch (path) {
		case "/company/user-rel-api":
			if (!company(p.get("companyId")).has("id")) {
				return obj("resultCode", 1);
			}
			accounts.put(phone + "/" + p.get("companyId"), p.get("account"));
			return obj("resultCode", 0, "usercompanyRel", obj("account", p.get("account")));
		case "/user/usercenter-api":
			JSONObject out = new JSONObject();
			for (String k : USER_FIELDS) {
				out.put(k, k.equals("passwd") ? "" : u.getString(k));
			}
			return obj("user", out);
		case "/sms/send-by-token-api":
			if (!"3".equals(p.get("action")) && !"4".equals(p.get("action"))) {
				return obj("resultCode", 1);
			}
			sms(phone);
			return obj("resultCode", 0);
		case "/user/email-judge-api":
			return obj("resultCode", u.getString("email").isEmpty() ? 1 : 0,
					"user", obj("id", u.getString("id"), "phone", phone, "email", u.getString("email")));
		case "/user/email-bind-api":
			String mail = p.get("mail");
			if (mail == null || !mail.contains("@")) {
				return obj("resultCode", 1, "returnUrl", "/");
			}
			u.put("email", mail);
			return obj("resultCode", 0, "returnUrl", "/");
		case "/user/update-passwd-api":
			if (!u.getString("passwd").equals(p.get("orgPassword"))) {
				return obj("resultCode", -2);
			}
			String np = p.get("newPassword");
			if (np == null || np.isEmpty() || !np.equals(p.get("newPassword2"))) {
				return obj("resultCode", -1);
			}
			u.put("passwd", np);
			return obj("resultCode", 0);
		case "/fetch/judge-api":
			if (u.has("alipay")) {
				return obj("resultCode", 0, "hasBinded", 1, "entity", new JSONObject(u.getJSONObject("alipay").toString()).put("type", 1));
			} else if (u.has("bank")) {
				return obj("resultCode", 0, "hasBinded", 2, "entity", new JSONObject(u.getJSONObject("bank").toString()).put("type", 2));
			}
			return obj("resultCode", 0, "hasBinded", 0, "entity", new JSONObject());
		case "/fetch/bind-alipay-api":
			if (!smsOk(phone, p.get("vcode"))) {
				return obj("resultCode", 1);
			}
			u.remove("bank");
			u.put("alipay", obj("account", p.get("account"), "nickname", p.get("nickname")));
			return obj("resultCode", 0);
		case "/fetch/bind-bank-api":
			if (!smsOk(phone, p.get("vcode"))) {
				return obj("resultCode", 1);
			}
			u.remove("alipay");
			u.put("bank", obj("bankAccountName", p.get("accountname"), "bankaccount", p.get("banknum"),
					"bankname", p.get("bankname"), "brachname", p.get("branch")));
			return obj("resultCode", 0);
		case "/fetch/confirm-api":
			if (!u.has("alipay") && !u.has("bank")) {
				return obj("resultCode", 1);
			}
			int money = Integer.parseInt(p.get("money"));
			int usable = Integer.parseInt(u.getString("usablemoney"));
			if (money <= 0 || money > usable) {
				return obj("resultCode", -3);
			}
			if (!smsOk(phone, p.get("vcode"))) {
				return obj("resultCode", 1);
			}
			// 提现先冻结，等待审核
			u.put("usablemoney", String.valueOf(usable - money));
			u.put("coldmoney", String.valueOf(Integer.parseInt(u.getString("coldmoney")) + money));
			fetches.add(obj("phone", phone, "creattime", System.currentTimeMillis() / 1000, "trademoney", String.valueOf(money), "status", 1));
			System.out.println("[提现] " + phone + " 申请提现 " + money + " 元，可用余额 " + (usable - money) + " 元");
			return obj("resultCode", 0);
		case "/fetch/list-api":
			JSONArray traders = new JSONArray();
			for (int i = fetches.size() - 1; i >= 0; i--) {
				JSONObject f = fetches.get(i);
				if (f.getString("phone").equals(phone)) {
					traders.put(obj("creattime", f.getInt("creattime"), "trademoney", f.getString("trademoney"), "status", f.getInt("status")));
				}
			}
			return obj("traderList", traders);
		case "/user/return-money-api":
			JSONArray plan = new JSONArray();
			for (int i = 0; i < investments.size(); i++) {
				JSONObject v = investments.get(i);
				if (v.getString("phone").equals(phone)) {
					JSONObject c = company(v.getString("companyId"));
					plan.put(obj("id", i + 1, "companyLogo", c.getString("logolittler"), "companyTitle", c.getString("title"),
							"companybg", c.getString("background"), "companyOfficalSite", c.getString("officialsite"),
							"returnMoney", v.getString("returnmoney"), "creattime", v.getString("creattime"),
							"money", v.getString("money"), "phone", phone, "status", v.getInt("status")));
				}
			}
			return obj("returnMoneyEntityList", plan);
		case "/user/invite-list-api":
			JSONArray invites = new JSONArray();
			for (JSONObject f : users) {
				if (f.getString("inviterid").equals(u.getString("id"))) {
					boolean invested = false;
					for (JSONObject v : investments) {
						invested |= v.getString("phone").equals(f.getString("phone"));
					}
					invites.put(obj("mobile", f.getString("phone"), "creattime", f.getString("creattime"), "status", invested ? 0 : 1));
				}
			}
			return obj("inviteEntityList", invites);
		default:
			return null;
		}
	}

	private JSONObject login(Map<String, String> p) throws Exception {
		JSONObject u = user(p.get("phone"));
		// 登入后回到哪一页：客户端带来的 returnUrl，没有则回首页
		String returnUrl = p.get("returnUrl") == null || p.get("returnUrl").isEmpty() ? "/" : p.get("returnUrl");
		if (u == null || !u.getString("passwd").equals(p.get("password"))) {
			return obj("resultCode", 1, "returnUrl", returnUrl);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("phone"));
		u.put("logintime", now());
		u.put("loginnum", String.valueOf(Integer.parseInt(u.getString("loginnum")) + 1));
		return obj("resultCode", 0, "returnUrl", returnUrl, "token", token);
	}

	/** action 1 注册码（要核对图片验证码），2 找回密码码 */
	private int sendShortMsg(HttpExchange ex, Map<String, String> p) {
		String mobile = p.get("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return 1;
		}
		if ("1".equals(p.get("action"))) {
			if (user(mobile) != null) {
				return 2;
			}
			String picture = pictures.get(cookie(ex, "JSESSIONID"));
			if (picture == null || !picture.equalsIgnoreCase(p.get("verification"))) {
				return 4;
			}
		} else if ("2".equals(p.get("action"))) {
			if (user(mobile) == null) {
				return 3;
			}
		} else {
			return 1;
		}
		sms(mobile);
		return 0;
	}

	private int register(Map<String, String> p) throws Exception {
		String phone = p.get("phoneNum"), passwd = p.get("password");
		if (user(phone) != null) {
			return 2;
		}
		if (passwd == null || passwd.isEmpty() || !passwd.equals(p.get("passsure"))) {
			return 1;
		}
		if (!smsOk(phone, p.get("vcode"))) {
			return 1;
		}
		JSONObject inviter = user(p.get("invitecode"));
		JSONObject u = newUser(phone, passwd, inviter == null ? "0" : inviter.getString("id"));
		users.add(u);
		System.out.println("[注册] 新用户 " + phone + (inviter == null ? "" : "，邀请人 " + inviter.getString("phone")));
		return 0;
	}

	private int forgetPasswd(Map<String, String> p) throws Exception {
		JSONObject u = user(p.get("phoneNum"));
		String passwd = p.get("password");
		if (u == null) {
			return 3;
		}
		if (passwd == null || passwd.isEmpty() || !passwd.equals(p.get("passsure")) || !smsOk(u.getString("phone"), p.get("vcode"))) {
			return 1;
		}
		u.put("passwd", passwd);
		return 0;
	}

	private JSONObject newUser(String phone, String passwd, String inviterId) throws Exception {
		JSONObject u = new JSONObject();
		for (String k : USER_FIELDS) {
			u.put(k, "0");
		}
		for (String k : new String[] { "name", "email", "logintime", "headimage", "remark" }) {
			u.put(k, "");
		}
		u.put("id", String.valueOf(users.size() + 1));
		u.put("creattime", now());
		u.put("phone", phone);
		u.put("passwd", passwd);
		u.put("level", "1");
		u.put("inviterid", inviterId);
		return u;
	}

	/** 发短信：打印成手机上看到的样子 */
	private void sms(String phone) {
		String code = code("0123456789", 6);
		lastSms.put(phone, code);
		validSms.put(phone, code);
		System.out.println("[短信] 发往 " + phone + "：【值得投】您的验证码是" + code + "，请勿告诉他人。");
	}

	/** 核对短信验证码，对了就用掉 */
	private boolean smsOk(String phone, String vcode) {
		if (vcode != null && vcode.equals(validSms.get(phone))) {
			validSms.remove(phone);
			return true;
		}
		return false;
	}

	private JSONObject user(String phone) {
		for (JSONObject u : users) {
			if (u.optString("phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject company(String id) throws Exception {
		for (JSONObject c : companies) {
			if (c.getString("id").equals(id)) {
				return c;
			}
		}
		return new JSONObject();
	}

	private String code(String chars, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 小 PNG：底色上写几个字，验证码另加干扰线（没有字体时只有底色） */
	private byte[] png(int w, int h, Color bg, String text, boolean noise) throws IOException {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		for (int i = 0; noise && i < 4; i++) {
			g.setColor(new Color(random.nextInt(0xffffff)));
			g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
		}
		try {
			g.setColor(noise ? Color.DARK_GRAY : Color.WHITE);
			g.setFont(new Font(Font.MONOSPACED, Font.BOLD, h * 2 / 3));
			g.drawString(text, (w - g.getFontMetrics().stringWidth(text)) / 2, h * 3 / 4);
		} catch (Throwable noFonts) {
			// 没有字体的机器上只画底色
		}
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(im, "png", bos);
		return bos.toByteArray();
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		String body = new String(bos.toByteArray(), StandardCharsets.UTF_8);
		for (String s : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			if (s == null || s.isEmpty()) {
				continue;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				p.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static String cookie(HttpExchange ex, String name) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String c : header.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		send(ex, 200, type, body);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** 非 ASCII 字符写成 \\uXXXX：JSON 不变，且与客户端 new String(buff) 的默认字符集无关 */
	private static byte[] ascii(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray()) {
			sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static List<String> names(JSONObject o) {
		List<String> l = new ArrayList<String>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			l.add(it.next());
		}
		return l;
	}
}
