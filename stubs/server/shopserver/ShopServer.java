// Stand-in for the shop's server, which can't be had: answers the app's api/ calls from catalogue.json and in-memory state.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ShopServer {
    private static final Map<Integer, ShopServer> running = new HashMap<Integer, ShopServer>();
    private static final List<String> IMAGE_KEYS = Arrays.asList("img", "icon", "img1", "img2", "img3", "logo");

    private final int port;
    private final HttpServer http;
    private final JSONObject cat;
    private final byte[] placeholder;
    private final Map<String, Member> members = new HashMap<String, Member>();
    private final Map<String, Member> tokens = new HashMap<String, Member>();
    private int lastRowId;

    static class Member {
        String password, tel, uname, type;
        final List<Row> cart = new ArrayList<Row>();
        final Set<String> favourites = new LinkedHashSet<String>();
    }

    static class Row {
        String id, product;
        int num;
    }

    /** 拒绝：returns "0"，message 说明原因 */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    public static synchronized ShopServer start() throws IOException {
        int port = URI.create(System.getProperty("shop.server", "http://127.0.0.1:18089/")).getPort();
        ShopServer server = running.get(port);
        if (server == null) {
            server = new ShopServer(port == -1 ? 80 : port);
            running.put(port, server);
        }
        return server;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start();
        System.out.println("shop server at http://127.0.0.1:" + server.port + "/");
    }

    private ShopServer(int port) throws IOException {
        this.port = port;
        File file = new File(System.getProperty("shop.catalogue", "stubs/server/catalogue.json"));
        try {
            cat = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad catalogue " + file, e);
        }
        placeholder = Files.readAllBytes(new File(file.getAbsoluteFile().getParentFile(), "placeholder.png").toPath());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 会员现在的公司/个人名 */
    public synchronized String uname(String name) {
        return members.get(name).uname;
    }

    public void stop() {
        synchronized (ShopServer.class) {
            running.remove(port);
        }
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, "image/png", placeholder);
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + port;
        }
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        JSONObject r;
        try {
            if (!cat.getString("appkey").equals(p.get("appkey"))) {
                throw new Refused("appkey错误");
            }
            r = new JSONObject().put("returns", "1").put("message", "");
            api(path.substring(path.lastIndexOf('/') + 1), p, host, r);
        } catch (Refused e) {
            r = new JSONObject();
            try {
                r.put("returns", "0").put("message", e.getMessage());
            } catch (JSONException ignored) {
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(ex, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void api(String name, Map<String, String> p, String host, JSONObject r) throws JSONException {
        String keyword = p.getOrDefault("keyword", "").toLowerCase();
        JSONArray list = new JSONArray();
        switch (name) {
            case "register": {
                if (members.containsKey(p.get("name"))) {
                    throw new Refused("用户名已存在");
                }
                Member m = new Member();
                m.password = md5(p.getOrDefault("password", ""));
                m.tel = p.get("tel");
                m.uname = p.get("uname");
                m.type = p.get("type");
                JSONArray cart = cat.getJSONArray("cart");
                for (int i = 0; i < cart.length(); i++) {
                    Row row = new Row();
                    row.id = String.valueOf(++lastRowId);
                    row.product = cart.getJSONObject(i).getString("product");
                    row.num = cart.getJSONObject(i).getInt("num");
                    m.cart.add(row);
                }
                members.put(p.get("name"), m);
                r.put("message", "注册成功").put("token", newToken(m));
                return;
            }
            case "login": {
                Member m = members.get(p.get("name"));
                if (m == null || !m.password.equalsIgnoreCase(p.getOrDefault("password", ""))) {
                    throw new Refused("用户名或密码错误");
                }
                r.put("message", "登录成功").put("token", newToken(m));
                return;
            }
            case "user_update": {
                Member m = member(p);
                m.tel = p.get("tel");
                m.uname = p.get("uname");
                if (p.get("password") != null && p.get("password").length() > 0) {
                    m.password = md5(p.get("password"));
                }
                r.put("message", "修改成功");
                return;
            }
            case "home": {
                JSONObject home = cat.getJSONObject("home");
                for (String key : new String[] {"ad", "newoption", "goods", "banner"}) {
                    r.put(key, withUrls(home.get(key), host));
                }
                JSONArray sort = home.getJSONArray("sort");
                for (int i = 0; i < sort.length(); i++) {
                    JSONObject c = find("categories", sort.getString(i));
                    list.put(new JSONObject().put("id", c.getString("id")).put("title", c.getString("name"))
                            .put("info", c.getString("info")).put("color", img(host, c.getString("img"))));
                }
                r.put("sort", list);
                JSONArray tui = new JSONArray(), ids = home.getJSONArray("tui");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject pdc = find("products", ids.getString(i));
                    tui.put(new JSONObject().put("id", pdc.getString("id")).put("title", pdc.getString("name"))
                            .put("name", find("shops", pdc.getString("partner")).getString("name"))
                            .put("img1", img(host, pdc.getJSONArray("photos").getString(0))));
                }
                r.put("tui", tui);
                return;
            }
            case "product_type": {
                JSONObject c = find("categories", p.get("tid"));
                JSONArray children = c == null ? null : c.optJSONArray("children");
                r.put("list", children == null ? list : children);
                return;
            }
            case "product_list": {
                JSONArray products = cat.getJSONArray("products");
                String tid = p.get("tid");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject pdc = products.getJSONObject(i);
                    if (pdc.getString("name").toLowerCase().contains(keyword) && (tid == null
                            || tid.equals(pdc.getString("tid")) || tid.equals(parentOf(pdc.getString("tid"))))) {
                        list.put(new JSONObject().put("id", pdc.getString("id")).put("name", pdc.getString("name"))
                                .put("price", pdc.getString("price"))
                                .put("img", img(host, pdc.getJSONArray("photos").getString(0))));
                    }
                }
                if (list.length() == 0) {
                    throw new Refused("没有找到相关商品");
                }
                r.put("list", list);
                return;
            }
            case "shop_list": {
                JSONArray shops = cat.getJSONArray("shops"), products = cat.getJSONArray("products");
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shop = shops.getJSONObject(i);
                    if (!shop.getString("name").toLowerCase().contains(keyword)) {
                        continue;
                    }
                    JSONObject item = new JSONObject().put("id", shop.getString("id")).put("name", shop.getString("name"))
                            .put("logo", img(host, shop.getString("logo"))).put("product_id", "null")
                            .put("product_name", "null").put("product_price", "null").put("product_img", "null");
                    for (int j = 0; j < products.length(); j++) {
                        JSONObject pdc = products.getJSONObject(j);
                        if (pdc.getString("partner").equals(shop.getString("id"))) {
                            item.put("product_id", pdc.getString("id")).put("product_name", pdc.getString("name"))
                                    .put("product_price", pdc.getString("price"))
                                    .put("product_img", img(host, pdc.getJSONArray("photos").getString(0)));
                            break;
                        }
                    }
                    list.put(item);
                }
                r.put("count", String.valueOf(list.length())).put("list", list);
                return;
            }
            case "news_list": {
                JSONArray news = cat.getJSONArray("news");
                for (int i = 0; i < news.length(); i++) {
                    if (news.getJSONObject(i).getString("title").toLowerCase().contains(keyword)) {
                        list.put(news.getJSONObject(i));
                    }
                }
                if (list.length() == 0) {
                    throw new Refused("没有找到相关资讯");
                }
                r.put("list", list);
                return;
            }
            case "product_detail": {
                JSONObject pdc = product(p.get("id"));
                JSONObject shop = find("shops", pdc.getString("partner"));
                JSONArray photos = pdc.getJSONArray("photos");
                for (int i = 0; i < photos.length(); i++) {
                    list.put(new JSONObject().put("image", img(host, photos.getString(i)))
                            .put("img_big", img(host, photos.getString(i) + "_big")));
                }
                r.put("id", pdc.getString("id")).put("name", pdc.getString("name")).put("price", pdc.getString("price"))
                        .put("price_yj", pdc.getString("price_yj")).put("concent", pdc.getString("concent"))
                        .put("partner_id", shop.getString("id")).put("partner_tel", shop.getString("tel"))
                        .put("photos", list).put("pcs", pdc.getJSONArray("pcs")).put("buff", pdc.getJSONArray("buff"));
                return;
            }
            case "collect": {
                Member m = member(p);
                if (!"add".equals(p.get("type"))) {
                    throw new Refused("操作类型错误");
                }
                if (!m.favourites.add(product(p.get("id")).getString("id"))) {
                    throw new Refused("已收藏");
                }
                r.put("message", "收藏成功");
                return;
            }
            case "about": {
                String content = cat.getJSONObject("pages").optString(p.getOrDefault("id", ""), null);
                if (content == null) {
                    throw new Refused("页面不存在");
                }
                r.put("content", content);
                return;
            }
            case "cart_list": {
                List<Row> rows = new ArrayList<Row>(member(p).cart);
                Map<String, String> partnerOf = new HashMap<String, String>();
                for (Row row : rows) {
                    partnerOf.put(row.id, product(row.product).getString("partner"));
                }
                rows.sort((a, b) -> partnerOf.get(a.id).compareTo(partnerOf.get(b.id)));
                for (Row row : rows) {
                    JSONObject pdc = product(row.product), shop = find("shops", pdc.getString("partner"));
                    list.put(new JSONObject().put("id", row.id).put("name", pdc.getString("name"))
                            .put("price", pdc.getString("price")).put("num", String.valueOf(row.num))
                            .put("img", img(host, pdc.getJSONArray("photos").getString(0)))
                            .put("partner", shop.getString("name")).put("post_base", shop.getString("post_base")));
                }
                r.put("list", list);
                return;
            }
            case "cart_num": {
                Member m = member(p);
                int num;
                try {
                    num = Integer.parseInt(p.getOrDefault("num", ""));
                } catch (NumberFormatException e) {
                    num = 0;
                }
                if (num <= 0) {
                    throw new Refused("数量必须是正整数");
                }
                for (Row row : m.cart) {
                    if (row.id.equals(p.get("id"))) {
                        row.num = num;
                        r.put("message", "修改成功");
                        return;
                    }
                }
                throw new Refused("购物车中没有该商品");
            }
            case "cart_del": {
                Member m = member(p);
                if (!"del".equals(p.get("type"))) {
                    throw new Refused("操作类型错误");
                }
                List<String> ids = Arrays.asList(p.getOrDefault("id", "").split(","));
                if (!m.cart.removeIf(row -> ids.contains(row.id))) {
                    throw new Refused("购物车中没有这些商品");
                }
                r.put("message", "删除成功");
                return;
            }
            default:
                throw new Refused("接口不存在");
        }
    }

    private String newToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    private Member member(Map<String, String> p) {
        Member m = tokens.get(p.get("token"));
        if (m == null) {
            throw new Refused("请先登录");
        }
        return m;
    }

    private JSONObject product(String id) throws JSONException {
        JSONObject pdc = find("products", id);
        if (pdc == null) {
            throw new Refused("商品不存在");
        }
        return pdc;
    }

    /** 按 id 找目录中的一项；分类也找二级分类 */
    private JSONObject find(String table, String id) throws JSONException {
        JSONArray items = cat.getJSONArray(table);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("id").equals(id)) {
                return item;
            }
            JSONArray children = item.optJSONArray("children");
            for (int j = 0; children != null && j < children.length(); j++) {
                if (children.getJSONObject(j).getString("id").equals(id)) {
                    return children.getJSONObject(j);
                }
            }
        }
        return null;
    }

    private String parentOf(String tid) throws JSONException {
        JSONArray cats = cat.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONArray children = cats.getJSONObject(i).getJSONArray("children");
            for (int j = 0; j < children.length(); j++) {
                if (children.getJSONObject(j).getString("id").equals(tid)) {
                    return cats.getJSONObject(i).getString("id");
                }
            }
        }
        return null;
    }

    /** 复制首页数据，把图片名换成完整地址，以 / 开头的链接补上本机地址 */
    private Object withUrls(Object value, String host) throws JSONException {
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value, out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(withUrls(in.get(i), host));
            }
            return out;
        }
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value, out = new JSONObject();
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object v = in.get(key);
                if (IMAGE_KEYS.contains(key) && !"".equals(v)) {
                    v = img(host, (String) v);
                } else if (key.equals("action") && ((String) v).startsWith("/")) {
                    v = "http://" + host + v;
                }
                out.put(key, withUrls(v, host));
            }
            return out;
        }
        return value;
    }

    private static String img(String host, String name) {
        return "http://" + host + "/img/" + name + ".png";
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
