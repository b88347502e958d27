package com.fenvavia.inplug.airradiosystem.model;

/**
 * AVE空调（Constant.AVEAIR 的类型）
 */
public class Air {
}
