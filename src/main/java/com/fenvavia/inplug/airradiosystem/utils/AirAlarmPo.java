/*
 * Gson target for one device-cloud answer: a string-to-string param map of sensor and control
 * keys, plus the createTime and queryTime strings.
 */
package com.fenvavia.inplug.airradiosystem.utils;

import java.util.Map;

/**
 * 设备云返回的设备数据，由 Gson 读入
 */
public class AirAlarmPo {
    private Map<String, String> param;
    private String createTime;
    private String queryTime;

    public Map<String, String> getParam() {
        return param;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getQueryTime() {
        return queryTime;
    }
}
