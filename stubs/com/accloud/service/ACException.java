package com.accloud.service;

/**
 * Stand-in for the cloud SDK's error (see com.accloud.cloudservice.AC).
 */
public class ACException extends Exception {
    public ACException(String message) {
        super(message);
    }
}
