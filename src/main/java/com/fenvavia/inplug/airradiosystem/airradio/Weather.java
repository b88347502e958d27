/*
 * One forecast row that Gson fills from the week, temperature and type keys; a key missing from
 * the JSON leaves its field null.
 */
package com.fenvavia.inplug.airradiosystem.airradio;

/**
 * 一天的天气预报，由 Gson 从云服务的 queryWeather 结果读入
 */
public class Weather {
    private String week;
    private String temperature;
    private String type;

    public String getWeek() {
        return week;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getType() {
        return type;
    }
}
