package com.accloud.cloudservice;

import com.accloud.service.ACException;
import com.accloud.service.ACUserInfo;

/**
 * Stand-in for the cloud SDK's account manager (see AC): signs in any non-empty account and
 * password once AC.init has run, and remembers the account.
 */
public class ACAccountMgr {
    public void login(final String account, final String password, final PayloadCallback<ACUserInfo> callback) {
        AC.post(new Runnable() {
            @Override
            public void run() {
                if (AC.initialized && !account.isEmpty() && !password.isEmpty()) {
                    AC.account = account;
                    callback.success(new ACUserInfo());
                } else {
                    callback.error(new ACException("sign-in refused"));
                }
            }
        });
    }
}
