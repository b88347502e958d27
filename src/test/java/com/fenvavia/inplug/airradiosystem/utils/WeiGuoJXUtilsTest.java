package com.fenvavia.inplug.airradiosystem.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

public class WeiGuoJXUtilsTest {
    private static WeiGuoJXUtils device(String param) {
        WeiGuoJXUtils utils = new WeiGuoJXUtils();
        utils.init("{\"createTime\":\"2026-01-01 08:00:00\",\"queryTime\":\"2026-01-01 08:02:00\",\"param\":{" + param + "}}");
        return utils;
    }

    private static String sensor(int no, String type, String data) {
        return "\"SensorNo_" + no + "_SensorType\":\"" + type + "\",\"SensorNo_" + no + "_SensorData\":\"" + data + "\"";
    }

    @Test
    public void readingsAreFoundBySensorType() {
        WeiGuoJXUtils utils = device(sensor(1, "01", "2") + "," + sensor(2, "04", "1") + "," + sensor(3, "30", "600") + ","
                + sensor(4, "C9", "25") + "," + sensor(5, "CA", "40") + "," + sensor(6, "D8", "35") + "," + sensor(7, "D9", "0.2"));
        assertEquals("25", utils.getTemperature());
        assertEquals("40", utils.getHumidity());
        assertEquals("35", utils.getPM25());
        assertEquals("600", utils.getCo2());
        assertEquals("0.2", utils.getVoc());
        assertEquals("1", utils.getCo());
        assertEquals("2", utils.getCh4());
        assertEquals("true", utils.getIsOnline());
        assertEquals("2026-01-01 08:00:00", utils.getCreateTime());
    }

    @Test
    public void sensorsAndControlsAreGroupedByNumber() {
        WeiGuoJXUtils utils = new WeiGuoJXUtils();
        Map<String, Map<String, String>> sensors = utils.getSensors(Map.of(
                "SensorNo_12_SensorType", "C9", "SensorNo_12_SensorData", "25", "SensorNo_12_Unit", "℃",
                "SensorNo_3_SensorType", "CA"));
        assertEquals(2, sensors.size());
        assertEquals(Map.of("SensorNo", "12", "SensorType", "C9", "SensorData", "25", "Unit", "℃"), sensors.get("12"));
        Map<String, Map<String, String>> ctrls = utils.getCtrls(Map.of("Token", "t1",
                "CtrlId_5_CtrlType", "01", "CtrlId_5_CtrlAmount", "3", "CtrlId_5_CtrlAmountBound", "9", "CtrlId_5_CtrlAmountLowBound", "0"));
        assertEquals(Map.of("CtrlId", "5", "Token", "t1", "CtrlType", "01", "CtrlAmount", "3", "CtrlAmountBound", "9",
                "CtrlAmountLowBound", "0"), ctrls.get("5"));
    }

    @Test
    public void deviceTypeFollowsSensorsAndControls() {
        assertEquals(1, device(sensor(1, "C9", "25") + "," + sensor(2, "CA", "40")).getDeviceType());
        assertEquals(2, device(sensor(1, "C9", "25")).getDeviceType());
        assertEquals(3, device(sensor(1, "C9", "25") + ",\"CtrlId_1_CtrlType\":\"01\"").getDeviceType());
        WeiGuoJXUtils empty = new WeiGuoJXUtils();
        empty.init("");
        assertEquals(-1, empty.getDeviceType());
        assertNull(empty.getTemperature());
    }

    @Test
    public void aReportOlderThanTwoMinutesAtQueryIsOffline() {
        WeiGuoJXUtils utils = new WeiGuoJXUtils();
        utils.init("{\"createTime\":\"2026-01-01 08:00:00\",\"queryTime\":\"2026-01-01 08:02:01\"}");
        assertEquals("false", utils.getIsOnline());
    }
}
