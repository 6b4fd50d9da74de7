package com.velvovan.caicustommade.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's back end on this machine: port 8055 (orders, price, text templates) and
 * 8045 (CreateOrder), keeping the created orders in memory.
 * Start: java stubs/com/velvovan/caicustommade/stub/BackendServer.java
 */
public class BackendServer {
    /** Dubbing_Id: the anchor's name and picture */
    static final Map<String, String[]> ANCHORS = Map.of("1", new String[]{"小雅", "http://127.0.0.1:8055/1.png"},
            "2", new String[]{"阿杰", "http://127.0.0.1:8055/2.png"});
    static final Map<String, String> PRICES = Map.of("彩铃定制", "19.9");
    static final String[] TEMPLATES = {"您好，电话正在接通，请稍候。", "感谢来电，祝您生活愉快！"};

    /** The posted forms of the created orders, each with its credatetime */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start("127.0.0.1");
    }

    public static BackendServer start(String host) throws IOException {
        BackendServer backend = new BackendServer();
        for (int port : new int[]{8055, 8045}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
            server.createContext("/", backend::handle);
            server.start();
            backend.servers.add(server);
        }
        return backend;
    }

    public void stop() {
        servers.forEach(server -> server.stop(0));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<String> list = new ArrayList<>();
        String json = null;
        if (path.endsWith("/Anchor/GetAllDubbing")) {
            for (Map<String, String> order : orders) {
                String[] anchor = ANCHORS.getOrDefault(order.get("Dubbing_Id"), new String[]{"", ""});
                if (order.get("UserId").equals(query.get("user_Id"))) {
                    list.add(object("name", anchor[0], "img_url", anchor[1], "credatetime", order.get("credatetime"),
                            "dubbing_state", "已接单", "username", order.get("UserName")));
                }
            }
            json = "{\"list\":" + list + "}";
        } else if (path.endsWith("/Anchor/getprice")) {
            if (PRICES.containsKey(query.get("appname"))) {
                list.add(object("price", PRICES.get(query.get("appname"))));
            }
            json = "{\"list\":" + list + "}";
        } else if (path.endsWith("/MusicWordsModel/MessageList")) {
            for (String template : TEMPLATES) {
                list.add(quote(template));
            }
            json = "{\"content\":" + list + "}";
        } else if (path.endsWith("/CustomBellAliPay/CreateOrder")) {
            Map<String, String> order = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            order.put("credatetime", new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date()));
            orders.add(order);
            json = object("body", "out_trade_no=" + order.get("order_no") + "&total_amount=" + order.get("price"));
        }
        byte[] body = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] kv = (pair + "=").split("=", 3);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "{" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
