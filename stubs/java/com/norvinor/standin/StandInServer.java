package com.norvinor.standin;

import com.norvinor.sdk.AiwuJNI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Aiwu SDK's servers (sdk.service.example, market.sdk.example, sdkmarket.gameportal.example,
 * data.sdk.example), which cannot be reached here. One HTTPS server on 127.0.0.1:443 (the host names point here
 * through stubs/hosts) that works on the data in stubs/data.json, held in memory: it checks each request's signature, signs users in
 * with the accounts of its data file, and changes its data as the SDK's requests ask. Billing answers unpaid;
 * an Alipay order is paid only when the PayTask stand-in says so (alipayPaid).
 */
public class StandInServer {
    public static final String VERSION = "v1";
    private static HttpsServer server;
    /** The server's data: the data file, changed by the requests. */
    public static JSONObject data;
    /** Token or TokenTemp → the signed-in user's session: {User, AccountId}. */
    private static final Map<String, JSONObject> sessions = new HashMap<>();

    public static synchronized void start() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        sessions.clear();
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/standin.p12")) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
            Object answer;
            synchronized (StandInServer.class) {
                answer = answer(host, exchange.getRequestURI().getPath(), params);
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            if (answer.toString().startsWith("<html>")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static Object answer(String host, String path, Map<String, String> p) throws Exception {
        if (p.containsKey("Sign") && !checkSign(p)) {
            return error(1, "签名错误");
        }
        if (path.equals("/SDKhandle.aspx") && "getServerAddress".equals(p.get("Act"))) {
            return new JSONObject().put("Version", VERSION)
                    .put("Servers", new JSONArray().put(new JSONObject().put("Server", "https://sdk.service.example")));
        }
        String page = path.replaceFirst("^/" + VERSION + "/", "/");
        if (page.equals("/Login.aspx")) {
            return login(p);
        }
        if (page.startsWith("/avatar/")) {
            return java.util.Base64.getDecoder().decode(AVATAR_PNG);
        }
        if (page.equals("/VerifyImage.aspx")) {
            return captcha(p.get("Serial"));
        }
        if (page.equals("/kefu/kefu.html") || page.equals("/kefu.aspx")) {
            return html("客服中心", data.getString("Kefu"));
        }
        if ("GameSetting".equals(p.get("Action"))) {
            return new JSONObject(data.getJSONObject("games").getJSONObject(p.get("GameId")).toString()).put("Code", 0);
        }
        JSONObject session = sessions.get(p.containsKey("TokenTemp") ? p.get("TokenTemp") : p.get("Token"));
        if (session == null) {
            return error(110, "登录已失效，请重新登录");
        }
        JSONObject user = session.getJSONObject("User");
        String action = page + " " + p.getOrDefault("Action", "");
        switch (action) {
            case "/LoginAccount.aspx ":
                JSONObject child = findChild(user, Long.parseLong(p.get("AccountId")));
                if (child == null) {
                    return error(1, "小号不存在");
                }
                return openSession(user, child).put("Code", 0);
            case "/MonthlyCard.aspx ":
                return html("月卡", user.getInt("SurplusDate") > 0 ? "月卡剩余" + user.getInt("SurplusDate") + "天" : "未开通月卡");
            case "/Get.aspx UserInfo":
                JSONObject info = ok().put("Account", user.getString("UserName"));
                for (String key : new String[]{"NickName", "FullName", "IdCard", "PhoneNumber", "Money", "Avartar", "QQStatus", "WeixinStatus", "SurplusDate"}) {
                    info.put(key, user.get(key));
                }
                return info.put("NoticeCount", userItems("notices", user).length()).put("ArticleCount", data.optJSONArray("articles") == null ? 0 : data.getJSONArray("articles").length());
            case "/User/Notice.aspx ":
                return page(userItems("notices", user), p);
            case "/Article.aspx ":
                return page(data.getJSONArray("articles"), p);
            case "/MoneyLog.aspx ":
                return page(userItems("moneyLogs", user), p);
            case "/PayLog.aspx ":
                return page(userItems("payLogs", user), p);
            case "/Get.aspx ":
                JSONArray servers = data.getJSONObject("openServers").getJSONArray("Past".equals(p.get("Type")) ? "past" : "now");
                return ok().put("Data", servers);
            case "/Get.aspx FanliInfo":
                JSONObject fanli = data.getJSONObject("games").getJSONObject(p.get("GameId"));
                return ok().put("FanliInfo", fanli.getString("FanliInfo")).put("VipPrice", fanli.getString("VipPrice"));
            case "/Gift/Gift.aspx ":
                JSONArray gifts = new JSONArray();
                for (JSONObject gift : each(data.getJSONArray("gifts"))) {
                    JSONObject claim = find(userItems("giftClaims", user), "GiftId", gift.get("GiftId"));
                    JSONObject item = new JSONObject(gift.toString()).put("GameId", gift.getInt("GameId"));
                    item.remove("Codes");
                    gifts.put(claim == null ? item : item.put("GiftCode", claim.getString("GiftCode")));
                }
                return ok().put("Data", gifts);
            case "/Get.aspx getGiftCode":
                JSONObject gift = find(data.getJSONArray("gifts"), "GiftId", Integer.parseInt(p.get("GiftId")));
                if (gift == null || find(userItems("giftClaims", user), "GiftId", gift.get("GiftId")) != null) {
                    return error(1, gift == null ? "礼包不存在" : "您已领取过该礼包");
                }
                if (gift.getInt("Surplus") <= 0) {
                    return error(1, "礼包已领完");
                }
                String giftCode = (String) gift.getJSONArray("Codes").remove(0);
                gift.put("Surplus", gift.getInt("Surplus") - 1);
                data.getJSONArray("giftClaims").put(new JSONObject().put("ForUserId", user.getString("UserId")).put("GiftId", gift.get("GiftId")).put("GiftCode", giftCode));
                return ok().put("Message", giftCode);
            case "/Get.aspx getGameVoucher":
                JSONArray canGet = new JSONArray();
                for (JSONObject voucher : each(data.getJSONArray("vouchers"))) {
                    canGet.put(new JSONObject(voucher.toString()).put("Code", find(userItems("ownedVouchers", user), "Id", voucher.get("Id")) == null ? "" : "已领取"));
                }
                return ok().put("Data", canGet);
            case "/Post.aspx getVoucherCode":
                JSONObject voucher = find(data.getJSONArray("vouchers"), "Id", Integer.parseInt(p.get("VoucherId")));
                if (voucher == null || find(userItems("ownedVouchers", user), "Id", voucher.get("Id")) != null) {
                    return error(1, voucher == null ? "代金券不存在" : "您已领取过该代金券");
                }
                data.getJSONArray("ownedVouchers").put(new JSONObject(voucher.toString()).put("ForUserId", user.getString("UserId")).put("Code", "V" + nextId()));
                return ok().put("Message", "领取成功");
            case "/Get.aspx getVoucher":
                int money = Integer.parseInt(p.get("Money"));
                JSONArray owned = new JSONArray();
                int usable = 0;
                for (JSONObject mine : each(userItems("ownedVouchers", user))) {
                    if (!mine.optBoolean("Used")) {
                        owned.put(mine);
                        usable += money < 0 || mine.getInt("MinPay") <= money ? 1 : 0;
                    }
                }
                return ok().put("Data", owned).put("Total", usable)
                        .put("ReceiveTotal", data.getJSONArray("vouchers").length() - userItems("ownedVouchers", user).length());
            case "/Get.aspx getAccountByGameId":
                return ok().put("Data", user.getJSONArray("Children"));
            case "/Post.aspx AddSonAccount":
                JSONObject added = new JSONObject().put("AccountId", nextId()).put("AccountName", p.get("AccountName")).put("CreateTime", "2026/12/10 10:00:00")
                        .put("GameStatus", 0).put("AccountTotalPay", 0).put("Recovery", 0).put("RecoveryMoney", 0).put("Status", 0).put("RedeemMoney", 0).put("MinMoney", 0);
                user.getJSONArray("Children").put(added);
                return ok().put("Message", "添加成功").put("AccountId", added.getLong("AccountId")).put("TokenTemp", p.get("TokenTemp"));
            case "/Post.aspx EditSonAccount":
                JSONObject renamed = findChild(user, Long.parseLong(p.get("AccountId")));
                if (renamed == null) {
                    return error(1, "小号不存在");
                }
                renamed.put("AccountName", p.get("AccountName"));
                return ok().put("Message", "修改成功");
            case "/Post.aspx CancelBindQQ":
            case "/Post.aspx CancelBindWX":
                user.put(action.endsWith("QQ") ? "QQStatus" : "WeixinStatus", false);
                return ok().put("Message", "解绑成功").put("message", "解绑成功");
            case "/Post.aspx SendSmsCode":
                String phone = p.get("PhoneNumber");
                if (!String.valueOf(p.get("ImageVerifyCode")).equalsIgnoreCase(data.getJSONObject("captchas").optString(p.get("Serial")))) {
                    return error(1, "图片验证码错误");
                }
                data.getJSONObject("captchas").remove(p.get("Serial"));
                if ("1".equals(p.get("CheckExists")) ? findUser("PhoneNumber", phone) != null : !phone.equals(user.getString("PhoneNumber"))) {
                    return error(1, "1".equals(p.get("CheckExists")) ? "该手机号已被绑定" : "手机号与绑定的不一致");
                }
                // the SMS gateway stand-in: the code it sent is kept here for the run to read
                data.getJSONObject("smsCodes").put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                return ok().put("Message", "发送成功");
            case "/Post.aspx EditPhoneNumber":
                if (!data.getJSONObject("smsCodes").optString(p.get("PhoneNumber"), "-").equals(p.get("VerifyCode"))) {
                    return error(1, "短信验证码错误");
                }
                data.getJSONObject("smsCodes").remove(p.get("PhoneNumber"));
                user.put("PhoneNumber", p.get("PhoneNumber1"));
                return ok().put("Message", p.get("PhoneNumber1").isEmpty() ? "解绑成功" : "绑定成功");
            case "/Post.aspx EditAccount":
                if (findUser("UserName", p.get("Account")) != null) {
                    return error(1, "账号已存在");
                }
                user.put("UserName", p.get("Account"));
                return ok().put("Message", "修改成功");
            case "/Post.aspx EditNickName":
                user.put("NickName", p.get("NickName"));
                return ok().put("Message", "修改成功");
            case "/Post.aspx EditPassWord":
                if (!user.getString("PassWord").equals(p.get("OldPassWord"))) {
                    return error(1, "原密码错误");
                }
                user.put("PassWord", p.get("PassWord"));
                return ok().put("Message", "修改成功");
            case "/Post.aspx FullNameVerify":
                if (!p.get("IdCard").toLowerCase().matches("\\d{17}[0-9x]") || p.get("FullName").isEmpty()) {
                    return error(1, "身份信息不正确");
                }
                user.put("FullName", p.get("FullName")).put("IdCard", p.get("IdCard"));
                return ok().put("Message", "实名认证成功");
            case "/Get.aspx Money":
                return ok().put("Money", user.getInt("Money"));
            case "/Get.aspx PayRatio":
                return ok().put("PayRatio", data.getJSONObject("games").getJSONObject(p.get("GameId")).getJSONArray("PayRatio"));
            case "/Pay/StartPay.aspx ":
                return startPay(user, p);
            case "/Pay/PayCallBack.aspx ":
                JSONObject order = null;
                for (JSONObject o : each(userItems("orders", user))) {
                    if (o.getString("OrderId").equals(p.get("OrderId")) || !p.getOrDefault("CpOrderId", "").isEmpty() && o.getString("CpOrderId").equals(p.get("CpOrderId"))) {
                        order = o;
                    }
                }
                return order == null ? "NoOrder" : order.getString("Status");
            case "/Post.aspx AlipayCallBack":
                JSONObject paid = find(userItems("orders", user), "OrderId", p.get("OrderId"));
                if (paid == null) {
                    return error(1, "订单不存在");
                }
                paid.put("Status", p.get("Status"));
                return ok();
            case "/Post.aspx ReportRole":
                p.put("UserId", user.getString("UserId"));
                p.put("AccountId", "" + session.getLong("AccountId"));
                data.getJSONArray("roleReports").put(new JSONObject(p));
                return ok().put("Message", "上报成功");
        }
        return error(404, "未知请求 " + host + path + " " + p.get("Action"));
    }

    private static JSONObject login(Map<String, String> p) throws Exception {
        JSONObject user = findUser("UserName", p.get("UserName"));
        if (user == null || !user.getString("PassWord").equals(p.get("PassWord"))) {
            return error(1, "账号或密码错误");
        }
        JSONArray children = user.getJSONArray("Children");
        if (children.length() == 0) {
            children.put(new JSONObject().put("AccountId", nextId()).put("AccountName", "小号1").put("CreateTime", "2026/12/01 10:00:00")
                    .put("GameStatus", 0).put("AccountTotalPay", 0).put("Recovery", 0).put("RecoveryMoney", 0).put("Status", 0)
                    .put("RedeemMoney", 0).put("MinMoney", 0));
        }
        JSONObject session = openSession(user, children.getJSONObject(0));
        String tokenTemp = "tt" + nextId();
        sessions.put(tokenTemp, sessions.get(session.getString("Token")));
        return session.put("Code", 0).put("UserId", user.getString("UserId")).put("TokenTemp", tokenTemp);
    }

    /** A new Token for the user playing as one of its child accounts. */
    private static JSONObject openSession(JSONObject user, JSONObject child) throws Exception {
        String token = "t" + nextId();
        JSONObject session = new JSONObject().put("User", user).put("AccountId", child.getLong("AccountId"));
        sessions.put(token, session);
        return new JSONObject().put("Token", token).put("AccountId", "" + child.getLong("AccountId")).put("AccountName", child.getString("AccountName"));
    }

    /** Ends every session, as when tokens expire. */
    public static synchronized void expireSessions() {
        sessions.clear();
    }

    public static JSONObject findUser(String key, String value) throws Exception {
        return find(data.getJSONArray("users"), key, value);
    }

    private static JSONObject findChild(JSONObject user, long accountId) throws Exception {
        return find(user.getJSONArray("Children"), "AccountId", accountId);
    }

    /** A new order; a 爱心 order is paid at once from the balance, Alipay and WeChat orders wait unpaid. */
    private static Object startPay(JSONObject user, Map<String, String> p) throws Exception {
        int money = Integer.parseInt(p.get("Money"));
        JSONObject voucher = p.containsKey("VoucherCodeId") ? find(userItems("ownedVouchers", user), "Id", p.get("VoucherCodeId")) : null;
        if (p.containsKey("VoucherCodeId") && (voucher == null || voucher.optBoolean("Used")
                || voucher.getInt("MinPay") > Integer.parseInt(p.get("OriginalMoney")) || money != Integer.parseInt(p.get("OriginalMoney")) - voucher.getInt("Money"))) {
            return error(1, "代金券不可用");
        }
        String orderId = "A" + nextId();
        JSONObject order = new JSONObject().put("ForUserId", user.getString("UserId")).put("OrderId", orderId).put("CpOrderId", p.getOrDefault("CpOrderId", ""))
                .put("ProductName", p.get("ProductName")).put("Money", money).put("PayType", p.get("PayType")).put("OrderType", p.get("OrderType")).put("GameId", p.get("GameId")).put("Status", "NotPay");
        if ("aixin".equals(p.get("PayType"))) {
            if (user.getInt("Money") < money) {
                return error(1, "您的爱心不足");
            }
            user.put("Money", user.getInt("Money") - money);
            order.put("Status", "Success");
            if (voucher != null) {
                voucher.put("Used", true);
            }
            data.getJSONArray("moneyLogs").put(new JSONObject().put("ForUserId", user.getString("UserId")).put("Amount", -money)
                    .put("Explain", "购买" + p.get("ProductName")).put("PostDate", now()).put("PayType", "爱心"));
        }
        data.getJSONArray("orders").put(order);
        if ("alipay".equals(p.get("PayType"))) {
            return ok().put("AlipayParameter", "app_id=standin&out_trade_no=" + orderId + "&total_amount=" + String.format("%.2f", money / 100.0) + "&subject=" + p.get("ProductName"));
        }
        if ("weixin".equals(p.get("PayType"))) {
            return "<html><body><a href=\"weixin://wap/pay?order=" + orderId + "\">微信支付</a></body></html>";
        }
        return ok().put("Message", "支付成功").put("OrderId", orderId);
    }

    /** Alipay's notice that an order is paid: the order succeeds, and a recharge order adds its 爱心 (by the game's tiers) and a recharge record. */
    public static synchronized void alipayPaid(String orderId) throws Exception {
        JSONObject order = find(data.getJSONArray("orders"), "OrderId", orderId);
        if (order == null || order.getString("Status").equals("Success")) {
            return;
        }
        order.put("Status", "Success");
        if ("1".equals(order.getString("OrderType"))) {
            JSONObject user = findUser("UserId", order.getString("ForUserId"));
            JSONArray tiers = data.getJSONObject("games").getJSONObject(order.getString("GameId")).getJSONArray("PayRatio");
            int yuan = order.getInt("Money") / 100;
            JSONObject tier = find(tiers, "RMB", yuan);
            user.put("Money", user.getInt("Money") + (tier != null ? tier.getInt("Money") : yuan * tiers.getJSONObject(0).getInt("Money")));
            data.getJSONArray("payLogs").put(new JSONObject().put("ForUserId", user.getString("UserId")).put("Amount", yuan)
                    .put("Explain", order.getString("ProductName")).put("PostDate", now()).put("PayType", "支付宝"));
        }
    }

    /** The time in the form the SDK's records read. */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    private static String html(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** A picture of a new 4-digit code, remembered for the device's serial. */
    private static byte[] captcha(String serial) throws Exception {
        String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        data.getJSONObject("captchas").put(serial, code);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.BLACK);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One page of a list: {Code, RowCount, PageSize, Data}. */
    private static JSONObject page(JSONArray all, Map<String, String> p) throws Exception {
        int pageSize = data.getInt("PageSize");
        int page = Integer.parseInt(p.getOrDefault("Page", "1"));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.length(), page * pageSize); i++) {
            items.put(all.get(i));
        }
        return ok().put("RowCount", all.length()).put("PageSize", pageSize).put("Data", items);
    }

    static java.util.List<JSONObject> each(JSONArray array) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public static JSONObject find(JSONArray array, String key, Object value) throws Exception {
        for (JSONObject item : each(array)) {
            if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** The items of a list in the data file that belong to the user. */
    static JSONArray userItems(String list, JSONObject user) throws Exception {
        JSONArray mine = new JSONArray();
        JSONArray all = data.optJSONArray(list);
        for (int i = 0; all != null && i < all.length(); i++) {
            if (user.getString("UserId").equals(all.getJSONObject(i).optString("ForUserId"))) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    /** A 1×1 picture for the users' avatars. */
    private static final String AVATAR_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private static long lastId = 1000;

    private static long nextId() {
        return ++lastId;
    }

    private static boolean checkSign(Map<String, String> p) {
        TreeMap<String, String> signed = new TreeMap<>(p);
        String sign = signed.remove("Sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(e.getValue());
        }
        return AiwuJNI.getInstance().wlbHt(sb.toString(), Long.parseLong(p.get("Time"))).equals(sign);
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("Code", 0);
    }

    static JSONObject error(int code, String message) throws Exception {
        // the SDK reads the message under both spellings
        return new JSONObject().put("Code", code).put("Message", message).put("message", message);
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
