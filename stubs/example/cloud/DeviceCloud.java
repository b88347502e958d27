package example.cloud;

import com.fenvavia.inplug.airradiosystem.Constant;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device cloud behind Constant.APPURL, which can't be had here: an HTTP server on
 * 127.0.0.1 port 80 (stubs/hosts maps the URL's host here). GET on the URL's path with deviceId
 * answers the latest report that report() gave for that device, with queryTime now; 404 for a
 * device with none.
 */
public class DeviceCloud {
    private static final Map<String, Map<String, Object>> reports = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext(URI.create(Constant.APPURL).getPath(), exchange -> {
            String deviceId = null;
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                if (pair.startsWith("deviceId=")) {
                    deviceId = pair.substring("deviceId=".length());
                }
            }
            Map<String, Object> report = deviceId == null ? null : reports.get(deviceId);
            if (report == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Map<String, Object> answer = new HashMap<>(report);
            answer.put("queryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The device's latest report: when it was made, and its param (sensor and control keys). */
    public static void report(String deviceId, String createTime, Map<String, String> param) {
        Map<String, Object> report = new HashMap<>();
        report.put("createTime", createTime);
        report.put("param", new HashMap<>(param));
        reports.put(deviceId, report);
    }
}
