// Stand-in for the app's backend server (it can't be had here): a small in-memory HTTP server
// answering the endpoints the app calls, seeded from data.json beside this class.
package com.quatetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;

public class BackendServer {

    private static final String[] USER_KEYS = {"user_id", "user_code", "phone", "pwd", "user_nickname", "user_pho",
            "balance", "shouhuo_name", "address1", "address2", "address3", "default_address", "qq", "tel", "ali"};
    private static final String[] WINNER_KEYS = {"user_nickname", "user_pho", "win_num", "num_a", "num_b",
            "ticket_times", "buyall_time", "open_time", "buy_city", "user_ip", "winnPersonTimes"};

    private static class Goods {
        int id, cate, money, qishu;
        String name, img, smimg;

        Goods(JSONArray r) throws JSONException { // [id, cate, name, money, qishu, img, smimg]
            id = r.getInt(0); cate = r.getInt(1); name = r.getString(2); money = r.getInt(3);
            qishu = r.getInt(4); img = r.getString(5); smimg = r.getString(6);
        }
    }

    private static class Rec {
        int uid, gid, qishu, times;
        String date, city, ip;

        Rec(int uid, int gid, int qishu, int times, String date, String city, String ip) {
            this.uid = uid; this.gid = gid; this.qishu = qishu; this.times = times;
            this.date = date; this.city = city; this.ip = ip;
        }
    }

    /** The computed draw of a revealed issue. */
    private static class Draw {
        long numA;
        long winNum;
        Rec winner;
        String openTime;
        int ticketTimes;
    }

    private HttpServer server;
    private final int port;
    private final String host;
    private final Random random = new Random();

    private final TreeMap<Integer, JSONObject> users = new TreeMap<Integer, JSONObject>();
    private final TreeMap<Integer, Goods> goods = new TreeMap<Integer, Goods>();
    private final List<Rec> records = new ArrayList<Rec>();
    private final Set<String> paid = new HashSet<String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private JSONArray ads, news, activities;

