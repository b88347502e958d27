/*
 * Checks how WeiGuoJXUtils splits flat param keys into numbered sensor and control groups, and
 * which device type it reports for each mix of them.
 */
package com.fenvavia.inplug.airradiosystem.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

public class WeiGuoJXUtilsTest {
    private static WeiGuoJXUtils device(String param) {
        WeiGuoJXUtils utils = new WeiGuoJXUtils();
        // Wraps the keys in a param object, the shape of a device-cloud answer.
        utils.init("{\"param\":{" + param + "}}");
        return utils;
    }

    private static String sensor(int no, String type, String data) {
        return "\"SensorNo_" + no + "_SensorType\":\"" + type + "\",\"SensorNo_" + no + "_SensorData\":\"" + data + "\"";
    }

    @Test
    public void sensorsAndControlsAreGroupedByNumber() {
        WeiGuoJXUtils utils = new WeiGuoJXUtils();
        // Device_Id matches no sensor key and is dropped, while sensor 3 counts even with only a
        // type. That makes two groups, each holding its own number under SensorNo.
        Map<String, Map<String, String>> sensors = utils.getSensors(Map.of(
                "SensorNo_12_SensorType", "C9", "SensorNo_12_SensorData", "25", "SensorNo_12_Unit", "℃",
                "SensorNo_3_SensorType", "CA", "Device_Id", "d1"));
        assertEquals(2, sensors.size());
        assertEquals(Map.of("SensorNo", "12", "SensorType", "C9", "SensorData", "25", "Unit", "℃"), sensors.get("12"));
        // Token has no control number, yet it is copied into control 5's group beside CtrlId.
        Map<String, Map<String, String>> ctrls = utils.getCtrls(Map.of("Token", "t1",
                "CtrlId_5_CtrlType", "01", "CtrlId_5_CtrlAmount", "3", "CtrlId_5_CtrlAmountBound", "9", "CtrlId_5_CtrlAmountLowBound", "0", "CtrlId_5", "5"));
        assertEquals(Map.of("CtrlId", "5", "Token", "t1", "CtrlType", "01", "CtrlAmount", "3", "CtrlAmountBound", "9",
                "CtrlAmountLowBound", "0"), ctrls.get("5"));
    }

    @Test
    public void deviceTypeFollowsSensorsAndControls() {
        // Two sensors give 1, one sensor gives 2, and a sensor plus a control gives 3; an empty
        // string gives -1 and null readings.
        assertEquals(1, device(sensor(1, "C9", "25") + "," + sensor(2, "CA", "40")).getDeviceType());
        assertEquals(2, device(sensor(1, "C9", "25")).getDeviceType());
        assertEquals(3, device(sensor(1, "C9", "25") + ",\"CtrlId_1_CtrlType\":\"01\"").getDeviceType());
        WeiGuoJXUtils empty = new WeiGuoJXUtils();
        empty.init("");
        assertEquals(-1, empty.getDeviceType());
        assertNull(empty.getTemperature());
    }
}
