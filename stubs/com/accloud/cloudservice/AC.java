package com.accloud.cloudservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.accloud.service.ACException;
import com.accloud.service.ACMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud SDK, which no registry serves; it reaches no cloud. Sign-in takes any
 * non-empty account and password (ACAccountMgr). The app's cloud service "test" answers
 * queryAirSystemData with code 400 unless a test's own call of giveRoom has given the signed-in
 * account its rooms, and queryWeather with the forecast that giveForecast gave for the city.
 * Callbacks come on the main thread.
 */
public class AC {
    static boolean initialized;
    static String account;
    private static final Map<String, JSONArray> rooms = new HashMap<>();
    private static final Map<String, JSONArray> forecasts = new HashMap<>();

    public static void init(Context context, String majorDomain, long majorDomainId, int mode) {
        initialized = true;
    }

    /** The stand-in has one region only. */
    public static void setRegional(int regional) {
    }

    public static ACAccountMgr accountMgr() {
        return new ACAccountMgr();
    }

    public static void sendToService(String subDomain, final String service, int version, final ACMsg req,
                                     final PayloadCallback<ACMsg> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                ACMsg resp = new ACMsg();
                if (!initialized || !"test".equals(service)) {
                    callback.error(new ACException("service unavailable (AC.init not run, or not \"test\"): " + service));
                } else if ("queryAirSystemData".equals(req.getName())) {
                    JSONArray data = account == null ? null : rooms.get(account);
                    resp.put("code", data == null ? 400 : 200);
                    resp.put("data", data);
                    callback.success(resp);
                } else if ("queryWeather".equals(req.getName())) {
                    JSONArray data = forecasts.get(req.get("location"));
                    resp.put("code", 200);
                    resp.put("data", data == null ? new JSONArray() : data);
                    callback.success(resp);
                } else {
                    callback.error(new ACException("no such method: " + req.getName()));
                }
            }
        });
    }

    /** A test's own call: gives the account one more room, with its air device's id. */
    public static void giveRoom(String account, String roomName, String airId) {
        Map<String, String> room = new HashMap<>();
        room.put("roomName", roomName);
        room.put("airId", airId);
        rooms.computeIfAbsent(account, key -> new JSONArray()).put(new JSONObject(room));
    }

    /** A test's own call: the city's forecast, each day as {week, temperature, type}. */
    public static void giveForecast(String city, String[]... days) {
        JSONArray data = new JSONArray();
        for (String[] day : days) {
            Map<String, String> item = new HashMap<>();
            item.put("week", day[0]);
            item.put("temperature", day[1]);
            item.put("type", day[2]);
            data.put(new JSONObject(item));
        }
        forecasts.put(city, data);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
