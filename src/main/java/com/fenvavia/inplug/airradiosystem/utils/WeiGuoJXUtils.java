/*
 * Parses a JSON device report with Gson into an AirAlarmPo held by the object, then reads sensor
 * values, an online flag and a device kind from it. The report's flat param map uses keys that
 * carry a number between underscores; getSensors and getCtrls group those keys into one inner map
 * per number. Each sensor getter runs the same chain: a missing report, a missing param map or an
 * empty grouping gives null; otherwise it returns the SensorData of the first grouped sensor whose
 * SensorType equals a fixed code. init must be called before any getter, and each later call
 * replaces the report except when parsing fails.
 */
package com.fenvavia.inplug.airradiosystem.utils;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeiGuoJXUtils {

    /**
     * Null until init receives non-empty data, and reset to null when init gets null or an empty
     * string.
     */
    private AirAlarmPo fromJson;
    /**
     * SimpleDateFormat keeps internal parse state, so this shared instance should not be used by
     * several threads at once.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void init(String data) {
        if (data == null||data.equals("")) {
            this.fromJson = null;
        } else {
            try {
                // A parse failure is only printed, so fromJson keeps whatever report it held
                // before.
                this.fromJson = new Gson().fromJson(data, AirAlarmPo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public String getCo() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        // getSensors builds a new map on each call, so every getter regroups the whole param map.
        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        // The grouping is a HashMap with no fixed order, so if two sensors share a type code,
        // which one's data comes back is not defined.
        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            // A matching sensor that lacks a SensorData entry returns null; the search does not go
            // on to other sensors.
            if ("04".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public String getCh4() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            // Same lookup as getCo, matching a different type code.
            if ("01".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public String getIsOnline() {
        if (fromJson == null) {
            return null;
        }

        String createTime = fromJson.getCreateTime();
        String queryTime = fromJson.getQueryTime();
        long createCurrentMills = 0;
        long queryCurrentMills = 0;
        try {
            // A null create or query time makes parse throw NullPointerException, which is caught
            // below and also gives "false".
            Date parseCreate = sdf.parse(createTime);
            Date parseQuery = sdf.parse(queryTime);
            createCurrentMills = parseCreate.getTime();
            queryCurrentMills = parseQuery.getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return "false";
        }
        //120秒
        if ((queryCurrentMills - createCurrentMills) > 2 * 60 * 1000) {
            return "false";
        } else {
            return "true";
        }
    }

    public String getCreateTime() {
        // Returns null instead of throwing when init has not produced a report.
        return fromJson == null ? null : fromJson.getCreateTime();
    }

    public String getTemperature() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            if ("C9".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public String getHumidity() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            if ("CA".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public String getCo2() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            if ("30".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public String getPM25() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            if ("D8".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public String getVoc() {
        if (fromJson == null) {
            return null;
        }

        Map<String, String> param = fromJson.getParam();
        if (param == null) {
            return null;
        }

        Map<String, Map<String, String>> sensor = getSensors(param);
        if (sensor == null) {
            return null;
        }

        int size = sensor.size();
        if (size <= 0) {
            return null;
        }

        Iterator<String> iterator = sensor.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Map<String, String> map = sensor.get(next);
            if ("D9".equals(map.get("SensorType"))) {
                return map.get("SensorData");
            }
        }

        return null;
    }

    public Map<String, Map<String, String>> getSensors(Map<String, String> param) {

        if (param == null) {
            return null;
        }
        // Outer keys are sensor numbers; each inner map holds that sensor's fields.
        Map<String, Map<String, String>> params = new HashMap<>();

        Set<Map.Entry<String, String>> set = param.entrySet();
        // This number carries over between entries: a key without two underscores is filed under
        // the number of the last key that had them, or under "" if none came before it.
        String tempSensorNoStr = "";
        for (Map.Entry<String, String> entry : set) {

            String key = entry.getKey();
            String value = entry.getValue();

            //下划线
            if (key.indexOf("_") < key.lastIndexOf("_")) {
                int sIndex = key.indexOf("_");
                int eIndex = key.lastIndexOf("_");
                tempSensorNoStr = key.substring(sIndex, eIndex).substring(1);
            }
            //传感器
            if (key.contains("SensorNo")) {
                Map<String, String> temp = params.get(tempSensorNoStr);
                if (temp == null) {
                    temp = new HashMap<>();
                    temp.put("SensorNo", tempSensorNoStr);
                    params.put(tempSensorNoStr, temp);
                }

                // The checks run in this order and the first match wins through continue, so a key
                // holding several of these names is stored only under the first.
                if (key.contains("SensorType")) {
                    temp.put("SensorType", value);
                    continue;
                }
                if (key.contains("SensorState")) {
                    temp.put("SensorState", value);
                    continue;
                }
                if (key.contains("SensorData")) {
                    temp.put("SensorData", value);
                    continue;
                }
                if (key.contains("Unit")) {
                    temp.put("Unit", value);
                    continue;
                }
                if (key.contains("CreateTime")) {
                    temp.put("CreateTime", value);
                    continue;
                }
            }
        }
        // The result may be empty but is never null once param is non-null.
        return params;
    }

    public Map<String, Map<String, String>> getCtrls(Map<String, String> param) {

        if (param == null) {
            return null;
        }
        Map<String, Map<String, String>> params = new HashMap<>();

        Set<Map.Entry<String, String>> set = param.entrySet();
        for (Map.Entry<String, String> entry : set) {

            String key = entry.getKey();
            String value = entry.getValue();
            //控制
            if (key.contains("CtrlId") && key.indexOf("_") < key.lastIndexOf("_")) {
                int sIndex = key.indexOf("_");
                int eIndex = key.lastIndexOf("_");
                String tempCtrlIdStr = key.substring(sIndex, eIndex).substring(1);
                Map<String, String> temp = params.get(tempCtrlIdStr);
                if (temp == null) {
                    temp = new HashMap<>();
                    temp.put("CtrlId", tempCtrlIdStr);
                    // Each group copies the top-level Token entry of param, which is null if
                    // absent.
                    temp.put("Token", param.get("Token"));
                    params.put(tempCtrlIdStr, temp);
                }

                if (key.contains("CtrlType")) {
                    temp.put("CtrlType", value);
                    continue;
                }
                if (key.contains("ValueType")) {
                    temp.put("ValueType", value);
                    continue;
                }
                // Both bound names contain "CtrlAmount", so they are tested before the plain
                // CtrlAmount check; otherwise their values would be stored as CtrlAmount.
                if (key.contains("CtrlAmountBound")) {
                    temp.put("CtrlAmountBound", value);
                    continue;
                }
                if (key.contains("CtrlAmountLowBound")) {
                    temp.put("CtrlAmountLowBound", value);
                    continue;
                }
                if (key.contains("CtrlAmount")) {
                    temp.put("CtrlAmount", value);
                    continue;
                }
                if (key.contains("Unit")) {
                    temp.put("Unit", value);
                    continue;
                }
            }
        }

        return params;
    }
	
	
	/**
     * 设备类型：两个传感器为1，有控制项为3，其余为2，无数据为-1
     */
    public  int getDeviceType(){
    	// -1 is returned only when there is no report or no param map.
    	int deviceType = -1;
    	if (fromJson == null) {
    		return deviceType;
        }
    	
    	Map<String, String> param = fromJson.getParam();
        if (param == null) {
        	return deviceType;
        }
    	
    	Map<String, Map<String, String>> sensor = getSensors(param);
    	if (sensor == null) {
    		return deviceType;
        }
    	
    	// The empty case is not checked here, so a report with no sensors gives 2 or 3, not -1.
    	int size = sensor.size();
    	
    	// Exactly two sensors gives 1 whatever controls exist. Zero, one, or three or more sensors
    	// with at least one control group gives 3, and without controls gives 2.
    	if (size == 2) {//空电
			deviceType = 1;
		}else {
			Map<String, Map<String, String>> ctrls = getCtrls(param);
			// getCtrls cannot return null here, because param was already checked to be non-null.
			if (ctrls.size() > 0) {
				deviceType = 3;
			}else {
				deviceType = 2;
			}
		}
    	
    	return deviceType;
    }
}
