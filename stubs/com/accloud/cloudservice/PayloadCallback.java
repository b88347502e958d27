package com.accloud.cloudservice;

import com.accloud.service.ACException;

/**
 * Stand-in for the cloud SDK's callback (see AC).
 */
public interface PayloadCallback<T> {
    void success(T payload);

    void error(ACException e);
}
