package com.accloud.service;

/**
 * Stand-in for the cloud SDK's signed-in user (see com.accloud.cloudservice.AC); the app reads
 * nothing from it.
 */
public class ACUserInfo {
}