    private BackendServer() throws IOException {
        listen(0);
        port = server.getAddress().getPort();
        host = "127.0.0.1:" + port;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.reset();
            System.setProperty("quatetra.server", "http://" + s.host);
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stops the server, as a backend that can't be reached; reset() serves again on the same port. */
    public synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public String host() {
        return host;
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized void payOrder(String orderNum) {
        paid.add(orderNum);
    }

    public synchronized int leave(int goodsId) {
        Goods g = goods.get(goodsId);
        return g == null ? 0 : g.money - sold(g.id, g.qishu);
    }

    public synchronized void reset() {
        users.clear();
        goods.clear();
        records.clear();
        paid.clear();
        codes.clear();
        try {
            if (server == null) listen(port);
            JSONObject d = new JSONObject(new String(resource("data.json"), "UTF-8"));
            JSONArray a = d.getJSONArray("users");
            for (int i = 0; i < a.length(); i++) {
                JSONObject u = copy(a.getJSONObject(i), USER_KEYS);
                if (u.isNull("balance")) u.put("balance", 0);
                users.put(u.getInt("user_id"), u);
            }
            a = d.getJSONArray("goods");
            for (int i = 0; i < a.length(); i++) {
                Goods g = new Goods(a.getJSONArray(i));
                goods.put(g.id, g);
            }
            a = d.getJSONArray("records");
            for (int i = 0; i < a.length(); i++) {
                JSONArray r = a.getJSONArray(i);
                records.add(new Rec(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3), r.getString(4),
                        str(r.opt(5)), str(r.opt(6))));
            }
            a = d.getJSONArray("orders");
            for (int i = 0; i < a.length(); i++) paid.add(a.getString(i));
            ads = d.getJSONArray("ads");
            news = d.getJSONArray("news");
            activities = d.getJSONArray("activities");
        } catch (Exception e) {
            throw new RuntimeException("reset failed", e);
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                byte[] png = name.contains("/") || name.contains("..") ? null : resource("img/" + name);
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            Object answer = answer(path, q, body);
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    // ---- endpoints ----

    private synchronized Object answer(String path, Map<String, String> q, String body) throws JSONException {
        if (path.equals("/Advent/findAdvent")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject a = ads.getJSONObject(i);
                list.put(obj("advent_id", a.get("advent_id"), "advent_title", a.get("advent_title"),
                        "advent_img", img(a.getString("advent_img")), "show_detail", a.get("show_detail")));
            }
            return ok().put("list", list);
        } else if (path.equals("/winn/findGoodsPageByRQ")) {
            int cate = num(q.get("cateId"), -1);
            List<Object> all = new ArrayList<Object>();
            for (Goods g : goods.values()) {
                if (cate != -1 && g.cate != cate) continue;
                int sold = sold(g.id, g.qishu);
                all.add(obj("goods_id", g.id, "cate_id", g.cate, "goods_name", g.name, "goods_money", g.money,
                        "goods_qishu", g.qishu, "goods_img", img(g.img), "goods_smimg", imgs(g.smimg),
                        "leave", g.money - sold, "join_person", sold));
            }
            return ok().put("list", page(all, q));
        } else if (path.equals("/goods/buyGoods")) {
            return buy(body);
        } else if (path.equals("/user/apploginshiro")) {
            String code = q.get("usercode"), pwd = q.get("pwd");
            for (JSONObject u : users.values()) {
                if (code != null && (code.equals(str(u.opt("user_code"))) || code.equals(str(u.opt("phone"))))
                        && pwd != null && pwd.equals(str(u.opt("pwd")))) {
                    JSONObject info = copy(u, "user_id", "user_code", "phone", "user_nickname", "address1",
                            "address2", "address3", "default_address", "balance");
                    info.put("user_pho", img(str(u.opt("user_pho")))).put("user_pwd", u.get("pwd"));
                    info.put("r", obj("role_id", 1, "role_name", "普通用户"));
                    return ok().put("sessionid", UUID.randomUUID().toString()).put("userinfo", info);
                }
            }
            return fail("用户名或者密码错误");
        } else if (path.equals("/user/appSendNum")) {
            String phone = q.get("phone");
            if (phone == null || phone.isEmpty()) return fail("手机号不能为空");
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(phone, code);
            System.out.println("[backend] 验证码 " + phone + ": " + code);
            return ok().put("info", "验证码已发送");
        } else if (path.equals("/user/appRegist")) {
            String phone = q.get("phone");
            if (userByPhone(phone) != null) return fail("该手机号已注册");
            if (!codeOk(phone, q.get("code"))) return fail("验证码错误");
            JSONObject u = copy(new JSONObject(), USER_KEYS);
            int id = users.isEmpty() ? 1 : users.lastKey() + 1;
            u.put("user_id", id).put("user_code", phone).put("phone", phone).put("user_nickname", phone)
                    .put("pwd", nul(q.get("pwd"))).put("balance", 0);
            users.put(id, u);
            codes.remove(phone);
            return ok().put("info", "注册成功");
        } else if (path.equals("/user/updatePwd")) {
            String phone = q.get("phone");
            JSONObject u = userByPhone(phone);
            if (u == null) return fail("该手机号未注册");
            if (!codeOk(phone, q.get("code"))) return fail("验证码错误");
            u.put("pwd", nul(q.get("pwd")));
            codes.remove(phone);
            return ok().put("info", "修改成功");
        } else if (path.equals("/user/refershUser")) {
            JSONObject u = users.get(num(q.get("uid"), -1));
            if (u == null) return fail("用户不存在");
            return copy(u, "user_id", "user_nickname", "phone", "balance", "shouhuo_name", "address1", "address2",
                    "qq", "tel", "ali").put("code", 200).put("user_pho", img(str(u.opt("user_pho"))));
        } else if (path.equals("/user/updateUserInfo")) {
            JSONObject u = users.get(num(q.get("uid"), -1));
            if (u == null) return fail("用户不存在");
            for (String k : new String[]{"shouhuo_name", "phone", "address1", "address2", "qq", "tel", "ali"}) {
                if (q.containsKey(k)) u.put(k, nul(q.get(k)));
            }
            return ok().put("info", "保存成功");
        } else if (path.equals("/order/findBuyList")) {
            return ok().put("list", page(buyList(num(q.get("uid"), -1)), q));
        } else if (path.equals("/winn/findHistoryBuyList")) {
            Goods g = goods.get(num(q.get("goodsId"), -1));
            int qs = num(q.get("goodsqishu"), -1);
            List<Object> all = new ArrayList<Object>();
            if (g != null) {
                Draw d = qs < g.qishu ? draw(g, qs) : null;
                Object open = d == null ? JSONObject.NULL : d.openTime;
                List<Rec> rs = issue(g.id, qs);
                for (int i = rs.size() - 1; i >= 0; i--) {
                    Rec r = rs.get(i);
                    JSONObject u = user(r.uid);
                    all.add(obj("user_id", r.uid, "user_photo", img(str(u.opt("user_pho"))), "phone", u.get("phone"),
                            "user_nickname", u.get("user_nickname"), "city", nul(r.city), "user_ip", nul(r.ip),
                            "buy_times", String.valueOf(r.times), "buy_date", r.date,
                            "open_time", open, "winn_time", open));
                }
            }
            return ok().put("list", page(all, q));
        } else if (path.equals("/news/findAll")) {
            return ok().put("list", titles(news));
        } else if (path.equals("/activity/findAll")) {
            return ok().put("list", titles(activities));
        } else if (path.equals("/OrderGoods/queryOrderStatus")) {
            String n = q.get("order_num");
            return n != null && paid.contains(n) ? obj("code", "0", "info", "支付成功")
                    : obj("code", "1", "info", "订单未支付");
        }
        return null;
    }

    private JSONObject buy(String body) throws JSONException {
        try {
            JSONArray items = new JSONArray(body.trim());
            if (items.length() == 0) return fail("购买失败");
            List<Rec> todo = new ArrayList<Rec>();
            Map<Integer, Integer> asked = new HashMap<Integer, Integer>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                double n = it.getDouble("in_joinPerson");
                Goods g = goods.get(it.getInt("in_goodId"));
                if (!(n >= 1) || g == null || it.getInt("in_goodQishu") != g.qishu
                        || !users.containsKey(it.getInt("in_userId"))) {
                    return fail("购买失败");
                }
                Integer before = asked.get(g.id);
                int sum = (before == null ? 0 : before) + (int) n;
                if (sum > g.money - sold(g.id, g.qishu)) return fail("购买失败");
                asked.put(g.id, sum);
                todo.add(new Rec(it.getInt("in_userId"), g.id, g.qishu, (int) n, null,
                        str(it.opt("in_buycity")), str(it.opt("in_buyip"))));
            }
            for (Rec r : todo) {
                r.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
                records.add(r);
                Goods g = goods.get(r.gid);
                if (sold(g.id, g.qishu) >= g.money) g.qishu++;
            }
            return ok().put("info", "购买成功");
        } catch (JSONException e) {
            return fail("购买失败");
        }
    }

    private List<Object> buyList(int uid) throws JSONException {
        // newest purchase first, one entry per (goods, qishu)
        LinkedHashMap<String, Integer> shares = new LinkedHashMap<String, Integer>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Rec r = records.get(i);
            if (r.uid != uid) continue;
            String key = r.gid + "_" + r.qishu;
            Integer s = shares.get(key);
            shares.put(key, (s == null ? 0 : s) + r.times);
        }
        List<Object> all = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : shares.entrySet()) {
            String[] k = e.getKey().split("_");
            Goods g = goods.get(Integer.parseInt(k[0]));
            int qs = Integer.parseInt(k[1]);
            boolean open = qs < g.qishu;
            JSONObject o = obj("goods_id", g.id, "goods_name", g.name, "goods_qishu", qs, "goods_money", g.money,
                    "goods_img", img(g.img), "goods_smimg", imgs(g.smimg), "buy_times", e.getValue(),
                    "is_open", open, "leave", open ? 0 : g.money - sold(g.id, qs), "user_id", 0);
            for (String w : WINNER_KEYS) o.put(w, JSONObject.NULL);
            if (open) {
                Draw d = draw(g, qs);
                JSONObject u = user(d.winner.uid);
                int wt = 0;
                for (Rec r : issue(g.id, qs)) if (r.uid == d.winner.uid) wt += r.times;
                o.put("user_id", d.winner.uid).put("user_nickname", u.get("user_nickname"))
                        .put("user_pho", img(str(u.opt("user_pho")))).put("win_num", String.valueOf(d.winNum))
                        .put("num_a", String.valueOf(d.numA)).put("num_b", "0")
                        .put("ticket_times", String.valueOf(d.ticketTimes)).put("buyall_time", d.openTime)
                        .put("open_time", d.openTime).put("buy_city", nul(d.winner.city))
                        .put("user_ip", nul(d.winner.ip)).put("winnPersonTimes", String.valueOf(wt));
            }
            all.add(o);
        }
        return all;
    }

    // ---- data helpers ----

    private List<Rec> issue(int gid, int qishu) {
        List<Rec> rs = new ArrayList<Rec>();
        for (Rec r : records) if (r.gid == gid && r.qishu == qishu) rs.add(r);
        return rs;
    }

    private int sold(int gid, int qishu) {
        int n = 0;
        for (Rec r : issue(gid, qishu)) n += r.times;
        return n;
    }

    /** num_a = sum of HHmmssSSS of the issue's buy dates; num_b = 0; the ticket 10000001 + num_a % money wins. */
    private Draw draw(Goods g, int qishu) {
        List<Rec> rs = issue(g.id, qishu);
        if (rs.isEmpty()) throw new IllegalStateException("revealed issue without records: " + g.id + "/" + qishu);
        Draw d = new Draw();
        for (Rec r : rs) d.numA += Long.parseLong(r.date.substring(11).replace(":", "").replace(".", ""));
        d.winNum = 10000001 + d.numA % g.money;
        long first = 10000001;
        for (Rec r : rs) {
            if (d.winNum < first + r.times) {
                d.winner = r;
                break;
            }
            first += r.times;
        }
        if (d.winner == null) d.winner = rs.get(rs.size() - 1);
        d.openTime = rs.get(rs.size() - 1).date;
        d.ticketTimes = rs.size();
        return d;
    }

    private JSONObject user(int uid) throws JSONException {
        JSONObject u = users.get(uid);
        return u != null ? u : copy(new JSONObject(), USER_KEYS);
    }

    private JSONObject userByPhone(String phone) {
        if (phone == null) return null;
        for (JSONObject u : users.values()) if (phone.equals(str(u.opt("phone")))) return u;
        return null;
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    // ---- JSON helpers ----

    private Object img(String path) {
        return path == null ? JSONObject.NULL : host + "/" + path;
    }

    private String imgs(String paths) {
        StringBuilder sb = new StringBuilder();
        for (String p : paths.split(",")) sb.append(sb.length() == 0 ? "" : ",").append(host).append('/').append(p.trim());
        return sb.toString();
    }

    private static JSONArray titles(JSONArray src) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < src.length(); i++) list.put(copy(src.getJSONObject(i), "title", "content"));
        return list;
    }

    private static JSONArray page(List<Object> all, Map<String, String> q) {
        int index = Math.max(1, num(q.get("pageIndex"), 1)), size = Math.max(1, num(q.get("pageSize"), 10));
        JSONArray list = new JSONArray();
        for (long i = (long) (index - 1) * size; i < Math.min(all.size(), (long) index * size); i++) list.put(all.get((int) i));
        return list;
    }

    private static JSONObject copy(JSONObject src, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, src.has(k) ? src.get(k) : JSONObject.NULL);
        return o;
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        return o;
    }

    private static JSONObject ok() throws JSONException {
        return obj("code", 200);
    }

    private static JSONObject fail(String info) throws JSONException {
        return obj("code", 500, "info", info);
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Empty or missing → JSON null. */
    private static Object nul(String s) {
        return s == null || s.isEmpty() ? JSONObject.NULL : s;
    }

    /** A JSON value as a Java string, null for JSON null / missing. */
    private static String str(Object v) {
        return v == null || v == JSONObject.NULL ? null : v.toString();
    }
}
