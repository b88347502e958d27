/*
 * Holds app-wide values as static fields: a city and an Air object that any class can reassign at
 * runtime, plus fixed keys for passing data, a developer key and a remote endpoint address.
 */
package com.fenvavia.inplug.airradiosystem;

import com.fenvavia.inplug.airradiosystem.model.Air;

/**
 * 全局常量
 */
public class Constant {
    // 当前城市（默认北京市）
    public static String LOCATION = "北京";
    // 传递AVE信息的键名
    public static final String AVEAIRINFO = "ave_air_info";
    // AVE空调
    public static Air AVEAIR;
    // 房间和设备名称的键名
    public static final String DEVICENAME = "device_name";
    public static final String CLASSNAME = "class_name";
    // 开发者key
    public static final String APPKEY = "YOUR_APP_KEY";
    // 调用接口地址
    public static final String APPURL = "http://cloud.example/smart/hwmobile/smart/cloudOuter!getCorpDevice";

}
